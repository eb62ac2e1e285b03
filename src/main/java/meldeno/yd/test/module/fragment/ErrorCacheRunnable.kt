/*
 * When a list request fails, looks up the cached response for the fragment's current mode and
 * rebuilds the list from it as if the server had answered; without a usable row it falls back to
 * the observer's error handling. The database read and JSON parsing run on the calling thread,
 * while every view and list change is posted with runOnUiThread. It changes the fragment's
 * pageNum, isLastPage, mList and adapter, the same state a live response updates.
 */
package meldeno.yd.test.module.fragment

import cn.beldarix.baseframe.base.BaseResponse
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

internal class ErrorCacheRunnable(val observer: RequestDataObserver,val errorInfo: String?):Runnable {
    override fun run() {
        // The row type follows the same mine, then care, then recommended precedence as when
        // caching; findFirst gives null when no row of that type exists.
        val circleLiteInfo =
            LitePal.where("type=?",if (observer.fragment.isFromMine) CircleInfoLitePal.TYPE_DATA_YINGBO_MINE_VOD else if(observer.fragment.isCare) CircleInfoLitePal.TYPE_DATA_YINGBO_CARE_VOD else CircleInfoLitePal.TYPE_DATA_YINGBO_TUIJIAN_VOD)
                .findFirst(CircleInfoLitePal::class.java)
        // With no cached row, or an empty one, the normal error path runs. The refresh and load-more are finished
        // as failed on the UI thread.
        if (circleLiteInfo != null && !circleLiteInfo.circleJson.isNullOrEmpty()) {
            circleLiteInfo.circleJson?.let {
                if (it.isNotEmpty()){
                    val baseResponse =
                        Gson().fromJson<BaseResponse<BasePageInfoBean<DataInfoBean>>>(
                            it, object :
                                TypeToken<BaseResponse<BasePageInfoBean<DataInfoBean>>>() {

                            }.type)
                    // If the cached response has null data, nothing is posted to the UI thread, so
                    // the refresh and load-more indicators are not finished here.
                    baseResponse.data?.let {bean->
                        observer.fragment.mContext!!.runOnUiThread{
                            LogUtil.show("解析数据库数据--影博-视频----isCare--${observer.fragment.isCare}-\n${it}","litepal")
                            observer.fragment.showContentView()
                            // pageNum advances as after a live page, so the next page number
                            // follows the cached one.
                            observer.fragment.pageNum++
                            observer.fragment.isLastPage = bean.isIsLastPage
                            // Load-more stays enabled only while the cached page is not the last.
                            observer.fragment.mView!!.findViewById<SmartRefreshLayout>(R.id.srl)
                                .setEnableLoadmore(!observer.fragment.isLastPage)
                            observer.fragment.mView!!.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                            observer.fragment.mView!!.findViewById<SmartRefreshLayout>(R.id.srl)
                                .finishRefresh()
                            // A first-page load replaces the list; a later page appends to it.
                            if (observer.isFirst)//是第一页
                                observer.fragment.mList!!.clear()
                            // position is read before addAll, so it is the index of the first new
                            // item; with 20 items already shown and 10 cached,
                            // notifyItemRangeInserted(20, 10) is called.
                            val position = observer.fragment.mList.size
                            bean.list?.let { observer.fragment.mList.addAll(it) }
                            if (observer.isFirst)
                                observer.fragment.mAdapter.notifyDataSetChanged()
                            else {
                                if (bean.list!=null)
                                observer.fragment.mAdapter
                                    .notifyItemRangeInserted(position, bean.list!!.size)
                            }//刷新添加
                            // If the list is still empty after the merge, the no-data view is
                            // shown.
                            if (observer.fragment.mList.isEmpty()) {
                                observer.fragment.setNoDataView()
                            }
                            observer.fragment.bianjiVisibility()

                            // The bottom footer is added only on the last page and removed
                            // otherwise.
                            if (observer.fragment.isLastPage) {
                                observer.fragment.mView!!.findViewById<HeaderRecyclerView>(R.id.recycler_view)
                                    .addFooterView(observer.fragment.mViewBottom)
                            } else {
                                observer.fragment.mView!!.findViewById<HeaderRecyclerView>(R.id.recycler_view)
                                    .removeFooterView(observer.fragment.mViewBottom)
                            }
                        }

                    }
                }
            }
        } else {
            observer.fragment.mContext!!.runOnUiThread{
                // The observer's base error handling runs with the original error text.
                observer.superError(errorInfo)
                observer.fragment.mView!!.findViewById<SmartRefreshLayout>(R.id.srl)
                    .finishLoadmore(false)
                observer.fragment.mView!!.findViewById<SmartRefreshLayout>(R.id.srl)
                    .finishRefresh(false)
            }
        }
    }
}
