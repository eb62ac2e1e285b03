/*
 * Handles the paged recruiting-list response for MainListFragment and, when a first request fails
 * on an empty list, falls back to a copy stored in LitePal. next() and the cache branch of error()
 * run the same update sequence: they count the page, store isLastPage, set up the
 * SmartRefreshLayout, replace or extend mList, notify the adapter and toggle the bottom footer.
 * The cache read and the Gson parsing run on an executor thread, and every view change is posted
 * back with runOnUiThread. The mapping from fragment.type to a CircleInfoLitePal type must match
 * the one RequestDataHttpMessage uses when it writes the cache, or lookups find nothing.
 */
package meldeno.yd.test.module.fragment

import android.view.View
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.BaseView
import cn.beldarix.baseframe.base.ExecutorObj
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.BasePageInfoBean
import cn.beldarix.baseframe.bean.ZhaopinListInfoBean
import cn.beldarix.baseframe.db.CircleInfoLitePal
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.widget.headerrecycler.HeaderRecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.litepal.LitePal
import meldeno.yd.test.R

/**
 * isFirst marks a first-page load: next() then replaces mList instead of appending to it, and it
 * is one of the conditions for trying the cache in error().
 */
class RequestDataCacheObserver(private val fragment: MainListFragment,private val isFirst:Boolean,activity: BaseActivity,baseView: BaseView):HttpObserver<BasePageInfoBean<ZhaopinListInfoBean>>(activity,baseView) {
    override fun next(t: BaseResponse<BasePageInfoBean<ZhaopinListInfoBean>>) {
        fragment.showContentView()
        fragment.setLoading(false)
        val data = t.data
        // A response without data leaves pageNum, isLastPage and mList untouched; the else branch
        // only stops the refresh and load-more animations.
        if (data != null) {
            fragment.pageNum += 1
            fragment.isLastPage = data.isIsLastPage
            (fragment.mView as View).findViewById<SmartRefreshLayout>(R.id.srl)
                .setEnableLoadmore(!fragment.isLastPage)
            (fragment.mView as View).findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
            (fragment.mView as View).findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
            // On a first-page load the old rows are dropped before the new ones are added, so a
            // pull-to-refresh replaces the list rather than doubling it.
            if (isFirst) {
                fragment.mList.clear()
            }
            // oldSize is read after the optional clear and before the append, so it is the adapter
            // position of the first new row; for example, 20 rows plus a 10-row page gives
            // notifyItemRangeInserted(20, 10).
            val oldSize = fragment.mList.size
            data!!.list?.let { fragment.mList.addAll(it) }
            if (isFirst) {
                // After a clear the old positions no longer hold, so a full refresh is used
                // instead of a range insert.
                fragment.getAdapterOf().notifyDataSetChanged()
            } else {
                if (data!!.list!= null) {
                    fragment.getAdapterOf().notifyItemRangeInserted(
                        oldSize,
                        data!!.list!!.size
                    )
                }
            }
            if (fragment.mList.isEmpty()) {
                fragment.setNoDataView()
            }
            fragment.bianjiVisibility()
            // The footer is shown only once the last page is reached and is removed otherwise, in
            // step with load-more being disabled above.
            if (fragment.isLastPage) {
                (fragment.mView as View).findViewById<HeaderRecyclerView>(R.id.recycler_view).addFooterView(
                    fragment.mViewBottom
                )
            } else {
                (fragment.mView as View).findViewById<HeaderRecyclerView>(R.id.recycler_view).removeFooterView(
                    fragment.mViewBottom
                )
            }

        } else {
            (fragment.mView as View).findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
            (fragment.mView as View).findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
        }
    }
    override fun error(errorInfo: String?) {
        // The cache is tried only for the isMainBot fragment, on a first-page load, while nothing
        // is displayed; a failure with rows already on screen goes straight to the normal error
        // path.
        if (fragment.isMainBot&&isFirst&&fragment.mList.isEmpty()){
            //请求失败，读取缓存
            ExecutorObj.newExecutorService().execute { kotlin.run {
                // Type 0 maps to TYPE_DATA_MAIN_JUESE, 1 to TYPE_DATA_MAIN_MUHOU, and any other
                // value, 2 included, to TYPE_DATA_MAIN_LINSHIYY; only the first matching row is
                // read.
                val litepalS = LitePal
                        .where("type=?",if (fragment.type == 0) CircleInfoLitePal.TYPE_DATA_MAIN_JUESE else if (fragment.type == 1) CircleInfoLitePal.TYPE_DATA_MAIN_MUHOU else CircleInfoLitePal.TYPE_DATA_MAIN_LINSHIYY)
                        .findFirst(CircleInfoLitePal::class.java)
                    if (litepalS!=null){
                        val json = litepalS.circleJson
                        if (json != null&&json.isNotEmpty()) {
                            // The TypeToken keeps the nested generic type, so Gson builds
                            // ZhaopinListInfoBean items instead of untyped maps.
                            val map =
                                object : TypeToken<BaseResponse<BasePageInfoBean<ZhaopinListInfoBean>>>() {}.type
                            val bean= Gson().fromJson<BaseResponse<BasePageInfoBean<ZhaopinListInfoBean>>>(json, map)
                            val data = bean.data
                            if (data != null) {
                                // Adapter and view updates must run on the main thread, so the
                                // parsed page is applied through runOnUiThread.
                                fragment.mContext.runOnUiThread {
                                    run {
                                        LogUtil.show("解析数据库数据--招聘信息-----0角色，1幕后，2临时演员--"+fragment.type+"-\n"+json, "litepal")
                                        fragment.showContentView()
                                        fragment.setLoading(false)
                                        fragment.pageNum += 1
                                        fragment.isLastPage = data.isIsLastPage
                                        (fragment.mView as View).findViewById<SmartRefreshLayout>(R.id.srl)
                                            .setEnableLoadmore(!fragment.isLastPage)
                                        (fragment.mView as View).findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                                        (fragment.mView as View).findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                                        if (isFirst) {
                                            fragment.mList.clear()
                                        }
                                        val oldSize = fragment.mList.size
                                        data!!.list?.let { fragment.mList.addAll(it) }
                                        if (isFirst) {
                                            fragment.getAdapterOf().notifyDataSetChanged()
                                        } else {
                                            if (data!!.list!= null) {
                                                fragment.getAdapterOf().notifyItemRangeInserted(
                                                    oldSize,
                                                    data!!.list!!.size
                                                )
                                            }
                                        }
                                        if (fragment.mList.isEmpty()) {
                                            fragment.setNoDataView()
                                        }

                                        fragment.bianjiVisibility()
                                        if (fragment.isLastPage) {
                                            (fragment.mView as View).findViewById<HeaderRecyclerView>(R.id.recycler_view).addFooterView(
                                                fragment.mViewBottom
                                            )
                                        } else {
                                            (fragment.mView as View).findViewById<HeaderRecyclerView>(R.id.recycler_view).removeFooterView(
                                                fragment.mViewBottom
                                            )
                                        }
                                    }
                                }
                            } else {
                                // Each cache miss, whether there is no row, an empty JSON string
                                // or a response without data, ends in failFromCache, so the user
                                // still sees the original error.
                                failFromCache(errorInfo)
                            }

                        } else {
                            failFromCache(errorInfo)
                        }

                    } else {
                        failFromCache(errorInfo)
                    }
            }
            }
                    } else {
          // Without a cache attempt, the base error handling runs at once and both indicators are
          // finished with a failure flag.
          super.error(errorInfo)
        (fragment.mView as View).findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
        (fragment.mView as View).findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)}
    }

    /**
     * Called from the worker thread, so super.error and the failed finish calls are posted to the
     * UI thread.
     */
    private fun failFromCache(errorInfo: String?) {
        fragment.mContext.runOnUiThread {
            super.error(errorInfo)
            (fragment.mView as View).findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
            (fragment.mView as View).findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
        }
    }
}
