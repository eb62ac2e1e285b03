/*
 * Applies paged DataInfoBean responses to VodListFragment in the same sequence as the
 * recruiting-list observer: it counts the page, stores isLastPage, sets up the refresh layout,
 * replaces or appends to mList, notifies the adapter and toggles the footer. If a first load fails
 * while the list is empty, the work passes to ErrorCacheRunnable on an executor; unlike
 * RequestDataCacheObserver, this path has no isMainBot condition.
 */
package meldeno.yd.test.module.fragment

import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.BaseView
import cn.beldarix.baseframe.base.ExecutorObj
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.BasePageInfoBean
import cn.beldarix.baseframe.basebean.DataInfoBean
import cn.beldarix.baseframe.widget.headerrecycler.HeaderRecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import meldeno.yd.test.R

internal class RequestDataObserver(val fragment: VodListFragment, val isFirst: Boolean, activity: BaseActivity, view: BaseView) : HttpObserver<BasePageInfoBean<DataInfoBean>>(activity, view) {
    override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
        fragment.showContentView()
        fragment.setLoading(false)
        if (t.data != null) {
            fragment.pageNum++
            fragment.isLastPage = t.data!!.isIsLastPage
            fragment.mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!fragment.isLastPage)
            fragment.mView!!.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
            fragment.mView!!.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
            if (isFirst)//是第一页
                fragment.mList.clear()
            // position is read after any clear, so it equals the adapter index of the first
            // appended row.
            val position = fragment.mList.size
            t.data!!.list?.let { fragment.mList!!.addAll(it) }
            if (isFirst)
                fragment.mAdapter.notifyDataSetChanged()
            else {
                if (t.data!!.list!=null)
                fragment.mAdapter.notifyItemRangeInserted(position, t.data!!.list!!.size)
            }//刷新添加
            if (fragment.mList.isEmpty()){
                fragment.setNoDataView()
            }
            fragment.bianjiVisibility()

            if (fragment.isLastPage) {
                // The footer appears only on the last page and is removed while more pages remain.
                fragment.mView!!.findViewById<HeaderRecyclerView>(R.id.recycler_view).addFooterView(fragment.mViewBottom)
            }else{
                fragment.mView!!.findViewById<HeaderRecyclerView>(R.id.recycler_view)
                        .removeFooterView(fragment.mViewBottom)
            }
        } else {
            fragment.mView!!.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
            fragment.mView!!.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
        }
    }

    override fun error(errorInfo: String?) {
        //只有当代表 是首次进来 && 列表的数据源没有数据的情况下 缓存本地的数据源 否则走原先的逻辑
        if (isFirst&&fragment.mList.isEmpty()){
            val executorService = ExecutorObj.newExecutorService()
            // ErrorCacheRunnable receives this observer and the error text; the refresh and
            // load-more indicators are not finished on this path.
            executorService.execute(ErrorCacheRunnable(this,errorInfo))
        }else{
            super.error(errorInfo)
            fragment.mView!!.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
            fragment.mView!!.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
        }


    }
    /**
     * Exposes the inherited HttpObserver.error, which the override above hides from other classes;
     * calling error() instead could start the cache branch again.
     */
    fun superError(errorInfo: String?){
        super.error(errorInfo)
    }
}
