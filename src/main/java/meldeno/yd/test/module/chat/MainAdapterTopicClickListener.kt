/*
 * Click handler for a post's topic that first drops rapid repeat taps through the host's
 * isFastClick check.
 */
package meldeno.yd.test.module.chat

import android.view.View

import cn.beldarix.baseframe.basebean.DataInfoBean

class MainAdapterTopicClickListener(private val adapter: MainRecyclerAdapter, private val info: DataInfoBean) : View.OnClickListener {
    override fun onClick(it: View?) {
        if (adapter.fragment.mContext.isFastClick()) {
            return
        }
        if (info.topicId != 0) {

        }
    }
}
