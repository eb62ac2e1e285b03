package meldeno.yd.test.module.guide

import android.content.Context
import android.content.Intent

import cn.beldarix.baseframe.util.showToast

import meldeno.yd.test.MainActivity

/**
 * 绑定手机号: after a WeChat/QQ sign-in with no phone, binds one (same form as UpdatePhoneActivity),
 * then opens the main screen.
 */
class BindPhoneActivity : UpdatePhoneActivity() {

    override fun title(): String = "绑定手机号"

    override fun bound() {
        showToast(mContext, "绑定成功")
        MainActivity.newInstance(mContext)
        finish()
    }

    companion object {
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, BindPhoneActivity::class.java))
        }
    }
}
