/*
 * Copies the text confirmed in a dialog straight into the bound TextView, replacing whatever it
 * showed before.
 */
package meldeno.yd.test.module.activity

import android.widget.TextView

import cn.beldarix.baseframe.base.BaseDialogFragment

class InputContentDismissListener(val textView: TextView):BaseDialogFragment.OnDismissListener{
    /**
     * 确定按钮点击回调
     * @param content 输入框的文本信息
     */
    override fun onConfirmClick(content: String) {
        textView.text = content
    }

}
