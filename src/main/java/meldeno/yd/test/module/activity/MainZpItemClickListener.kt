/*
 * Handles taps on work item rows. It ignores clicks the activity reports as too fast, then reads
 * the tapped bean from the shared list by its position.
 */
package meldeno.yd.test.module.activity

import android.support.v7.widget.RecyclerView

import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.base.BaseActivity

import meldeno.yd.test.module.bean.CreateBaikeBean

class MainZpItemClickListener(private val baseActivity: BaseActivity, private val list: ArrayList<CreateBaikeBean>) : BaseRecyclerAdapter.OnItemClickListener {
    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        if (baseActivity.isFastClick) {
            return
        }
        val bean = list[position]
    }
}
