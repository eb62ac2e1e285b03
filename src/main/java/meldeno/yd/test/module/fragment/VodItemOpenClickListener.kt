/*
 * Opens VideoPlayFragmentActivity for the tapped item under its own id, with no forwarded-item
 * handling, ignoring taps while isShowBianjiBase is set or isFastClick reports a repeat.
 */
package meldeno.yd.test.module.fragment

import android.view.View

import cn.beldarix.baseframe.basebean.DataInfoBean

import meldeno.yd.test.module.chat.VideoPlayFragmentActivity

internal class VodItemOpenClickListener(private val adapter: VodListAdapter,
                               private val info: DataInfoBean
) : View.OnClickListener {

    override fun onClick(it: View?) {
        if (!info.isShowBianjiBase && !adapter.baseActivity.isFastClick()) {
            VideoPlayFragmentActivity.newInstance(adapter.baseActivity, info, info.id, false)
        }
    }
}
