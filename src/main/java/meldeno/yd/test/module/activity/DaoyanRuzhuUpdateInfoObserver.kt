/*
 * Handles a successful info-submission response. It clears the activity's loading state and shows
 * a tip dialog saying the details await manual review within seven working days. Confirming that
 * dialog finishes the activity. Only the success path is overridden here.
 */
package meldeno.yd.test.module.activity

import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.BaseView
import cn.beldarix.baseframe.base.HttpObserver

import meldeno.yd.test.R
import meldeno.yd.test.module.dialog.AppTipDialogFragment

class DaoyanRuzhuUpdateInfoObserver(private val outer:DaoyanRuzhuActivity, activity: BaseActivity, view: BaseView) :
        HttpObserver<String>(activity, view) {
    override fun next(t: BaseResponse<String>) {
        // Loading is switched off before the dialog is built and shown.
        outer.setLoading(false)
        val content = "您好！您的入驻信息已提交由人工审核，审核时间将会在七个工作日内完成，感谢您入驻影文艺平台。"
        val appTipDialogFragment =
                AppTipDialogFragment.newInstance(content, true, false, "我知道了", "取消", R.color.main_color, R.color.black, true)
        appTipDialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                outer.finish()
            }
        })
        // The fragment's class name doubles as its transaction tag.
        appTipDialogFragment.show(outer.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

}
