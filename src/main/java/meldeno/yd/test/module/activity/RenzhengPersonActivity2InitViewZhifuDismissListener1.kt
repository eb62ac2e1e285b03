package meldeno.yd.test.module.activity

import cn.beldarix.baseframe.base.BaseDialogFragment

/**
 * The pay way picked for a new 职业证件 (kind 0) application: it is kept for the add request and
 * the pay channel, then the proof images are uploaded and the application is sent.
 */
open class RenzhengPersonActivity2InitViewZhifuDismissListener1(
    private val listener: RenzhengPersonActivity2InitViewClickListener
) : BaseDialogFragment.OnDismissListener {
    override fun onDismissClick(type: Int) {
        val activity = listener.activity
        activity.way = type
        activity.uploadUrlJust(activity.headIconJust, 114)
    }
}
