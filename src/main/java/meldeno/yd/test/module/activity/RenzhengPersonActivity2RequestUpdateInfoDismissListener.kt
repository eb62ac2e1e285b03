/*
 * Closes the certification activity when the user confirms the tip dialog shown after a successful
 * submission.
 */
package meldeno.yd.test.module.activity

import cn.beldarix.baseframe.base.BaseDialogFragment

class RenzhengPersonActivity2RequestUpdateInfoDismissListener(private val observer: RenzhengPersonActivity2RequestUpdateInfoObserver) :
    BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        observer.activity.finish()
    }
}
