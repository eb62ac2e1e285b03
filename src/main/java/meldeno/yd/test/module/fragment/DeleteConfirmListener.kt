/*
 * Once the user confirms the delete dialog, this tells the owning list fragment to delete its
 * selected items through requestDeleteComment.
 */
package meldeno.yd.test.module.fragment

import cn.beldarix.baseframe.base.BaseDialogFragment

class DeleteConfirmListener(private val listener: DeleteSelectedClickListener) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        listener.fragment.requestDeleteComment()
    }

}
