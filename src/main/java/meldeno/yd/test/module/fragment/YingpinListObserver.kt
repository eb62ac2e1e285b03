/*
 * Handles the reply to one page request of the fragment's recruitment list. With data, it moves
 * pageNum on, records isLastPage, turns load-more on or off and stops both refresh indicators. It
 * then replaces (isFirst) or extends fragment.mList and notifies the adapter. An empty list shows
 * the no-data view, and the mViewBottom footer is shown only after the last page. With null data
 * or an error, the indicators just stop.
 */
package meldeno.yd.test.module.fragment

import android.view.View
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.BaseView
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.BasePageInfoBean
import cn.beldarix.baseframe.bean.ZhaopinListInfoBean
import cn.beldarix.baseframe.widget.headerrecycler.HeaderRecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import meldeno.yd.test.R

 class YingpinListObserver (private val fragment: MainListFragment,private val isFirst:Boolean,activity: BaseActivity, baseView: BaseView):HttpObserver<BasePageInfoBean<ZhaopinListInfoBean>>(activity,baseView){
     override fun next(t: BaseResponse<BasePageInfoBean<ZhaopinListInfoBean>>) {
         fragment.showContentView()
         fragment.setLoading(false)
         val data = t.data
         if (data != null) {
             // pageNum moves on only when data arrives, so after a null reply the next request
             // asks for the same page again.
             fragment.pageNum += 1
             fragment.isLastPage = data.isIsLastPage
             (fragment.mView as View).findViewById<SmartRefreshLayout>(R.id.srl)
                 .setEnableLoadmore(!fragment.isLastPage)
             (fragment.mView as View).findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
             (fragment.mView as View).findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
             if (isFirst) {
                 fragment.mList.clear()
             }
             // Read after the clear, so a refresh starts at 0; with 20 rows held and 10 arriving,
             // the insert notice is (20, 10).
             val oldSize = fragment.mList.size
             data!!.list?.let { fragment.mList.addAll(it) }
             if (isFirst) {
                 // A refresh replaced every row, so a full change notice is sent rather than a
                 // range.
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
             // The footer is added or removed on every page, so it stays only once the final page
             // has loaded.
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
     // After the base observer's handling, false tells both indicators that the load failed.
     super.error(errorInfo)
         (fragment.mView as View).findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
         (fragment.mView as View).findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
     }

}
