/*
 * Click handler that asks the host to follow or unfollow a post's author.
 */
package meldeno.yd.test.module.chat

import android.view.View
import android.widget.ImageButton

import cn.beldarix.baseframe.basebean.DataInfoBean

import meldeno.yd.test.R

class MainAdapterCareClickListener(private val rootView: View, private val eventType: String, private val adapter: MainRecyclerAdapter, private val info: DataInfoBean) : View.OnClickListener {
    /**
     * It passes the follow ImageButton found in rootView, so rootView must contain
     * guanzhu_img_person.
     */
    override fun onClick(it: View) {
        //取消关注、关注用户 按钮
        adapter.fragment.mContext.requestCare(info.userInfo.userId, rootView.findViewById<ImageButton>(R.id.guanzhu_img_person), eventType)
    }
}
