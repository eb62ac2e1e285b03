/*
 * Handles a successful delete of one list item: it clears the fragment's loading state, posts an
 * AdapterRefreshEvent carrying objectId over EventBus, and shows a centred toast.
 */
package meldeno.yd.test.module.fragment

import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.BaseView
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.AdapterRefreshEvent
import cn.beldarix.baseframe.util.showToastCenterText

import org.greenrobot.eventbus.EventBus

/**
 * 描述 影博数据源的删除
 *
 */
internal class DeleteDataObserver(val fragment: VodListFragment, val objectId: Int, activity: BaseActivity, view: BaseView) : HttpObserver<String>(activity, view) {
    override fun next(t: BaseResponse<String>) {
        fragment.setLoading(false)
        //删除成功后
        val adapterRefreshEvent = AdapterRefreshEvent()
        // Tagging the event with this adapter's hashCode lets subscribers match it to this adapter
        // instance.
        adapterRefreshEvent.eventType = fragment.mAdapter.hashCode().toString()
        adapterRefreshEvent.operateId = objectId
        adapterRefreshEvent.operateType = 4
        EventBus.getDefault().post(adapterRefreshEvent)
        // mContext must be non-null when the response arrives, or the !! throws.
        fragment.mContext!!.showToastCenterText("删除成功")
    }


}
