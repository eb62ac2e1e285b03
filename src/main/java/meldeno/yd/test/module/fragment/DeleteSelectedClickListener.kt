/*
 * Handles the delete button by checking the fragment's mListId selection. If anything is selected
 * it shows a confirmation dialog, and otherwise it shows a toast.
 */
package meldeno.yd.test.module.fragment

import android.view.View

import cn.beldarix.baseframe.util.showToast

import meldeno.yd.test.module.dialog.AppTipDialogFragment

class DeleteSelectedClickListener(val fragment: FaxianListFragment) : View.OnClickListener {
    override fun onClick(it: View) {
        if (fragment.mListId.isNotEmpty()) {
            val appTipDialogFragment = AppTipDialogFragment.newInstance("确定删除已选择的数据吗？")
            // The confirm listener keeps a reference to this click listener so it can reach the
            // fragment when the user confirms.
            appTipDialogFragment.setOnDismissListener(DeleteConfirmListener(this))
            appTipDialogFragment.show(fragment.childFragmentManager, AppTipDialogFragment::class.java.name)
        } else {
            fragment.mContext.showToast("请至少选择一个")
        }
    }
}
