/*
 * Applies a list-page response to VideoPlayFragment, whose pageNum, isLastPage, mList and mAdapter
 * hold all the paging state. next advances the page, replaces or appends the items, notifies the
 * adapter, stops the refresh and load-more indicators and toggles the end footer. When a
 * first-page request fails with nothing listed, error reads the copy cached by
 * RequestDataMessageListener on an executor and replays the same update on the UI thread.
 * Otherwise error falls back to the base handling and marks both indicators as failed.
 */
package meldeno.yd.test.module.chat

import android.view.View
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.BaseView
import cn.beldarix.baseframe.base.ExecutorObj
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.BasePageInfoBean
import cn.beldarix.baseframe.basebean.DataInfoBean
import cn.beldarix.baseframe.db.CircleInfoLitePal
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.widget.headerrecycler.HeaderRecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.litepal.LitePal
import meldeno.yd.test.R

/**
 * 列表数据请求的回调
 */
class RequestDataObserver(private val fragment: VideoPlayFragment,
                          private val isFirst: Boolean,
                          private val isAddNum: Boolean,
                          activity: BaseActivity,
                          view: BaseView) :
        HttpObserver<BasePageInfoBean<DataInfoBean>>(activity, view) {
    /**
     * Both branches stop the refresh and load-more indicators, so even a response with null data
     * ends them.
     */
    override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
        fragment.showContentView()
        val data = t.data
        if (null != data) {
            // pageNum is incremented on every response with non-null data, a first-page load
            // included.
            fragment.pageNum += 1
            fragment.isLastPage = data.isIsLastPage
            (fragment.mView as View).findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
            (fragment.mView as View).findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
            if (isFirst) fragment.mList.clear()
            // On a first page the list is cleared before position is read, so position is 0. On a
            // later page it is the old size: 20 existing items plus 10 new ones gives
            // notifyItemRangeInserted(20, 10).
            val position = fragment.mList.size
            if (null != data.list) fragment.mList.addAll(data.list)
            if (isFirst) {
                fragment.mAdapter.notifyDataSetChanged()
                // The count-adding detail request runs only on a first page when isAddNum and
                // isNeedRequestDetail are true, isLocalVod is false and the list is not empty. It
                // also needs a current item with a non-zero id.
                if (isAddNum && fragment.mList.isNotEmpty() && fragment.isNeedRequestDetail && !fragment.isLocalVod) {
                    val info = fragment.getCurrentVod()
                    if (null != info && info.id != 0) {
                        fragment.requestVodDetailToAddNum(info.id)
                    }
                }
            }
            else if (null != data.list) fragment.mAdapter.notifyItemRangeInserted(position, data.list.size)
            // If the merged list is empty, the no-data view is shown and releaseVideo is called.
            if (fragment.mList.isEmpty()) {
                fragment.setNoDataView()
                fragment.releaseVideo()
            }
            // mViewBottom is added as a footer when the server reports the last page and removed
            // otherwise.
            if (fragment.isLastPage) {
                (fragment.mView as View).findViewById<HeaderRecyclerView>(R.id.recycler_view).addFooterView(fragment.mViewBottom)
            } else {
                (fragment.mView as View).findViewById<HeaderRecyclerView>(R.id.recycler_view).removeFooterView(fragment.mViewBottom)
            }
        } else {
            (fragment.mView as View).findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
            (fragment.mView as View).findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
        }
    }

    /**
     * The cache fallback runs only for a failed first page while mList is empty. Every other
     * failure takes the plain branch at the end.
     */
    override fun error(errorInfo: String?) {
        //如果有缓存读取
        if (isFirst && fragment.mList.isEmpty()) {
            // The database read and Gson parsing run on the executor. All list and view changes
            // are posted back through runOnUiThread.
            ExecutorObj.newExecutorService().execute {
                // This uses the same type mapping as RequestDataMessageListener. findFirst returns
                // a single row, so only one cached page per type is used.
                val circleLiteInfo = LitePal.where("type=?", if (fragment.type == 0) CircleInfoLitePal.TYPE_DATA_YOUYING_CARE else CircleInfoLitePal.TYPE_DATA_YOUYING_TUIJIAN).findFirst(CircleInfoLitePal::class.java)
                if (null != circleLiteInfo && !circleLiteInfo.circleJson.isNullOrEmpty()) {
                    val message = circleLiteInfo.circleJson
                    if (!message.isNullOrEmpty()) {
                        val response: BaseResponse<BasePageInfoBean<DataInfoBean>> = Gson().fromJson(message, object : TypeToken<BaseResponse<BasePageInfoBean<DataInfoBean>>>() {}.type)
                        val data = response.data
                        if (null != data) {
                            // The cached page replays the update from next, but it makes no detail
                            // request and does not call releaseVideo when the list is empty.
                            fragment.mContext.runOnUiThread {
                                LogUtil.show("解析数据库数据--又影-----isCare--${fragment.type == 0}-\n${message}","litepal")
                                //直接走上面的更新UI
                                fragment.showContentView()
                                // pageNum still advances, so the next load-more asks for the page
                                // after the cached one.
                                fragment.pageNum += 1
                                fragment.isLastPage = data.isIsLastPage
                                (fragment.mView as View).findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                                (fragment.mView as View).findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                                // isFirst is always true inside this branch, so the list is always
                                // cleared and notifyDataSetChanged is used.
                                if (isFirst) fragment.mList.clear()
                                val position = fragment.mList.size
                                if (null != data.list) fragment.mList.addAll(data.list)
                                if (isFirst) fragment.mAdapter.notifyDataSetChanged()
                                else if (null != data.list) fragment.mAdapter.notifyItemRangeInserted(position, data.list.size)
                                if (fragment.mList.isEmpty()) {
                                    fragment.setNoDataView()
                                }
                                if (fragment.isLastPage) {
                                    (fragment.mView as View).findViewById<HeaderRecyclerView>(R.id.recycler_view).addFooterView(fragment.mViewBottom)
                                } else {
                                    (fragment.mView as View).findViewById<HeaderRecyclerView>(R.id.recycler_view).removeFooterView(fragment.mViewBottom)
                                }
                            }
                        }
                    }
                } else {
                    // No cached row, or an empty one, was found, so the normal error handling runs, posted to the UI
                    // thread because this code is on the executor.
                    fragment.mContext.runOnUiThread {
                        super.error(errorInfo)
                        (fragment.mView as View).findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
                        (fragment.mView as View).findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
                    }
                }
            }
        } else {
            // Passing false marks the refresh and load-more operations as failed rather than
            // successful.
            super.error(errorInfo)
            (fragment.mView as View).findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
            (fragment.mView as View).findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
        }
    }
}
