/*
 * Long-press handler that shows a report-or-block dialog for a post and acts on the choice the
 * dialog reports when it is dismissed.
 */
package meldeno.yd.test.module.chat

import android.view.View

import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.basebean.DataInfoBean

import meldeno.yd.test.module.activity.YijianFankuiActivity

class MainAdapterLongClickListener(private val eventType: String, private val adapter: MainRecyclerAdapter, private val info: DataInfoBean) : View.OnLongClickListener {
    override fun onLongClick(it: View): Boolean {
        //举报或屏蔽作者
        val fragment = UserMoreTipDialogFragment.newInstance()
        // Block and complaint both use the post id, and block also uses the author id. No action
        // follows for any type other than 1 or 2.
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onDismissClick(type: Int) {
                when (type) {
                    2 -> {
                        //屏蔽
                        adapter.fragment.mContext.requestPingbi(info.id, info.userInfo.userId, eventType)
                    }
                    1 -> {
                        //投诉
                        YijianFankuiActivity.newInstance(adapter.fragment.mContext, true, info.id, YijianFankuiActivity.TYPE_ZIXUN)
                    }
                }
            }
        }
        // The dialog is tagged with its class name in the host's support FragmentManager.
        fragment.show(adapter.fragment.mContext.supportFragmentManager, UserMoreTipDialogFragment::class.java.name)
        // Returning true consumes the long press, so the view does not also run its normal click.
        return true
    }
}
