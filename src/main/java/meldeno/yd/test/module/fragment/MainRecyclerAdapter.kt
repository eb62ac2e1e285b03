/*
 * Binds one crew-call row. The selection mark mirrors flags on the bean, the cover pager shows
 * only when the photo string yields photos, and TodayZuxunListFragment fills the rest of the card
 * through its init callbacks. Each row's bean is read from list by position.
 */
package meldeno.yd.test.module.fragment

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton

import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.bean.ZuxunListInfoBean
import cn.beldarix.baseframe.util.MainViewHolder
import cn.beldarix.baseframe.util.StringUtil

import meldeno.yd.test.R

/**
 * One crew-call card of TodayZuxunListFragment: the selection mark in 管理 mode, the cover photos and
 * the two-column field grid (drama, director, lead, film type, today's actors, shooting place).
 */
class MainRecyclerAdapter(private val fragment: TodayZuxunListFragment, private val list: MutableList<ZuxunListInfoBean>,
                          private val baseActivity: BaseActivity, layoutId: Int, data: List<ZuxunListInfoBean>) :
        BaseRecyclerAdapter<ZuxunListInfoBean>(layoutId, data) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    /**
     * Visibility comes from isShowBianjiBase and the selected state from isSelectBase, so the mark
     * reflects those flags each time the row is bound.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        val info = list[position]
        val view = holder.itemView
        val select = view.findViewById<ImageButton>(R.id.select_tip_img)
        select.visibility = if (info.isShowBianjiBase) View.VISIBLE else View.GONE
        select.isSelected = info.isSelectBase
        val photos = StringUtil.getPhotoRealList(info.photo)
        view.findViewById<View>(R.id.viewpager_layout_main_top).visibility = if (photos.isEmpty()) View.GONE else View.VISIBLE
        // When there are no photos, the pager layout is hidden and initViewTop is skipped;
        // otherwise initViewTop gets its own ArrayList copy.
        if (photos.isNotEmpty()) fragment.initViewTop(view, ArrayList(photos))
        fragment.initListData(info)
        // info.getListBase() is evaluated only after initListData(info) has returned.
        fragment.initMainRecyclerAdapterGrid(baseActivity, view.findViewById(R.id.recycler_view_item), info.getListBase(), info)
    }
}
