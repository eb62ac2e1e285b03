/*
 * Click listener for a module row's delete button: it shows a confirmation dialog and, on confirm,
 * removes the bean from the adapter's list and refreshes the adapter held in its shared reference.
 */
package meldeno.yd.test.module.activity

import android.view.View

import cn.beldarix.baseframe.base.BaseDialogFragment

import meldeno.yd.test.module.bean.CreateBaikeBean
import meldeno.yd.test.module.dialog.AppTipDialogFragment

class DeleteClickListener(val adapter:MainZpItemRecyclerAdapter, val info: CreateBaikeBean, val position:Int) :View.OnClickListener{
    override fun onClick(v: View?) {
        val appTipDialogFragment = AppTipDialogFragment.newInstance("确定删除该模块吗？")
        appTipDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener{
            override fun onConfirmClick() {
                // Found by identity, so the stored position goes unused, and a bean already
                // removed just skips the removal.
                val index = adapter.list.indexOfFirst { it === info }
                if (index >= 0) adapter.list.removeAt(index)
                (adapter.mAdapter.element ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized")).notifyDataSetChanged()
            }
        }
        appTipDialogFragment.show(adapter.activity.supportFragmentManager,AppTipDialogFragment::class.java.name)
    }

}
