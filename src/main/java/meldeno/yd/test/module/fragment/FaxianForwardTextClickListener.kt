/*
 * Opens FaxianDetailActivity with the entry's own id and data, plus the hash code of
 * outer.mAdapter.element as a string; forward fields are not consulted.
 */
package meldeno.yd.test.module.fragment

import android.view.View
import cn.beldarix.baseframe.basebean.DataInfoBean
import meldeno.yd.test.module.activity.FaxianDetailActivity

internal class FaxianForwardTextClickListener(
    private val outer: FaxianListMainAdapter,
    private val info: DataInfoBean
) : View.OnClickListener {
    override fun onClick(it: View) {
        // Skipped while isShowBianjiBase is true or isFastClick reports true.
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
