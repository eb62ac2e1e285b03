/*
 * Opens FaxianDetailActivity for either the clicked entry or the entry it forwards, with the hash
 * code of outer.mAdapter.element as a string.
 */
package meldeno.yd.test.module.fragment

import android.view.View
import cn.beldarix.baseframe.basebean.DataInfoBean
import meldeno.yd.test.module.activity.FaxianDetailActivity

internal class FaxianContentClickListener(
    private val outer: FaxianListMainAdapter,
    private val info: DataInfoBean
) : View.OnClickListener {
    override fun onClick(it: View) {
        // Nothing opens while isShowBianjiBase or isFastClick is true.
        if (!info.isShowBianjiBase && !outer.baseActivity.isFastClick) {
            // With forwardId 0, the entry's own id and data are opened.
            if (info.forwardId == 0) {
                FaxianDetailActivity.newInstance(
                    outer.baseActivity,
                    info.id,
                    outer.mAdapter.element.hashCode().toString(),
                    info
                )
            } else if (!info.forwardUserName.isNullOrEmpty()) {
                // Reached only for a nonzero forwardId with a non-empty forwardUserName; if that
                // name is null or empty, the click does nothing.
                FaxianDetailActivity.newInstance(
                    outer.baseActivity,
                    info.forwardId,
                    outer.mAdapter.element.hashCode().toString(),
                    info.forwardInfo
                )
            }
        }
    }
}
