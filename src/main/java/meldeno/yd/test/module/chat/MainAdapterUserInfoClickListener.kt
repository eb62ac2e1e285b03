/*
 * Click handler that opens the post author's profile page, passing the event type.
 */
package meldeno.yd.test.module.chat

import android.view.View

import cn.beldarix.baseframe.basebean.DataInfoBean

import meldeno.yd.test.module.activity.UserInfoActivity

class MainAdapterUserInfoClickListener(private val eventType: String, private val adapter: MainRecyclerAdapter, private val info: DataInfoBean) : View.OnClickListener {
    override fun onClick(it: View?) {
        // Rapid repeat taps are dropped so the profile activity is not started twice.
        if (adapter.fragment.mContext.isFastClick()) {
            return
        }
        //跳转到用户主页
        UserInfoActivity.newInstance(adapter.baseActivity, info.userId, eventType)
    }
}
