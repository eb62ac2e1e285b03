package meldeno.yd.test.module.fragment

import cn.beldarix.baseframe.base.BaseDialogFragment

internal class VodListFragmentInitViewLambda1Dismiss(private val parent: VodListFragmentInitViewLambda1) : BaseDialogFragment.OnDismissListener {
    /**
     * Confirming the dialog calls the fragment's requestDeleteComment.
     */
    override fun onConfirmClick() {
                parent.fragment.requestDeleteComment()
    }
}
