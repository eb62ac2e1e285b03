/*
 * Click handler for a post's music entry that first drops rapid repeat taps.
 */
package meldeno.yd.test.module.chat

import android.view.View

import cn.beldarix.baseframe.basebean.DataInfoBean

class MainAdapterMusicClickListener(private val adapter: MainRecyclerAdapter, private val info: DataInfoBean) : View.OnClickListener {
    override fun onClick(it: View?) {
        // The host's isFastClick decides whether this tap is too soon after the last one.
        if (adapter.fragment.mContext.isFastClick()) {
            return
        }
        if (info.musicId != 0) {

        }
    }
}
