package meldeno.yd.test.module.activity

import cn.beldarix.baseframe.base.BaseDialogFragment

/** Closes the screen once the user acknowledges the notice. */
class AppTipDismissListener(private val activity: RenzhengQiyeActivity2) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        activity.finish()
    }
}
