/*
 * Links the shared dialog confirm callback to one TextView, so the confirmed string replaces the
 * text it held before.
 */
package meldeno.yd.test.module.activity

import android.widget.TextView

import cn.beldarix.baseframe.base.BaseDialogFragment

//输入内容弹窗确认后，把内容填入textView
class DaoyanRuzhuInputDialogListener(private val textView: TextView) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(content: String) {
        textView.text = content
    }
}
