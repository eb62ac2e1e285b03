/*
 * Handles a successful response by first turning off the activity's loading state, then showing a
 * tip dialog with a fixed message. The dismiss listener is attached before show, so confirming the
 * dialog runs UpdateInfoDismissListener1, which finishes the same activity.
 */
package meldeno.yd.test.module.activity

import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.BaseView
import cn.beldarix.baseframe.base.HttpObserver

import meldeno.yd.test.R
import meldeno.yd.test.module.dialog.AppTipDialogFragment

class UpdateInfoObserver1(val activity: JubenRuzhuActivity,baseActivity: BaseActivity,baseView: BaseView):HttpObserver<String>(baseActivity,baseView){

    override fun next(t: BaseResponse<String>) {
        activity.setLoading(false)
        val dialog = AppTipDialogFragment.newInstance("您好！您的入驻信息已提交由人工审核，审核时间将会在七个工作日内完成，感谢您入驻影文艺平台。",true,false,"我知道了","取消",R.color.main_color,R.color.black,true)
        dialog.mOnDismissListener = UpdateInfoDismissListener1(this)
        // The dialog's class name is used as its fragment tag.
        dialog.show(activity.supportFragmentManager,AppTipDialogFragment::class.java.name)
    }

}
