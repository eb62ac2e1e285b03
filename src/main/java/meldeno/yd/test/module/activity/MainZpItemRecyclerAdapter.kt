/*
 * Binds each work item bean to a row that holds a photo picker, a name field, a link field and a
 * delete button. Binding copies the bean's stored name, link and photos into the row's views. It
 * also attaches click listeners that receive the row view, this adapter, the bean and its
 * position. The row's photo picker is stored on the bean, and HtmlRefreshCallback later reads it
 * to check that the item has a photo.
 */
package meldeno.yd.test.module.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton

import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.base.App
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.util.MainViewHolder

import kotlin.jvm.internal.Ref

import meldeno.yd.test.R
import meldeno.yd.test.module.bean.CreateBaikeBean
import meldeno.yd.test.widget.LayoutPhotoSelect
import meldeno.yd.test.widget.LayoutTextWithEdit

/**
 * Rows are bound from list by position, while data is handed to the base adapter.
 */
class MainZpItemRecyclerAdapter(internal val activity: CreateBaikeActivity2, internal val list: ArrayList<CreateBaikeBean>,
                                private val baseActivity: BaseActivity,
                                internal val mAdapter: Ref.ObjectRef<MainZpItemRecyclerAdapter>,
                                wId: Int, data: List<CreateBaikeBean>) : BaseRecyclerAdapter<CreateBaikeBean>(wId, data) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val bean = list[position]
            val view = holder.itemView
            // Each row's picker is set up with the bean's own requestCode and the shared
            // SELECT_LIMIT_NUM_CANYU limit, then filled from bean.photoList.
            view.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_cyzp_item_zp).initData(baseActivity, CreateBaikeActivity2.SELECT_LIMIT_NUM_CANYU, bean.requestCode, null, App.displayW, 4, R.drawable.fb_jsl_sctp)
            view.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_cyzp_item_zp).setData(baseActivity, bean.photoList)
            // This reference is replaced every time a row is bound to this bean.
            bean.layoutPhotoSelect = view.findViewById(R.id.layout_photo_select_cyzp_item_zp);
            view.findViewById<LayoutTextWithEdit>(R.id.zuopinmingcheng_item_zp).getContentText().text = bean.name
            view.findViewById<LayoutTextWithEdit>(R.id.zuopinlianjie_item_zp).getContentText().text = bean.url
            // These listeners capture the position at bind time, not when they are clicked.
            view.findViewById<LayoutTextWithEdit>(R.id.zuopinmingcheng_item_zp).setOnClickListener(NameClickListener(view, this, bean, position))
            view.findViewById<LayoutTextWithEdit>(R.id.zuopinlianjie_item_zp).setOnClickListener(LinkClickListener(view, this, bean, position))
            view.findViewById<ImageButton>(R.id.delete_baike_item_zp).setOnClickListener(DeleteClickListener(this, bean, position))
        }
    }
}
