/*
 * Handles the delete tap in edit mode. If the fragment's mListId holds any selected items, it
 * shows a confirmation dialog whose dismissal goes to VodListDeleteDismissListener; otherwise a
 * toast asks the user to pick at least one item.
 */
package meldeno.yd.test.module.fragment

import android.view.View

import cn.beldarix.baseframe.util.showToast

import meldeno.yd.test.module.dialog.AppTipDialogFragment

class VodListDeleteClickListener(val fragment: VodListFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if(!fragment.mListId.isEmpty()){
            val dialog = AppTipDialogFragment.newInstance("确定删除已选择的数据吗？")
            dialog.setOnDismissListener(VodListDeleteDismissListener(this))
            dialog.show(fragment.childFragmentManager,AppTipDialogFragment::class.java.name)
        }else{
            fragment.mContext.showToast("请至少选择一个")
        }
    }
}
