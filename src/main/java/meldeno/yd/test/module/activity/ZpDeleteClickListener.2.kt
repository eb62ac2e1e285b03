/*
 * Handles the delete button of a MainZpItemRecyclerAdapter row. It shows an AppTipDialogFragment,
 * and on confirm it removes info from the adapter's list and refreshes through the adapter held in
 * its mAdapter reference.
 */
package meldeno.yd.test.module.activity

import android.view.View

import cn.beldarix.baseframe.base.BaseDialogFragment

import meldeno.yd.test.module.bean.CreateBaikeBean
import meldeno.yd.test.module.dialog.AppTipDialogFragment

internal class ZpDeleteClickListener(private val adapter: MainZpItemRecyclerAdapter,
                                     private val info: CreateBaikeBean,
                                     private val position: Int) : View.OnClickListener {
    override fun onClick(it: View?) {
        val tipDialog = AppTipDialogFragment.newInstance("确定删除该模块吗？")
        tipDialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // The search is by identity, not the stored position, so the right bean is removed
                // even after indices shift. A bean that is already gone is skipped.
                val index = adapter.list.indexOfFirst { it === info }
                if (index >= 0) adapter.list.removeAt(index)
                (adapter.mAdapter.element
                        ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized"))
                        .notifyDataSetChanged()
            }
        }
        tipDialog.show(adapter.activity.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
