/*
 * Builds the sign-in screen. Each button opens PhoneCodeActivity with its own mode number (3 for
 * the two logins, 0 for register, 2 for forgotten password), opens an agreement page, or starts a
 * WeChat or QQ sign-in. The login, WeChat and QQ buttons go through agreed(), so they need the
 * agreement checkbox ticked. Register and forgotten password only guard against fast taps. The
 * screen closes when an UpdateEvent arrives and isLoginOnly() returns true.
 */
package meldeno.yd.test.module.guide

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.widget.TypeFaceTextView

import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.activity.UpdateUserInfoActivity

/**
 * The login screen every login gate opens: SMS-code or password login, register and forgot password
 * (PhoneCodeActivity in the matching mode), WeChat or QQ sign-in. Closes once a login succeeded.
 */
class LoginRegisterActivity : AppBaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_login_register
    }

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun initView() {
        immersionBar.transparentStatusBar().init()
        findViewById<TypeFaceTextView>(R.id.code_login_text).setOnClickListener {
            // Mode 3 with isShowXieyi false opens code login, and the password button adds
            // isLoginByPwd to the same mode.
            if (agreed()) PhoneCodeActivity.newInstance(mContext, 3, "验证码登录", isShowXieyi = false)
        }
        findViewById<TypeFaceTextView>(R.id.pwd_login_text).setOnClickListener {
            if (agreed()) PhoneCodeActivity.newInstance(mContext, 3, "密码登录", isShowXieyi = false, isLoginByPwd = true)
        }
        findViewById<TypeFaceTextView>(R.id.register_text).setOnClickListener {
            if (!isFastClick()) PhoneCodeActivity.newInstance(mContext, 0, "注册", isRegister = true, confirmStr = "注册")
        }
        findViewById<TypeFaceTextView>(R.id.forget_pwd_text).setOnClickListener {
            if (!isFastClick()) {
                PhoneCodeActivity.newInstance(mContext, 2, "忘记密码", isShowXieyi = false, isUpdatePwd = true, confirmStr = "确认修改")
            }
        }
        findViewById<View>(R.id.weixin_imgbtn).setOnClickListener {
            if (agreed()) weixinLogin()
        }
        findViewById<View>(R.id.qq_imgbtn).setOnClickListener {
            if (agreed()) qqLogin()
        }
        findViewById<View>(R.id.agree_layout).setOnClickListener {
            // Tapping anywhere on the row toggles agree_img, and that selected state is the only
            // consent record agreed() checks.
            findViewById<ImageView>(R.id.agree_img).isSelected = !findViewById<ImageView>(R.id.agree_img).isSelected
        }
        findViewById<TypeFaceTextView>(R.id.yonghuxieyi).setOnClickListener {
            if (!isFastClick()) XieyiActivity.newInstance(mContext, XieyiActivity.TYPE_XIEYI_PERSON, "用户服务协议")
        }
        findViewById<TypeFaceTextView>(R.id.yinsizhengce).setOnClickListener {
            if (!isFastClick()) XieyiActivity.newInstance(mContext, XieyiActivity.TYPE_XIEYI_YINSI, "隐私协议")
        }
    }

    private fun agreed(): Boolean {
        // The fast-click check runs first, so a quick second tap returns false without showing the
        // toast.
        if (isFastClick()) return false
        if (!findViewById<ImageView>(R.id.agree_img).isSelected) {
            showToast(mContext, "请阅读并同意服务协议和隐私协议")
            return false
        }
        return true
    }

    private fun qqLogin() {
        // Asks the QQ SDK for the user's profile. On completion the uid, name and iconurl values
        // go to requestQQLogin, and any missing key is sent as an empty string.
        UMShareAPI.get(mContext).getPlatformInfo(mContext, SHARE_MEDIA.QQ, object : UMAuthListener {
            override fun onStart(platform: SHARE_MEDIA) {}

            override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
                requestQQLogin(data["uid"] ?: "", data["name"] ?: "", data["iconurl"] ?: "")
            }

            // Failure and cancel only show a toast, and no login request is made.
            override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
                showToast(mContext, "QQ登录失败")
            }

            override fun onCancel(platform: SHARE_MEDIA, action: Int) {
                showToast(mContext, "QQ登录已取消")
            }
        })
    }

    /**
     * The event is delivered on the main thread, so finish() is called there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoActivity.UpdateEvent) {
        // UpdatePhoneActivity posts this event after a successful binding, and this screen closes
        // only when isLoginOnly() also holds.
        if (isLoginOnly()) finish()
    }

    companion object {
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, LoginRegisterActivity::class.java))
        }
    }
}
