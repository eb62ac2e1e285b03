/*
 * Passes the dialog's confirm action to the fragment's requestDeleteComment, reaching the fragment
 * through the click listener.
 */
package meldeno.yd.test.module.fragment

import cn.beldarix.baseframe.base.BaseDialogFragment

class MainListDeleteDismissListener(private val clickListener: MainListDeleteClickListener): BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick() {
        clickListener.fragment.requestDeleteComment()
    }

}
