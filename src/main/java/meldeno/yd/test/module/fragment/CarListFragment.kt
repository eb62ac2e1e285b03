package meldeno.yd.test.module.fragment

import android.os.Bundle
import android.view.View

import cn.beldarix.baseframe.basebean.DataInfoBean

import meldeno.yd.test.R

/**
 * Shopping cart page (0 goods, 1 renovation). The backend sells nothing, so the cart is always empty.
 */
class CarListFragment : ManageListFragment<DataInfoBean>() {

    override fun itemLayout(): Int = R.layout.item_dongtai

    override fun bindItem(view: View, info: DataInfoBean) {}

    override fun pageRequest(page: Int) = null

    companion object {
        fun newInstance(type: Int): CarListFragment {
            val fragment = CarListFragment()
            fragment.arguments = Bundle().apply { putInt("type", type) }
            return fragment
        }
    }
}
