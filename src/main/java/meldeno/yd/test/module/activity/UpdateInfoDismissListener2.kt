/*
 * When the tip dialog's confirm button is pressed, finishes the activity held by the owning
 * UpdateInfoObserver2.
 */
package meldeno.yd.test.module.activity

import cn.beldarix.baseframe.base.BaseDialogFragment

class UpdateInfoDismissListener2(private val observer: UpdateInfoObserver2) : BaseDialogFragment.OnDismissListener{
    /**
     * 确定按钮点击回调
     */
    override fun onConfirmClick() {
        observer.activity.finish()
    }

}
