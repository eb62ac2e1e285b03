/*
 * Ignores rapid repeat clicks using the activity's isFastClick check, then reads the clicked bean
 * by position.
 */
package meldeno.yd.test.module.activity

import android.support.v7.widget.RecyclerView
import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.base.BaseActivity
import meldeno.yd.test.module.bean.CreateBaikeBean

class CreateBaikeMainZpItemClickListener(private val baseActivity: BaseActivity, private val list: ArrayList<CreateBaikeBean>) :BaseRecyclerAdapter.OnItemClickListener{
    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        if(baseActivity.isFastClick()){
            return
        }
        // Indexes the list directly, so position must lie within its bounds.
        val bean  = list[position]

    }

}
