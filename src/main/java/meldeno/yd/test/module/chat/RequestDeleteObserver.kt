/*
 * Completes a delete request for VideoPlayFragment. On success it clears the loading state and
 * posts an AdapterRefreshEvent on EventBus carrying the deleted objectId. It then shows a toast
 * and closes the host activity when the fragment was opened from one. Failures go through
 * HttpObserver's default handling.
 */
package meldeno.yd.test.module.chat

import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.BaseView
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.AdapterRefreshEvent
import cn.beldarix.baseframe.util.showToastCenterText
import org.greenrobot.eventbus.EventBus

/**
 * 删除的回调观察者
 */
class RequestDeleteObserver(private val fragment: VideoPlayFragment,
                            private val objectId: Int,
                            activity: BaseActivity, view: BaseView) : HttpObserver<String>(activity, view) {
    override fun next(t: BaseResponse<String>) {
        fragment.setLoading(false)
        val event = AdapterRefreshEvent()
        if (fragment.isFromActivity) {
            // The event key is fragment.eventType when the fragment came from an activity and that
            // value is non-empty. In every other case it is the adapter's hashCode as a string.
            if (fragment.eventType.isEmpty()) event.eventType = fragment.mAdapter.hashCode().toString()
            else event.eventType = fragment.eventType
        } else {
            event.eventType = fragment.mAdapter.hashCode().toString()
        }
        event.operateId = objectId
        event.operateType = 4
        EventBus.getDefault().post(event)
        fragment.mContext.showToastCenterText("删除成功")
        // The activity is finished only when the fragment came from an activity, after the event
        // and toast are sent.
        if (fragment.isFromActivity) fragment.mContext.finish()
    }
}
