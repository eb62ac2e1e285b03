/*
 * Lets the user set or change a password by entering a phone number, requesting a verification
 * code and then submitting the code with the old, new and confirmed passwords. Tapping the code
 * button checks the phone number and disables the button before requestGetCode runs. On success,
 * next() starts a Timer whose ticks go through mHandler, so initTime counts the shared time field
 * down on the main thread until the button is enabled again. Submitting runs a chain of field
 * checks before requestUpdatePwd, whose successful response stores login info, posts an update
 * event and closes the screen.
 */
package meldeno.yd.test.module.guide

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.InputFilter
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.LoginInfoBean
import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.FastClickUtil
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.util.showToastCenterText

import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_genghuan_pwd.*

import org.greenrobot.eventbus.EventBus

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.activity.UpdateUserInfoActivity
import meldeno.yd.test.util.LoginUtil

class UpdatePwdActivity : AppBaseActivity() {
    override fun getEmptyLayout(): View {
        val rootLayout = findViewById<LinearLayout>(R.id.root_layout)
        return rootLayout
    }

    companion object {
        /**
         * Starts the screen with title and type as extras, which onCreate reads back.
         */
        fun newInstance(mContext: Context, type: Int = 2, title: String = "密码设置") {
            mContext.startActivity(Intent(mContext, UpdatePwdActivity::class.java)
                    .putExtra("title", title)
                    .putExtra("type", type))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_genghuan_pwd
    }

    private var title = ""
    private var type = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("title")
        // If the extra is missing, type keeps its default of 2; it is later sent with the code
        // request.
        type = intent.getIntExtra("type", type)
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Show the soft keyboard for the phone field once the layout is ready
        phone_edit.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                phone_edit.viewTreeObserver.removeOnGlobalLayoutListener(this)
                phone_edit.postDelayed(Runnable { showSoft(phone_edit) }, 100)
            }
        })
    }

    override fun initView() {
        StringUtil.setFullScreenAndMargin(immersionBar, mContext, header_layout)
        biaoti_text.text = title
        fabiao_text.text = "完成"
        fabiao_text.visibility = View.VISIBLE
        fabiao_text.setOnClickListener {
            // Taps that FastClickUtil reports as too fast are ignored.
            if (!FastClickUtil.isFastClick()) {
                val phone = phone_edit.text.toString()
                // The checks run in field order and stop at the first failure; an empty field
                // shows its own hint as the toast, so the hint text doubles as the prompt.
                if (!StringUtil.isPhoneNo(phone)) {
                    showToast("请输入正确的手机号")
                } else {
                    val code = code_edit.text.toString()
                    if (code.isEmpty()) {
                        showToast(code_edit.hint.toString())
                    } else {
                        val pwd = mima_edit.text.toString()
                        if (pwd.isEmpty()) {
                            showToast(mima_edit.hint.toString())
                        } else {
                            val newPwd = mima_edit_xin.text.toString()
                            if (newPwd.isEmpty()) {
                                showToast(mima_edit_xin.hint.toString())
                            } else {
                                val newPwd2 = mima_edit_queren.text.toString()
                                if (newPwd2.isEmpty()) {
                                    showToast(mima_edit_queren.hint.toString())
                                } else if (newPwd != newPwd2) {
                                    showToast("两次新密码不一致")
                                } else {
                                    AppUtil.hideInput(this)
                                    requestUpdatePwd(phone, code, pwd, newPwd)
                                }
                            }
                        }
                    }
                }
            }
        }

        code_time_text.setOnClickListener {
            if (!FastClickUtil.isFastClick()) {
                val phone = phone_edit.text.toString()
                if (!StringUtil.isPhoneNo(phone)) {
                    showToast("请输入正确的手机号")
                } else {
                    AppUtil.hideInput(this)
                    // The button is disabled before the request is sent; error() enables it again,
                    // while success leaves it disabled for the countdown.
                    code_time_text.isEnabled = false
                    requestGetCode(phone)
                }
            }
        }
        // Each password field is capped at 20 characters on top of AppUtil's password filter.
        mima_edit.filters = arrayOf(AppUtil.getInputFilterPwd(), InputFilter.LengthFilter(20))
        mima_edit_xin.filters = arrayOf(AppUtil.getInputFilterPwd(), InputFilter.LengthFilter(20))
        mima_edit_queren.filters = arrayOf(AppUtil.getInputFilterPwd(), InputFilter.LengthFilter(20))
        initData()
    }

    private fun initData() {

    }

    private lateinit var timerTask: TimerTask
    private var timer: Timer = Timer()
    /**
     * TimerTask runs on the Timer's own thread, so each tick is sent as a message to this Handler,
     * which belongs to the thread that built the activity and can update views.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            initTime()
        }
    }

    /**
     * Holds the seconds left in the countdown and goes back to 60 when it reaches zero.
     */
    private var time = 60
    override fun onDestroy() {
        super.onDestroy()
        // Stops any running countdown and drops queued tick messages, so initTime does not touch
        // views after the screen is gone.
        timer.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }

    private fun initTime() {
        // Worked example: the first tick fires at once, so time goes from 60 to 59 and shows 59
        // seconds; on the 60th tick time reaches 0, the timer is cancelled, time is reset to 60
        // and the button is enabled again.
        time--
        if (time == 0) {
            timer.cancel()
            time = 60
            code_time_text.isEnabled = true
            code_time_text.text = "重新获取"
        } else {
            code_time_text.isEnabled = false
            code_time_text.text = "${time}秒"
        }
    }

    private fun requestGetCode(phone: String) {
        AppUtil.hideInput(this)
        setLoading(true)
        mContext.addSub().add(HttpClient.create().sendCode(phone, type).observeOn(
                AndroidSchedulers.mainThread()).subscribe(object :
                HttpObserver<String>(
                mContext, this) {
            override fun next(t: BaseResponse<String>) {
                next()
            }

            // After the base error handling, the code button is enabled again so the user can
            // retry.
            override fun error(errorInfo: String?) {
                super.error(errorInfo)
                code_time_text.isEnabled = true
            }
        }))
    }

    private fun next() {
        setLoading(false)
        mContext.showToast("验证码已发送")
        // A cancelled Timer cannot be scheduled again, so the old one is cancelled and a new Timer
        // and task are built each time a code is sent.
        timer.cancel()
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                mHandler.sendEmptyMessage(0)
            }
        }
        // With a delay of 0 and a period of 1000 ms, the first tick comes at once and then one
        // each second.
        timer.schedule(timerTask, 0, 1000)
    }

    private fun requestUpdatePwd(phone: String, code: String, pwd: String, newPwd: String) {
        AppUtil.hideInput(this)
        setLoading(true)
        mContext.addSub().add(
                HttpClient.create().forgetPwd(phone, code, newPwd,
                        pwd).observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                        HttpObserver<LoginInfoBean>(mContext, this) {
                    override fun next(t: BaseResponse<LoginInfoBean>) {
                        setLoading(false)
                        val data = t.data
                        // Only a response carrying data stores the login info, posts UpdateEvent
                        // on EventBus and finishes the screen; with null data the screen stays
                        // open.
                        if (data != null) {
                            LoginUtil.setLoginInfo(mContext, data)
                            EventBus.getDefault().post(UpdateUserInfoActivity.UpdateEvent())
                            mContext.showToastCenterText("修改成功")
                            finish()
                        }
                    }
                }))
    }
}
