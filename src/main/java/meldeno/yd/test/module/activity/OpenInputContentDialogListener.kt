/*
 * Writes the text confirmed in an input dialog into the given text view, replacing its content.
 */
package meldeno.yd.test.module.activity

import android.widget.TextView
import cn.beldarix.baseframe.base.BaseDialogFragment

class OpenInputContentDialogListener(private val textView: TextView) : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick(content: String) {
        this.textView.text = content
    }
}
