/*
 * Handles the delete button. When the fragment's mListId holds at least one id, it shows an
 * AppTipDialogFragment on the child fragment manager; otherwise it shows a toast.
 */
package meldeno.yd.test.module.fragment

import android.view.View
import cn.beldarix.baseframe.util.showToast
import meldeno.yd.test.module.dialog.AppTipDialogFragment

class MainListDeleteClickListener(val fragment: MainListFragment):View.OnClickListener {

    override fun onClick(it: View) {
        if (fragment.mListId.isNotEmpty()){
            val dialog = AppTipDialogFragment.newInstance("确定删除已选择的数据吗？")
            // The dismiss listener holds this instance so it can reach the fragment on confirm.
            dialog.setOnDismissListener(MainListDeleteDismissListener(this))
            dialog.show(fragment.childFragmentManager,AppTipDialogFragment::class.java.name)
        }else{
            fragment.mContext.showToast("请至少选择一个")
        }
    }
}
