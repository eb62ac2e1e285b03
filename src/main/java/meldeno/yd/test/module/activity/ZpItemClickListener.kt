/*
 * Click handling for work-entry items. A click is ignored when the activity reports a fast click.
 * Otherwise the bean at that position is read from the list. Long clicks fall through to the
 * interface's default handling.
 */
package meldeno.yd.test.module.activity

import android.support.v7.widget.RecyclerView
import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.base.BaseActivity
import meldeno.yd.test.module.bean.CreateBaikeBean

class ZpItemClickListener(private val baseActivity: BaseActivity, private val list: ArrayList<CreateBaikeBean>) : BaseRecyclerAdapter.OnItemClickListener {

    override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        super.onItemLongClickListener(position, holder)
    }

    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        if (!baseActivity.isFastClick) {
            val data = list[position]
        }
    }
}
