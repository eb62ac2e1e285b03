/*
 * Writes the content confirmed in the dialog into the TextView passed in, replacing whatever text
 * it showed before.
 */
package meldeno.yd.test.module.fragment

import android.widget.TextView
import cn.beldarix.baseframe.base.BaseDialogFragment

class ContentDialogDismissListener(
    private val textView: TextView
) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(content: String) {
        textView.setText(content)
    }
}
