package meldeno.yd.test.module.chat

import android.support.v7.widget.RecyclerView
import android.view.View

import cn.beldarix.baseframe.util.showToast

/** A red packet shows its state: taken, expired, or the time left to take it. */
class MoneyClick(private val adapter: InitChatRecyclerAdapter, private val info: MessageBean, private val position: Int,
                 private val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        showToast(v.context, when {
            info.moneyStatus == 1 -> "红包已领取"
            info.moneyExtraSeconds <= 0 -> "红包已过期"
            else -> "红包领取仅可在有效时间内领取"
        })
    }
}
