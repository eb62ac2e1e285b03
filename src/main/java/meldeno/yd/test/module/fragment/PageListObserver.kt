/*
 * Handles the response for one page of a paged list. It first ends the fragment's loading and
 * pull-to-refresh states, then merges the page into the shared list and redraws the adapter. The
 * list and adapter are passed in, and this class advances the fragment's pageNum, so the next
 * request asks for the following page.
 */
package meldeno.yd.test.module.fragment

import android.support.v7.widget.RecyclerView

import cn.beldarix.baseframe.base.BaseFragment
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.BasePageInfoBean

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import meldeno.yd.test.R

/**
 * One page of a list fragment's fragment_recycler_srl list: replaces (isFirst) or extends the list,
 * advances pageNum, stops loading more after the last page, or shows the empty view.
 */
open class PageListObserver<T>(private val fragment: BaseFragment, private val isFirst: Boolean,
                               private val list: ArrayList<T>, private val adapter: RecyclerView.Adapter<*>) :
        HttpObserver<BasePageInfoBean<T>>(fragment.mContext, fragment) {

    override fun next(t: BaseResponse<BasePageInfoBean<T>>) {
        fragment.showContentView()
        fragment.setLoading(false)
        val srl = fragment.mView.findViewById<SmartRefreshLayout>(R.id.srl)
        srl.finishRefresh()
        srl.finishLoadmore()
        // A response without data stops here, after the spinners end, and pageNum stays where it
        // was.
        val data = t.data ?: return
        fragment.pageNum++
        srl.isEnableLoadmore = !data.isIsLastPage
        if (isFirst) list.clear()
        data.list?.let { list.addAll(it) }
        adapter.notifyDataSetChanged()
        if (list.isEmpty()) fragment.setNoDataView()
    }

    override fun error(errorInfo: String?) {
        super.error(errorInfo)
        val srl = fragment.mView.findViewById<SmartRefreshLayout>(R.id.srl)
        srl.finishRefresh(false)
        srl.finishLoadmore(false)
    }
}
