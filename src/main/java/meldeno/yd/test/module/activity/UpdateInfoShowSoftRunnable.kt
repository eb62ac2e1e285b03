/*
 * Shows the soft keyboard for the activity's comment field, reaching the activity through the
 * layout listener that posts this runnable.
 */
package meldeno.yd.test.module.activity

import cn.beldarix.baseframe.widget.PhotoEditText
import meldeno.yd.test.R

internal class UpdateInfoShowSoftRunnable(private val listener: UpdateInfoGlobalLayoutListener) : Runnable {
    override fun run() {
        listener.activity.mContext.showSoft(listener.activity.findViewById<PhotoEditText>(R.id.comment_edit))
    }
}
