package meldeno.yd.test.module.fragment

import android.view.View
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.BaseView
import cn.beldarix.baseframe.base.ExecutorObj
import cn.beldarix.baseframe.base.HttpClientInstance
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.AdapterRefreshEvent
import cn.beldarix.baseframe.basebean.BasePageInfoBean
import cn.beldarix.baseframe.basebean.DataInfoBean
import cn.beldarix.baseframe.db.CircleInfoLitePal
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.showToastCenterText
import cn.beldarix.baseframe.widget.TypeFaceTextView
import cn.beldarix.baseframe.widget.headerrecycler.HeaderRecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal
import meldeno.yd.test.R

class FaxianListFragment{


    /**
     * 全选
     */
    class SelectAllClickListener(
        private val view: View,
        private val fragment: FaxianListFragment
    ) : View.OnClickListener {

        override fun onClick(it: View) {
            // The selected state of the select-all text is the toggle: unselected means the next
            // tap selects everything.
            if (!view.findViewById<TypeFaceTextView>(R.id.quanxuan_text).isSelected) {
                view.findViewById<TypeFaceTextView>(R.id.quanxuan_text).text = "清空"
                view.findViewById<TypeFaceTextView>(R.id.quanxuan_text).isSelected = true
                view.findViewById<TypeFaceTextView>(R.id.delete_text).isSelected = true
                // Clearing first keeps each item once in mListId even if some were already
                // selected.
                fragment.mListId.clear()
                for (item in fragment.mList) {
                    item.selectBase = true
                    fragment.mListId.add(item)
                }
                fragment.mAdapter.notifyDataSetChanged()
            } else {
                view.findViewById<TypeFaceTextView>(R.id.quanxuan_text).text = "全选"
                view.findViewById<TypeFaceTextView>(R.id.quanxuan_text).isSelected = false
                view.findViewById<TypeFaceTextView>(R.id.delete_text).isSelected = false
                // Deselecting empties the selection list and greys the delete button as well.
                fragment.mListId.clear()
                for (item in fragment.mList) {
                    item.selectBase = false
                }
                fragment.mAdapter.notifyDataSetChanged()
            }
        }
    }


    /**
     * 缓存 数据用的
     */
    class ResponseTypeToken : TypeToken<BaseResponse<BasePageInfoBean<DataInfoBean>>>()




    /**
     * 列表
     */
    inner class PageObserver(private val isFirst: Boolean, activity: BaseActivity, view: BaseView) :
        HttpObserver<BasePageInfoBean<DataInfoBean>>(activity, view) {
        override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
            showContentView()
            setLoading(false)
            if (t.data != null) {

                // The page counter advances only when a page arrived, so the next load asks for
                // the following page.
                pageNum++
                isLastPage = t.data!!.isIsLastPage
                mView.findViewById<SmartRefreshLayout>(R.id.srl)
                    .setEnableLoadmore(!isLastPage)
                mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()

                // A first load replaces the list; a later load appends to it.
                if (isFirst) {
                    mList.clear()
                }
                // Capture the old size before appending so the insert notice starts at the first
                // new row, e.g. 20 rows plus 10 new gives notifyItemRangeInserted(20, 10).
                val position = mList.size
                mList.addAll(t.data!!.list)
                if (isFirst) {
                    mAdapter.notifyDataSetChanged()
                } else if (t.data!!.list != null) {
                    mAdapter.notifyItemRangeInserted(position, t.data!!.list.size)
                }

                // An empty list after a first load shows the no-data view.
                if (mList.isEmpty()) {
                    setNoDataView()
                }

                // The bottom footer is shown only on the last page and removed otherwise, so it
                // stays after the final row.
                bianjiVisibility()
                //加载完成
                if (isLastPage) {
                    //添加底部view
                    mView.findViewById<HeaderRecyclerView>(R.id.recycler_view)
                        .addFooterView(mViewBottom)
                } else {
                    mView.findViewById<HeaderRecyclerView>(R.id.recycler_view)
                        .removeFooterView(mViewBottom)
                }
            }
        }

        override fun error(errorInfo: String?) {
            //判断是刷新  并且是空数据的时候
            if (isFirst && mList.isEmpty()) {
                // Only a failed first load with nothing on screen falls back to the cached page;
                // the LitePal query runs off the UI thread.
                ExecutorObj.newExecutorService().execute(ErrorTask(errorInfo))
            } else {
                // Later pages, or a refresh while rows are shown, keep the current list and only
                // report the failure.
                super.error(errorInfo)
                mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
                mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
            }
        }

        inner class ErrorTask(private val errorInfo: String?) : Runnable {
            override fun run() {
                // The type key must match the one written in HttpMessageTask, or the cached page
                // is never found.
                val data = LitePal.where(
                    "type=?",
                    if (isFromMine) "70" else if (isCare) "7" else "8"
                )
                    .findFirst(CircleInfoLitePal::class.java)
                //如果获取到了详情
                if (data != null) {
                    if (!data.circleJson.isNullOrEmpty()) {
                        val responseData: BaseResponse<BasePageInfoBean<DataInfoBean>> = Gson().fromJson(
                            data.circleJson,
                            ErrorResponseTypeToken().type
                        )
                        if (responseData.data != null) {
                            // The cached page is applied on the UI thread, repeating the same
                            // steps as a live response.
                            mContext.runOnUiThread {
                                LogUtil.show("解析数据库数据--影博-----isCare--${isCare}-\n${data.circleJson}", "litepal")
                                showContentView()
                                pageNum++
                                isLastPage = responseData.data!!.isIsLastPage
                                mView.findViewById<SmartRefreshLayout>(R.id.srl)
                                    .setEnableLoadmore(!isLastPage)
                                mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                                mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()

                                if (isFirst) {
                                    mList.clear()
                                }
                                val position = mList.size
                                mList.addAll(responseData.data!!.list)
                                if (isFirst) {
                                    mAdapter.notifyDataSetChanged()
                                } else if (responseData.data!!.list != null) {
                                    mAdapter.notifyItemRangeInserted(position, responseData.data!!.list.size)
                                }

                                if (mList.isEmpty()) {
                                    setNoDataView()
                                }

                                bianjiVisibility()
                                //加载完成
                                if (isLastPage) {
                                    //添加底部view
                                    mView.findViewById<HeaderRecyclerView>(R.id.recycler_view)
                                        .addFooterView(mViewBottom)
                                } else {
                                    mView.findViewById<HeaderRecyclerView>(R.id.recycler_view)
                                        .removeFooterView(mViewBottom)
                                }
                            }
                        }
                    }
                } else {
                    // With no cached row, report the error normally; finishing with false marks
                    // the refresh and load-more as failed.
                    mContext.runOnUiThread {
                        super@PageObserver.error(errorInfo)
                        mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
                        mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
                    }
                }
            }
        }
    }


    /**
     * 缓存 数据用的
     */
    class ErrorResponseTypeToken : TypeToken<BaseResponse<BasePageInfoBean<DataInfoBean>>>()

    /**
     * 请求数据回调
     */
    inner class RequestDataCallback(private val isFirst: Boolean) : HttpClientInstance.IHttpMessage {
        /**
         * Only the first page is cached, so the stored copy always holds page one and a later page
         * never replaces it.
         */
        override fun httpMessage(message: String?) {
            //当前请求是第一次请求时候
            if (isFirst) {
                //解析并缓存
                if (!message.isNullOrEmpty() && message.contains("{") && message.endsWith(
                        "}"
                    ) && message.contains(
                        "\"code\":200"
                    )
                ) {
                    ExecutorObj.newExecutorService().execute(HttpMessageTask(message))
                }
            }
        }

        inner class HttpMessageTask(private val rawMessage: String) : Runnable {
            override fun run() {
                // The raw text may carry leading characters before the JSON; cutting at the first
                // brace is safe because the caller checked it contains one.
                val startIndex = rawMessage.indexOf("{")
                val message = rawMessage.substring(startIndex)
                val responseData: BaseResponse<BasePageInfoBean<DataInfoBean>> = Gson().fromJson(
                    message,
                    ResponseTypeToken().type
                )
                if (responseData.data != null) {
                    val circleLite = CircleInfoLitePal()
                    circleLite.type = if (isFromMine) "70" else if (isCare) "7" else "8"
                    circleLite.circleJson = message
                    LogUtil.show("缓存到数据库-影博---isCare---${isCare}--\n${message}", "litepal")
                    circleLite.saveOrUpdate()
                }
            }
        }
    }


    /**
     * 删除
     */
    inner class DeleteObserver(private val objectId: Int, activity: BaseActivity, view: BaseView) :
        HttpObserver<String>(activity, view) {
        override fun next(t: BaseResponse<String>) {
            setLoading(false)
            //发通知
            val eventBus = AdapterRefreshEvent()
            // The event carries this adapter's hash code so receivers can tell which list it is
            // meant for.
            eventBus.eventType = mAdapter.hashCode().toString()
            // The deleted item's id tells receivers which row to act on.
            eventBus.operateId = objectId
            eventBus.operateType = 4
            EventBus.getDefault().post(eventBus)
            mContext.showToastCenterText(
                "删除成功"
            )
        }
    }
}
