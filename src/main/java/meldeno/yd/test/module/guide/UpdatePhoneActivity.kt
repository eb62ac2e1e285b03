/*
 * Runs a two-step phone change. The code button checks the number and requests an SMS code, and on
 * success it starts a 60-second countdown. The 完成 button checks the number and the code, then
 * sends both to bindPhone. On success it saves either the login info or the phone, broadcasts an
 * UpdateEvent and calls bound(). Subclasses override title() and bound() to reuse this flow, as
 * BindPhoneActivity does.
 */
package meldeno.yd.test.module.guide

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.RelativeLayout

import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.LoginInfoBean
import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.setPhone
import cn.beldarix.baseframe.util.sharedPreferences
import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.widget.TypeFaceEditText
import cn.beldarix.baseframe.widget.TypeFaceTextView

import org.greenrobot.eventbus.EventBus

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.activity.UpdateUserInfoActivity
import meldeno.yd.test.util.LoginUtil

/**
 * 更换手机号: a new phone number confirmed by SMS code is bound to the account (user/update_band_phone).
 */
open class UpdatePhoneActivity : AppBaseActivity() {
    /**
     * At most one countdown runs at a time: startTimer cancels the old one first, and onDestroy
     * cancels it so no tick touches a destroyed view.
     */
    private var timer: CountDownTimer? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_phone
    }

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    protected open fun title(): String = "更换手机号"

    override fun initView() {
        StringUtil.setFullScreenAndMargin(immersionBar, mContext, findViewById<RelativeLayout>(R.id.header_layout))
        findViewById<TypeFaceTextView>(R.id.biaoti_text).text = title()
        val phoneEdit = findViewById<TypeFaceEditText>(R.id.phone_edit)
        val codeEdit = findViewById<TypeFaceEditText>(R.id.code_edit)
        val codeTime = findViewById<TypeFaceTextView>(R.id.code_time_text)
        codeTime.setOnClickListener {
            if (isFastClick()) return@setOnClickListener
            val phone = phoneEdit.text.toString()
            if (!StringUtil.isPhoneNo(phone)) {
                showToast(mContext, "请输入正确的手机号")
                return@setOnClickListener
            }
            // The button is disabled before the request so a second tap cannot send another code.
            // An error enables it again, while success keeps it off until the countdown ends.
            codeTime.isEnabled = false
            mContext.addSub().add(HttpClient.create().sendCode(phone, SMS_ACTION).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpObserver<String>(mContext, this) {
                        override fun next(t: BaseResponse<String>) {
                            showToast(mContext, "验证码已发送")
                            startTimer(codeTime)
                        }

                        override fun error(errorInfo: String?) {
                            super.error(errorInfo)
                            codeTime.isEnabled = true
                        }
                    }))
        }
        val confirm = findViewById<TypeFaceTextView>(R.id.fabiao_text)
        confirm.text = "完成"
        confirm.visibility = View.VISIBLE
        confirm.setOnClickListener {
            if (isFastClick()) return@setOnClickListener
            val phone = phoneEdit.text.toString()
            val code = codeEdit.text.toString()
            if (!StringUtil.isPhoneNo(phone)) {
                showToast(mContext, "请输入正确的手机号")
            } else if (code.isEmpty()) {
                showToast(mContext, "验证码不能为空")
            } else {
                AppUtil.hideInput(this)
                requestBindPhone(phone, code)
            }
        }
    }

    private fun startTimer(codeTime: TypeFaceTextView) {
        timer?.cancel()
        // Ticks once a second for 60 seconds. For example, 42300 ms remaining shows "42秒" because
        // integer division drops the fraction.
        timer = object : CountDownTimer(60_000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                codeTime.text = (millisUntilFinished / 1000).toString() + "秒"
            }

            override fun onFinish() {
                // This is the only place the button is enabled again after a successful send, and
                // it is relabelled 重新获取.
                codeTime.isEnabled = true
                codeTime.text = "重新获取"
            }
        }.start()
    }

    private fun requestBindPhone(phone: String, code: String) {
        // setLoading(false) is called only in next, and errors are left to HttpObserver.
        setLoading(true)
        mContext.addSub().add(HttpClient.create().bindPhone(phone, code).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<LoginInfoBean>(mContext, this) {
                    override fun next(t: BaseResponse<LoginInfoBean>) {
                        setLoading(false)
                        val data = t.data
                        // A response that carries a token is treated as a full login and saved
                        // through LoginUtil. Otherwise only the new phone is written to shared
                        // preferences.
                        if (data != null && !data.token.isNullOrEmpty()) LoginUtil.setLoginInfo(mContext, data)
                        else mContext.sharedPreferences().setPhone(phone)
                        // Posted before bound() so that listeners such as LoginRegisterActivity
                        // can react to the change.
                        EventBus.getDefault().post(UpdateUserInfoActivity.UpdateEvent())
                        bound()
                    }
                }))
    }

    /**
     * For a plain phone change this shows a toast and closes. BindPhoneActivity overrides it to
     * open the main screen instead.
     */
    protected open fun bound() {
        showToast(mContext, "手机号更换成功")
        finish()
    }

    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }

    companion object {
        /**
         * Passed as the action argument of sendCode for every code request on this screen.
         */
        const val SMS_ACTION = 1
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, UpdatePhoneActivity::class.java))
        }
    }
}
