/*
 * Passes the delete confirmation back to the VodListFragment held by the click listener that
 * opened the dialog.
 */
package meldeno.yd.test.module.fragment

import cn.beldarix.baseframe.base.BaseDialogFragment

internal class VodListDeleteDismissListener(private val parent: VodListDeleteClickListener) : BaseDialogFragment.OnDismissListener {
    /**
     * Confirming the dialog calls the fragment's requestDeleteComment.
     */
    override fun onConfirmClick() {
                parent.fragment.requestDeleteComment()
    }
}
