/*
 * Writes the text confirmed in a dialog into the TextView passed at construction.
 */
package meldeno.yd.test.module.activity

import android.widget.TextView

import cn.beldarix.baseframe.base.BaseDialogFragment

class InputContentDialogListener(val textView: TextView) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(content: String) {
        textView.text = content
    }

}
