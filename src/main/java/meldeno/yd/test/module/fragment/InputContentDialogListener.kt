/*
 * Writes the text confirmed in a BaseDialogFragment into the given TextView; the no-argument
 * confirm only calls the parent implementation.
 */
package meldeno.yd.test.module.fragment

import android.widget.TextView
import cn.beldarix.baseframe.base.BaseDialogFragment

class InputContentDialogListener(private val textView: TextView) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(content: String) {
        textView.text = content
    }

    override fun onConfirmClick() {
        super.onConfirmClick()
    }
}
