/*
 * Binds each editable attribute row to its views. Tapping the title or content field opens an
 * input dialog in CreateBaikeActivity2, and the delete button asks for confirmation before it
 * removes the row. Row data is read from `list`. The shared `mAdapter` reference is read only when
 * a deletion is confirmed, so it must be filled in by then.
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

class MainItemRecyclerAdapter(
        private val activity: CreateBaikeActivity2,
        private val list: ArrayList<CreateBaikeBean>,
        private val mAdapter: Ref.ObjectRef<BaseRecyclerAdapter<CreateBaikeBean>>,
        layoutId: Int, data: List<CreateBaikeBean>) : BaseRecyclerAdapter<CreateBaikeBean>(layoutId, data) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position0: Int) {
        if (holder is MainViewHolder) {
            // Indexes `list` with the bound position, so the position must be within range of
            // `list` or this throws IndexOutOfBoundsException.
            val info = list[position0]
            val item = holder.itemView
            val attrTitle = item.findViewById<LayoutTextWithEdit>(R.id.baike_item).titleText
            attrTitle.text = info.name
            attrTitle.hint = info.keyHint
            attrTitle.setOnClickListener {
                activity.openInputTitleDialog(attrTitle, info)
            }
            val attrContent = item.findViewById<LayoutTextWithEdit>(R.id.baike_item).contentText
            attrContent.text = info.values
            attrContent.hint = info.valueHint
            attrContent.setOnClickListener {
                activity.openInputContentDialog(attrContent, info)
            }
            val delete = item.findViewById<ImageButton>(R.id.delete_baike_item)
            delete.setOnClickListener {
                val dialog = AppTipDialogFragment.newInstance("确定删除该自定义项吗？")
                dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        // Finds the row again by identity when the deletion is confirmed, because
                        // earlier deletions may have shifted its position. If the row is already
                        // gone, nothing is removed but the list is still refreshed.
                        val index = list.indexOfFirst { it === info }
                        if (index >= 0) list.removeAt(index)
                        (mAdapter.element
                                ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized"))
                                .notifyDataSetChanged()
                    }
                }
                dialog.show(activity.supportFragmentManager, AppTipDialogFragment::class.java.name)
            }
        }
    }
}
