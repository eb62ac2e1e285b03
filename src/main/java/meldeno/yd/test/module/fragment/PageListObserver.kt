package meldeno.yd.test.module.fragment

import android.support.v7.widget.RecyclerView

import cn.beldarix.baseframe.base.BaseFragment
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.BasePageInfoBean
import cn.beldarix.baseframe.widget.headerrecycler.HeaderRecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import meldeno.yd.test.R

/**
 * One page of a list fragment's fragment_recycler_srl list: replaces (isFirst) or extends the list,
 * advances pageNum, and shows the end footer or the empty view.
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
        val data = t.data ?: return
        fragment.pageNum++
        fragment.isLastPage = data.isIsLastPage
        srl.isEnableLoadmore = !fragment.isLastPage
        if (isFirst) list.clear()
        data.list?.let { list.addAll(it) }
        adapter.notifyDataSetChanged()
        val recyclerView = fragment.mView.findViewById<HeaderRecyclerView>(R.id.recycler_view)
        recyclerView.removeFooterView(fragment.mViewBottom)
        if (list.isEmpty()) {
            fragment.setNoDataView()
        } else if (fragment.isLastPage) {
            recyclerView.addFooterView(fragment.mViewBottom)
        }
    }

    override fun error(errorInfo: String?) {
        super.error(errorInfo)
        val srl = fragment.mView.findViewById<SmartRefreshLayout>(R.id.srl)
        srl.finishRefresh(false)
        srl.finishLoadmore(false)
    }
}
