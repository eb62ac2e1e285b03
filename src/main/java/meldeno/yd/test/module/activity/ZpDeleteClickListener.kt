/*
 * Click handler for a module row's delete button. It shows a confirmation dialog and, on confirm,
 * removes the row's item from the MainZpItemAdapter's list, then refreshes the adapter held in
 * that adapter's mAdapter reference.
 */
package meldeno.yd.test.module.activity

import android.view.View

import cn.beldarix.baseframe.base.BaseDialogFragment

import meldeno.yd.test.module.bean.CreateBaikeBean
import meldeno.yd.test.module.dialog.AppTipDialogFragment

internal class ZpDeleteClickListener(private val adapter: MainZpItemAdapter, private val info: CreateBaikeBean, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        val dialog = AppTipDialogFragment.newInstance("确定删除该模块吗？")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // Matches the item by identity rather than by a stored index, so the right item is
                // removed even after rows shift; if no item matches, the adapter is only
                // refreshed.
                val index = adapter.list.indexOfFirst { it === info }
                if (index >= 0) adapter.list.removeAt(index)
                (adapter.mAdapter.element
                        ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized"))
                        .notifyDataSetChanged()
            }
        }
        dialog.show(adapter.activity.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
