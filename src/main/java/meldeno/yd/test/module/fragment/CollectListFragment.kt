package meldeno.yd.test.module.fragment

import android.view.View

import cn.beldarix.baseframe.basebean.DataInfoBean

import meldeno.yd.test.R

/**
 * My collections (收藏). Collecting is kept only on the item (AppBaseActivity.requestCollect) and the
 * backend has no collection list, so the page shows its empty state.
 */
class CollectListFragment : ManageListFragment<DataInfoBean>() {

    override fun itemLayout(): Int = R.layout.item_dongtai

    override fun bindItem(view: View, info: DataInfoBean) {}

    override fun pageRequest(page: Int) = null

    companion object {
        fun newInstance(): CollectListFragment {
            return CollectListFragment()
        }
    }
}
