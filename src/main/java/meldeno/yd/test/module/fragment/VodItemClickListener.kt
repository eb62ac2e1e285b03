/*
 * Handles a tap on a list item by opening VideoPlayFragmentActivity, ignoring taps while
 * isShowBianjiBase is set or isFastClick reports a repeat.
 */
package meldeno.yd.test.module.fragment

import android.view.View

import cn.beldarix.baseframe.basebean.DataInfoBean

import meldeno.yd.test.module.chat.VideoPlayFragmentActivity

internal class VodItemClickListener(private val adapter: VodListAdapter,
                           private val info: DataInfoBean
) : View.OnClickListener {

    override fun onClick(it: View?) {
        if (!info.isShowBianjiBase && !adapter.baseActivity.isFastClick()) {
            // A non-zero forwardId marks a forwarded item, which plays forwardInfo under forwardId
            // rather than the item itself.
            if (info.forwardId != 0) {
                // A forwarded item only opens when the original author is still known
                if (!info.forwardUserName.isNullOrEmpty()) {
                    VideoPlayFragmentActivity.newInstance(adapter.baseActivity, info.forwardInfo,
                        info.forwardId, false)
                }
            } else {
                // Ordinary items play themselves under their own id.
                VideoPlayFragmentActivity.newInstance(adapter.baseActivity, info,
                    info.id, false)
            }
        }

    }
}
