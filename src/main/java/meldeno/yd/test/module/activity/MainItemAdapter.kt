/*
 * Binds each bean to a row with title and content fields plus a delete button. Tapping either
 * field hands its TextView and the bean to the activity's input dialogs. A confirmed delete
 * removes the bean and refreshes the adapter held in the shared reference, which must be set
 * before any confirmation.
 */
package meldeno.yd.test.module.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton

import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.util.MainViewHolder

import kotlin.jvm.internal.Ref

import meldeno.yd.test.R
import meldeno.yd.test.module.bean.CreateBaikeBean
import meldeno.yd.test.module.dialog.AppTipDialogFragment
import meldeno.yd.test.widget.LayoutTextWithEdit

class MainItemAdapter(val activity:CreateBaikeActivity3,val list:ArrayList<CreateBaikeBean>,val mAdapter: Ref.ObjectRef<BaseRecyclerAdapter<CreateBaikeBean>>,itemId:Int,dataList:List<CreateBaikeBean>):BaseRecyclerAdapter<CreateBaikeBean>(itemId,dataList){
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder){
            // Reads from list, not the dataList passed to the base class, so list must hold at
            // least as many items as the adapter reports.
            val info = list[position]
            val itemView = holder.itemView
            val title = itemView.findViewById<LayoutTextWithEdit>(R.id.baike_item).titleText
            title.text = info.name
            title.hint = info.keyHint
            title.setOnClickListener {
                activity.openInputTitleDialog(title,info)
            }
            val content = itemView.findViewById<LayoutTextWithEdit>(R.id.baike_item).contentText
            content.text = info.values
            content.hint = info.valueHint
            content.setOnClickListener {
                activity.openInputContentDialog(content,info)
            }

            val delete = itemView.findViewById<ImageButton>(R.id.delete_baike_item)
            delete.setOnClickListener {
                // Ask for confirmation before removing the custom item
                val appTipDialogFragment = AppTipDialogFragment.newInstance("确定删除该自定义项吗？")
                appTipDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener{
                    override fun onConfirmClick() {
                        // Matches by identity rather than the bound position, since earlier
                        // deletions shift indexes. If the bean is already gone, nothing is removed
                        // but the adapter is still refreshed, and a null reference throws.
                        val index = list.indexOfFirst { it === info }
                        if (index >= 0) list.removeAt(index)
                        (mAdapter.element ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized")).notifyDataSetChanged()
                    }
                }
                // Shown with the dialog class name as its fragment tag.
                appTipDialogFragment.show(activity.supportFragmentManager,AppTipDialogFragment::class.java.name)
            }
        }
    }
}
