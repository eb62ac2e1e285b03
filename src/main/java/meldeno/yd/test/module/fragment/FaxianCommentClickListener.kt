/*
 * Opens FaxianDetailActivity for the clicked entry, passing its id, the entry itself and the hash
 * code of outer.mAdapter.element as a string.
 */
package meldeno.yd.test.module.fragment

import android.view.View
import cn.beldarix.baseframe.basebean.DataInfoBean
import meldeno.yd.test.module.activity.FaxianDetailActivity

internal class FaxianCommentClickListener(
    private val outer: FaxianListMainAdapter,
    private val info: DataInfoBean
) : View.OnClickListener {
    override fun onClick(it: View) {
        // Nothing opens while isShowBianjiBase or isFastClick is true.
        if (!info.isShowBianjiBase && !outer.baseActivity.isFastClick) {
            FaxianDetailActivity.newInstance(
                outer.baseActivity,
                info.id,
                outer.mAdapter.element.hashCode().toString(),
                info
            )
        }
    }
}
