/*
 * Writes the text confirmed in an input dialog into the given TextView, replacing what it showed
 * before.
 */
package meldeno.yd.test.module.activity

import android.widget.TextView

import cn.beldarix.baseframe.base.BaseDialogFragment

class RenzhengPersonActivity2OpenInputContentDialogListener(private val tvContent: TextView) :
    BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(content: String) {
        tvContent.text = content
    }
}
