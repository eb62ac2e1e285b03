/*
 * Writes the text confirmed in a dialog into the given TextView, replacing what it showed.
 */
package meldeno.yd.test.module.activity

import android.widget.TextView
import cn.beldarix.baseframe.base.BaseDialogFragment

class CreateBaikeOpenInputContentDialogListener(private val textView: TextView) : BaseDialogFragment.OnDismissListener{
    override fun onConfirmClick(content: String) {
       textView.text = content
    }
}
