/*
 * Fills each grid cell's LayoutTitleWithContent with a bean's titleBase and contentBase, holding
 * the cell in a MainViewHolder.
 */
package meldeno.yd.test.module.fragment

import android.support.v7.widget.RecyclerView
import android.view.View

import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.basebean.BaseDataBean
import cn.beldarix.baseframe.util.MainViewHolder

import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutTitleWithContent

/** A title/content field cell (item_main_detail) of a grid. */
class GridRecyclerAdapter(private val list: List<BaseDataBean>, layoutId: Int, data: List<BaseDataBean>) :
        BaseRecyclerAdapter<BaseDataBean>(layoutId, data) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // The bean is read from list, not from the data given to the base class, so list needs an
        // entry at every position the base adapter binds; a shorter list throws here.
        val info = list[position]
        holder.itemView.findViewById<LayoutTitleWithContent>(R.id.layout_title_content).apply {
            titleText.text = info.titleBase
            contentText.text = info.contentBase
        }
    }
}
