/*
 * Binds each CreateBaikeBean in list to a row with a title field, a content field and a delete
 * button. Taps on the title or content pass that row's TextView and bean to the activity's input
 * dialogs. The delete button asks for confirmation first; on confirm it removes the bean from list
 * and redraws through the adapter stored in mAdapter, which is read only at that moment.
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

class MainItemRecyclerAdapter internal constructor(private val activity: CreateBaikeActivity2,
                                                   private val list: ArrayList<CreateBaikeBean>,
                                                   private val mAdapter: Ref.ObjectRef<BaseRecyclerAdapter<CreateBaikeBean>?>,
                                                   layoutId: Int,
                                                   data: List<CreateBaikeBean>) : BaseRecyclerAdapter<CreateBaikeBean>(layoutId, data) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if (holder !is MainViewHolder) return
        // The position indexes list, so list needs an entry at every position this adapter binds.
        val info = list[position]
        val itemView = holder.itemView
        val titleTextView = itemView.findViewById<LayoutTextWithEdit>(R.id.baike_item).titleText
        titleTextView.text = info.name
        titleTextView.hint = info.keyHint
        // Each listener captures this row's bean, so the dialog edits the bean shown when the row
        // was bound.
        titleTextView.setOnClickListener({ activity.openInputTitleDialog(titleTextView, info) })
        val contentTextView = itemView.findViewById<LayoutTextWithEdit>(R.id.baike_item).contentText
        contentTextView.text = info.values
        contentTextView.hint = info.valueHint
        contentTextView.setOnClickListener({ activity.openInputContentDialog(contentTextView, info) })
        itemView.findViewById<ImageButton>(R.id.delete_baike_item).setOnClickListener(View.OnClickListener {
            val tipDialog = AppTipDialogFragment.newInstance("确定删除该自定义项吗？")
            tipDialog.mOnDismissListener=object :BaseDialogFragment.OnDismissListener{
                override fun onConfirmClick() {
                    // The search is by identity rather than by position, so later removals that
                    // shift indices still remove this exact bean. If the bean is already gone,
                    // nothing is removed.
                    val index = list.indexOfFirst { it === info }
                    // If mAdapter.element is still null, the refresh below throws
                    // UninitializedPropertyAccessException, so the reference must be filled before
                    // any delete is confirmed.
                    if (index >= 0) list.removeAt(index)
                    (mAdapter.element
                            ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized"))
                            .notifyDataSetChanged()
                }
            }
            tipDialog.show(activity.supportFragmentManager, AppTipDialogFragment::class.java.name)

        })
    }


}
