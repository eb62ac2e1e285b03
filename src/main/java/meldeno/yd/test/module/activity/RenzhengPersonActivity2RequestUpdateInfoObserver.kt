/*
 * On a successful update response, stops the loading state and posts an UpdateEvent of type 1 on
 * the default EventBus. It then shows a tip dialog whose confirmation finishes the activity.
 */
package meldeno.yd.test.module.activity

import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.BaseView
import cn.beldarix.baseframe.base.HttpObserver

import org.greenrobot.eventbus.EventBus

import meldeno.yd.test.R
import meldeno.yd.test.module.dialog.AppTipDialogFragment

class RenzhengPersonActivity2RequestUpdateInfoObserver(
    val activity: RenzhengPersonActivity2,
    baseActivity: BaseActivity,
    baseView: BaseView
) :
    HttpObserver<String>(baseActivity, baseView) {
    override fun next(t: BaseResponse<String>) {
        activity.setLoading(false)
        val updateEvent = UpdateUserInfoActivity.UpdateEvent()
        updateEvent.setType(1)
        // The event is posted before the dialog appears, so subscribers receive it even if the
        // user never confirms.
        EventBus.getDefault().post(updateEvent)
        val dialogFragment =
            AppTipDialogFragment.newInstance(
                "您好！您的认证信息已提交由人工审核，审核时间将会在七个工作日内完成，感谢您认证影文艺平台。",
                true,
                false,
                "我知道了",
                "取消",
                R.color.main_color,
                R.color.black,
                true
            )
        // The dismiss listener reaches the activity through this observer's public activity
        // property.
        dialogFragment.setMOnDismissListener(
            RenzhengPersonActivity2RequestUpdateInfoDismissListener(
                this
            )
        )
        dialogFragment.show(
            activity.supportFragmentManager,
            AppTipDialogFragment::class.java.name
        )
    }
}
