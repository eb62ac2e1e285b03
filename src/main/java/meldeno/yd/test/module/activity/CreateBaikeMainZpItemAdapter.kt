/*
 * Binds each work-item row of a RecyclerView to a CreateBaikeBean: a photo selector, a name field,
 * a link field and a delete button. initView reads the bean from the list given to this adapter
 * and fills the views from it. It then stores the photo selector back on the bean and attaches
 * click listeners that receive the row view, this adapter, the bean and its position.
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

class CreateBaikeMainZpItemAdapter(private val createBaikeActivity: CreateBaikeActivity,
                                   private val list: ArrayList<CreateBaikeBean>,
                                   private val baseActivity: BaseActivity,
                                   private val mAdapter: Ref.ObjectRef<CreateBaikeMainZpItemAdapter>,
                                   layoutRes: Int,
                                   list1: List<CreateBaikeBean>) : BaseRecyclerAdapter<CreateBaikeBean>(layoutRes, list1) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return  MainViewHolder(view)
    }

    /**
     * Holders other than MainViewHolder are left unbound.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is  MainViewHolder){
            // Indexes the constructor's list, not the one passed to the base adapter, so both must
            // hold the same items in the same order.
            val bean = list[position]
            val view  = holder.itemView
            var layoutPhotoSelect =
                    view.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_cyzp_item_zp)
            // Configures the selector with the activity's limit and the bean's requestCode before
            // setData loads the bean's photos into it.
            layoutPhotoSelect.initData(baseActivity,CreateBaikeActivity.SELECT_LIMIT_NUM_CANYU, bean.requestCode,null
                    ,App.displayW,4, R.drawable.fb_jsl_sctp)
            layoutPhotoSelect = view.findViewById(R.id.layout_photo_select_cyzp_item_zp)
            layoutPhotoSelect.setData(baseActivity,bean.photoList)
            // Keeps the row's selector on the bean, so code holding only the bean can reach it.
            bean.layoutPhotoSelect = view.findViewById(R.id.layout_photo_select_cyzp_item_zp)


            view.findViewById<LayoutTextWithEdit>(R.id.zuopinmingcheng_item_zp)
                    .contentText
                    .setText(bean.name)
            view.findViewById<LayoutTextWithEdit>(R.id.zuopinlianjie_item_zp).contentText.text = bean.url

            view.findViewById<LayoutTextWithEdit>(R.id.zuopinmingcheng_item_zp).setOnClickListener(ZpNameClickListener(view, this, bean, position))
            view.findViewById<LayoutTextWithEdit>(R.id.zuopinlianjie_item_zp).setOnClickListener(
                    ZpLinkClickListener(view, this, bean, position))
            view.findViewById<ImageButton>(R.id.delete_baike_item_zp).setOnClickListener(ZpDeleteClickListener(this,bean,position))

        }

    }
}
