/*
 * Opens the sender's profile when their avatar is tapped. A fromId that does not parse as an
 * integer does nothing, and the view's context must be a BaseActivity or the cast throws.
 */
package meldeno.yd.test.module.chat

import android.support.v7.widget.RecyclerView
import android.view.View

import cn.beldarix.baseframe.base.BaseActivity

import meldeno.yd.test.module.activity.UserInfoActivity

/** A chat avatar opens that user's profile. */
class HeadClick(private val adapter: InitChatRecyclerAdapter, private val info: MessageBean, private val position: Int,
                private val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        val context = v.context as BaseActivity
        val userId = info.fromId.toIntOrNull() ?: return
        if (!context.isFastClick()) UserInfoActivity.newInstance(context, userId)
    }
}
