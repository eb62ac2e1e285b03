/*
 * Binds each work-entry bean to a row. The row's photo selector is set up with the activity's
 * participation limit and the bean's request code, then filled with the bean's photos. Its name
 * and link fields get the bean's values, and click listeners for editing the name, editing the
 * link and deleting the entry are attached. Each bind also stores the row's photo selector on the
 * bean.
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

class MainZpItemAdapter(internal val activity: CreateBaikeActivity3, internal val list: ArrayList<CreateBaikeBean>, private val baseActivity: BaseActivity, internal val mAdapter: Ref.ObjectRef<BaseRecyclerAdapter<CreateBaikeBean>>, layoutId: Int, data: List<CreateBaikeBean>) : BaseRecyclerAdapter<CreateBaikeBean>(layoutId, data) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if (holder is MainViewHolder) {
            // The bean is read from the list given to this class, not from the data passed to the
            // base adapter, so position must be valid in that list.
            val bean = list[position]
            // initData runs before setData on the same selector each time a row is bound.
            holder.itemView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_cyzp_item_zp).initData(baseActivity, CreateBaikeActivity3.SELECT_LIMIT_NUM_CANYU, bean.requestCode, null, App.displayW, 4, R.drawable.fb_jsl_sctp)
            holder.itemView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_cyzp_item_zp).setData(baseActivity, bean.photoList)
            // Rows are recycled, so the stored selector is always the one from this bean's most
            // recent bind.
            bean.layoutPhotoSelect = holder.itemView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_cyzp_item_zp)
            holder.itemView.findViewById<LayoutTextWithEdit>(R.id.zuopinmingcheng_item_zp).contentText.setText(bean.name)
            holder.itemView.findViewById<LayoutTextWithEdit>(R.id.zuopinlianjie_item_zp).contentText.setText(bean.url)
            // Each listener receives the bean and the position it had at bind time.
            holder.itemView.findViewById<LayoutTextWithEdit>(R.id.zuopinmingcheng_item_zp).setOnClickListener(ZpNameClickListener(holder.itemView, this@MainZpItemAdapter, bean, position))
            holder.itemView.findViewById<LayoutTextWithEdit>(R.id.zuopinlianjie_item_zp).setOnClickListener(ZpLinkClickListener(holder.itemView, this@MainZpItemAdapter, bean, position))
            holder.itemView.findViewById<ImageButton>(R.id.delete_baike_item_zp).setOnClickListener(ZpDeleteClickListener(this@MainZpItemAdapter, bean, position))
        }
    }

}
