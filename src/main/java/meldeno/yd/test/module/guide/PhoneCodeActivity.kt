/*
 * Runs one screen that handles phone sign-in by SMS code or by password, registration and password
 * reset, picking the mode from the boolean extras that newInstance packs into the Intent. onCreate
 * copies those extras into fields. initView then shows the matching input rows and wires every
 * click, and the confirm button validates input before calling one of the four request methods.
 * The code button starts requestGetCode, whose success path runs next(), which starts a Timer that
 * posts to mHandler once a second so initTime can count the button down on the main thread. Each
 * request's success handler saves the returned login data through LoginUtil, posts an update
 * event, and then opens MainActivity or finishes.
 */
package meldeno.yd.test.module.guide

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.InputFilter
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import cn.beldarix.baseframe.base.AppManager
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.LoginInfoBean
import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.FastClickUtil
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.widget.TypeFaceEditText
import cn.beldarix.baseframe.widget.TypeFaceTextView

import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.MainActivity
import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.activity.UpdateUserInfoActivity
import meldeno.yd.test.module.dialog.AppTipDialogFragment
import meldeno.yd.test.util.LoginUtil

class PhoneCodeActivity : AppBaseActivity() {
    companion object {
        /**
         * Every option becomes an Intent extra, and onCreate reads the extras back by the same
         * keys. The defaults give the code-login mode: no mode flag set, type 3, and the extra row
         * shown. type is only forwarded to sendCode; title and confirmStr fill the header and the
         * confirm button.
         */
        fun newInstance(mContext: Context, type: Int = 3, title: String = "登录", isShowXieyi: Boolean = true, isLoginByPwd: Boolean = false, isRegister: Boolean = false, isUpdatePwd: Boolean = false, isToMain: Boolean = false, isFinishAll: Boolean = false, isToken: Boolean = false, tipMessage: String = "", confirmStr: String = "登录") {
            mContext.startActivity(
                Intent(mContext, PhoneCodeActivity::class.java).putExtra("title", title).putExtra("type", type)
                    .putExtra("isLoginByPwd", isLoginByPwd).putExtra("isRegister", isRegister)
                    .putExtra("isUpdatePwd", isUpdatePwd).putExtra("isFinishAll", isFinishAll)
                    .putExtra("isShowXieyi", isShowXieyi).putExtra("isToken", isToken)
                    .putExtra("tipMessage", tipMessage).putExtra("isToMain", isToMain)
                    .putExtra("confirmStr", confirmStr)
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_phone_code
    }

    override fun getEmptyLayout(): View {
        return findViewById<FrameLayout>(R.id.root_layout)
    }

    /**
     * Mode flags filled from the Intent in onCreate. initView and the confirm click read them, so
     * they must be set before initView runs.
     */
    private var isToken: Boolean = false
    private var isFinishAll: Boolean = false//是否清除所有页面
    private var title: String = ""
    private var isToMain: Boolean = false
    private var type: Int = 3
    private var isLoginByPwd: Boolean = false
    private var isShowXieyi: Boolean = false
    private var isRegister: Boolean = false
    private var isUpdatePwd: Boolean = false
    private var tipMessage: String = ""
    private var confirmStr: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        // The title extra acts as a marker for the whole group. Without it, the mode flags, type
        // and confirmStr keep the defaults set on the fields above, and confirmStr stays empty.
        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title")
            type = intent.getIntExtra("type", type)
            isLoginByPwd = intent.getBooleanExtra("isLoginByPwd", isLoginByPwd)
            isShowXieyi = intent.getBooleanExtra("isShowXieyi", isShowXieyi)
            isRegister = intent.getBooleanExtra("isRegister", isRegister)
            isUpdatePwd = intent.getBooleanExtra("isUpdatePwd", isUpdatePwd)
            isToMain = intent.getBooleanExtra("isToMain", isToMain)
            confirmStr = intent.getStringExtra("confirmStr")
        }
        if (intent.hasExtra("isFinishAll")) {
            isFinishAll = intent.getBooleanExtra("isFinishAll", false)
        }
        // When isFinishAll is set, this runs before super.onCreate, so it happens before any of
        // this screen's own setup.
        if (isFinishAll) {
            //关闭所有之前的页面
            AppManager.finishAllActivity()
        }

        tipMessage = intent.getStringExtra("tipMessage")
        super.onCreate(savedInstanceState)
        if (intent.hasExtra("isToken"))
            isToken = intent.getBooleanExtra("isToken", false)
        // isToken only adds a toast on arrival. It does not change the mode or the layout.
        if (isToken) {
            showToast(mContext, "登录失效，请重新登录")
        }
        // A non-empty tipMessage opens AppTipDialogFragment, tagged with its class name, on top of
        // the screen as soon as it is created.
        if (tipMessage.isNotEmpty()) {
            val appTipDialogFragment = AppTipDialogFragment.newInstance(tipMessage, true, false)
            appTipDialogFragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
        initView()
    }

    /**
     * Called on the main thread for any FinishEvent posted to the default EventBus, and simply
     * closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: FinishEvent) {
        finish()
    }

    /**
     * Only code_layout's visibility depends on the mode flags. The click handlers are wired the
     * same way in every mode, and the handlers themselves read the flags.
     */
    override fun initView() {
        addOnSoftKeyBoardVisibleListener(findViewById(R.id.xieyi_layout))
        // showKeyBoard later switches this row between VISIBLE and INVISIBLE only. A row set to
        // GONE here therefore stays hidden for the life of the screen.
        if (isShowXieyi) {
            findViewById<LinearLayout>(R.id.xieyi_layout).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.xieyi_layout).visibility = View.GONE
        }
        findViewById<ImageButton>(R.id.weixin_imgbtn).setOnClickListener {
            if (!FastClickUtil.isFastClick()) {
                weixinLogin()
            }
        }
        findViewById<TypeFaceTextView>(R.id.login).text = confirmStr
        findViewById<TypeFaceTextView>(R.id.title_tip_text).text = title
        // The order decides the layout when several flags are set. isRegister wins, then
        // isLoginByPwd, then isUpdatePwd; with none set, only the code row shows and the password
        // row is hidden.
        if (isRegister) {
            findViewById<LinearLayout>(R.id.code_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.pwd_edit_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.pwd_edit_layout2).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.yaoqingma_layout).visibility = View.VISIBLE
        } else if (isLoginByPwd) {
            findViewById<LinearLayout>(R.id.forget_pwd_register_layout).visibility = View.VISIBLE
        } else if (isUpdatePwd) {
            findViewById<LinearLayout>(R.id.code_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.pwd_edit_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.pwd_edit_layout2).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.code_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.pwd_edit_layout).visibility = View.GONE
        }
        // Opens a second instance of this screen in reset mode with type 2. isToMain is set, so a
        // successful reset opens MainActivity.
        findViewById<LinearLayout>(R.id.forget_pwd_text).setOnClickListener {
            if (!isFastClick()) {
                newInstance(mContext, 2, title = "忘记密码", isUpdatePwd = true, isToMain = true, isShowXieyi = false, confirmStr = "确认修改")
            }
        }
        // Opens a second instance in register mode with type 0 and the extra row shown.
        findViewById<LinearLayout>(R.id.register_text).setOnClickListener {
            if (!isFastClick()) {
                newInstance(mContext, 0, title = "注册", isRegister = true, isToMain = true, isShowXieyi = true, confirmStr = "注册")
            }
        }
        // The button's selected state is the visibility toggle: selected shows the password as
        // plain text, unselected masks it. Both eye buttons work the same way, each on its own
        // field.
        findViewById<ImageButton>(R.id.pwd_eye).setOnClickListener {
            if (!FastClickUtil.isFastClick()) {
                findViewById<ImageButton>(R.id.pwd_eye).isSelected =
                    !findViewById<ImageButton>(R.id.pwd_eye).isSelected
                val pwd = findViewById<TypeFaceEditText>(R.id.pwd_edit).text.toString()
                val method = if (findViewById<ImageButton>(R.id.pwd_eye).isSelected) {
                    HideReturnsTransformationMethod.getInstance()
                } else {
                    PasswordTransformationMethod.getInstance()
                }
                findViewById<TypeFaceEditText>(R.id.pwd_edit).transformationMethod = method
                // Swapping the transformation method can move the cursor, so it is put back at the
                // end of the current text.
                findViewById<TypeFaceEditText>(R.id.pwd_edit).setSelection(pwd.length)
            }
        }
        findViewById<ImageButton>(R.id.pwd_eye2).setOnClickListener {
            if (!FastClickUtil.isFastClick()) {
                findViewById<ImageButton>(R.id.pwd_eye2).isSelected =
                    !findViewById<ImageButton>(R.id.pwd_eye2).isSelected
                val pwd = findViewById<TypeFaceEditText>(R.id.pwd_edit2).text.toString()
                val method = if (findViewById<ImageButton>(R.id.pwd_eye2).isSelected) {
                    HideReturnsTransformationMethod.getInstance()
                } else {
                    PasswordTransformationMethod.getInstance()
                }
                findViewById<TypeFaceEditText>(R.id.pwd_edit2).transformationMethod = method
                findViewById<TypeFaceEditText>(R.id.pwd_edit2).setSelection(pwd.length)
            }
        }
        findViewById<TypeFaceTextView>(R.id.yonghuxieyi).setOnClickListener {
            if (!isFastClick()) {
                XieyiActivity.newInstance(mContext, 0, "用户服务协议")
            }
        }
        findViewById<TypeFaceTextView>(R.id.yinsizhengce).setOnClickListener {
            if (!isFastClick()) {
                XieyiActivity.newInstance(mContext, 1, "隐私协议")
            }
        }
        // Checks run in a fixed order, and the first failure shows a toast and returns without any
        // request. Example: a valid phone with code "12345" in code-login mode stops at the length
        // check, because 5 is not 6.
        findViewById<TypeFaceTextView>(R.id.login).setOnClickListener {
            if (!FastClickUtil.isFastClick()) {
                val phone = findViewById<TypeFaceEditText>(R.id.phone_edit).text.toString()
                if (!StringUtil.isPhoneNo(phone)) {
                    showToast(this, "请输入正确的手机号")
                } else {
                    var code = ""
                    // Every mode except password login needs a code of exactly 6 characters.
                    if (!isLoginByPwd) {
                        code = findViewById<TypeFaceEditText>(R.id.code_edit).text.toString()
                        if (TextUtils.isEmpty(code)) {
                            showToast(this, "验证码不能为空")
                            return@setOnClickListener
                        } else if (code.length != 6) {
                            showToast(this, "请输入正确的验证码")
                            return@setOnClickListener
                        }
                    }
                    var pwd: String = ""
                    // Password login, register and reset need a password of at least 6 characters.
                    // The filters set further down cap the first password field at 20.
                    if (isLoginByPwd || isRegister || isUpdatePwd) {
                        pwd = findViewById<TypeFaceEditText>(R.id.pwd_edit).text.toString()
                        if (pwd.isEmpty()) {
                            showToast(this, "密码不能为空")
                            return@setOnClickListener
                        } else if (pwd.length < 6) {
                            showToast(mContext, "密码不能少于6位")
                            return@setOnClickListener
                        }
                    }
                    // Only register and reset ask for the password twice. The second entry must
                    // equal the first exactly.
                    if ( isUpdatePwd || isRegister) {
                        val pwd2 = findViewById<TypeFaceEditText>(R.id.pwd_edit2).text.toString()
                        if (pwd2.isEmpty()) {
                            showToast(this, "确认密码不能为空")
                            return@setOnClickListener
                        } else if (pwd2 != pwd) {
                            showToast(mContext, "两次密码不一致")
                            return@setOnClickListener
                        }
                    }
                    AppUtil.hideInput(this)
                    // The agree_img check comes last, after the keyboard has been hidden, and
                    // applies only when the extra row is shown.
                    if (isShowXieyi) {
                        if (!findViewById<ImageView>(R.id.agree_img).isSelected) {
                            showToast(mContext, "请阅读并同意服务协议和隐私协议")
                            return@setOnClickListener
                        }
                    }
                    // Dispatch checks isLoginByPwd before isRegister, while initView checks
                    // isRegister first. With both flags set, the register rows show but a password
                    // login is sent.
                    if (isLoginByPwd) {
                        requestLoginByPwd(phone, pwd)
                    } else if (isRegister) {
                        requestRegister(phone, code, pwd)
                    } else if (isUpdatePwd) {
                        requestUpdatePwd(phone, code, pwd)
                    } else
                        requestLoginByCode(phone, code)
                }
            }
        }
        // Combines AppUtil's password filter with a hard 20-character limit. This applies only to
        // pwd_edit; pwd_edit2 gets neither filter here.
        findViewById<TypeFaceEditText>(R.id.pwd_edit).filters =
            arrayOf(AppUtil.getInputFilterPwd(), InputFilter.LengthFilter(20))

        findViewById<TypeFaceTextView>(R.id.code_time_text).setOnClickListener {
            if (!FastClickUtil.isFastClick()) {
                val phone = findViewById<TypeFaceEditText>(R.id.phone_edit).text.toString()
                if (!StringUtil.isPhoneNo(phone)) {
                    showToast(this, "请输入正确的手机号")
                    return@setOnClickListener
                } else {
                    AppUtil.hideInput(this)
                    // The button is disabled before the request goes out, so repeated taps cannot
                    // send several codes. It is enabled again by the error handler or at the end
                    // of the countdown.
                    findViewById<TypeFaceTextView>(R.id.code_time_text).isEnabled = false
                    requestGetCode(phone)
                }
            }
        }
        if (!isRegister) {
        }

        // agree_img's selected state holds whether the user has agreed. The confirm click reads
        // it.
        findViewById<FrameLayout>(R.id.agree_layout).setOnClickListener {
            findViewById<ImageView>(R.id.agree_img).isSelected =
                !findViewById<ImageView>(R.id.agree_img).isSelected
        }
        initData()
    }

    private fun initData() {
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The extra row is hidden while the soft keyboard is up and shown again when it closes. Only a
     * VISIBLE row is hidden, and only an INVISIBLE row is restored, so a GONE row is never
     * touched.
     */
    override fun showKeyBoard(isShow: Boolean, height: Int) {
        super.showKeyBoard(isShow, height)
        LogUtil.show(
            "showKeyBoard====isShow:" + isShow + "=====height:" + height,
            "location"
        )
        if (isShow) {
            if (findViewById<LinearLayout>(R.id.xieyi_layout).visibility == View.VISIBLE)
                findViewById<LinearLayout>(R.id.xieyi_layout).visibility = View.INVISIBLE
        } else {
            if (findViewById<LinearLayout>(R.id.xieyi_layout).visibility == View.INVISIBLE)
                findViewById<LinearLayout>(R.id.xieyi_layout).visibility = View.VISIBLE
        }
    }

    /**
     * The timer is cancelled first so no new ticks are queued. The handler is then cleared, so a
     * tick already queued cannot update views after the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }

    class FinishEvent

    /**
     * A cancelled java.util.Timer cannot be scheduled again. next() therefore replaces this
     * instance each time it starts a countdown.
     */
    private var timer = Timer()
    private lateinit var timerTask: TimerTask
    /**
     * The Handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there. That lets initTime touch views, which the Timer thread cannot do.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            initTime()
        }
    }

    /**
     * Seconds left in the countdown. It is reset to 60 when the countdown ends, ready for the next
     * code request.
     */
    private var time = 60

    /**
     * The first tick fires at once and shows "59秒". Each later tick takes off one more second. The
     * tick that reaches 0 stops the timer, resets time to 60 and re-enables the button, so the
     * button stays locked for about 59 seconds.
     */
    private fun initTime() {
        time--
        if (time == 0) {
            timer.cancel()
            time = 60
            findViewById<TypeFaceTextView>(R.id.code_time_text).isEnabled = true
            findViewById<TypeFaceTextView>(R.id.code_time_text).text = "重新获取"
        } else {
            findViewById<TypeFaceTextView>(R.id.code_time_text).isEnabled = false
            findViewById<TypeFaceTextView>(R.id.code_time_text).text = time.toString() + "秒"
        }
    }

    /**
     * type, taken from the Intent, is sent along with the phone number. The response body is not
     * used; only success or failure matters.
     */
    private fun requestGetCode(phone: String) {
        AppUtil.hideInput(this)
        setLoading(true)
        mContext.addSub().add(
            HttpClient.create().sendCode(phone, type).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(mContext, this) {
                    override fun next(t: BaseResponse<String>) {
                        next()
                    }

                    // After the base error handling, the button is enabled again so the user can
                    // retry without waiting for a countdown.
                    override fun error(errorInfo: String?) {
                        super.error(errorInfo)
                        findViewById<TypeFaceTextView>(R.id.code_time_text).isEnabled = true
                    }
                })
        )
    }

    /**
     * Cancelling the old timer before making a new one means a second successful request restarts
     * the countdown rather than running two timers. The count keeps its current value and is not
     * reset here.
     */
    private fun next() {
        setLoading(false)
        showToast(mContext, "验证码已发送")
        timer.cancel()
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                mHandler.sendEmptyMessage(0)
            }
        }
        // The Timer thread only sends an empty message, with delay 0 and period 1000 ms. The view
        // updates happen in initTime through mHandler.
        timer.schedule(timerTask, 0, 1000)
    }

    /**
     * 登录请求，并保存至本地
     */
    private fun requestLoginByCode(phone: String, code: String) {
        // Loading is cleared in the success handler before data is checked. If the response
        // carries no data, the screen simply stays open with nothing saved.
        AppUtil.hideInput(this)
        setLoading(true)
        mContext.addSub().add(
            HttpClient.create().loginByCode(phone, code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<LoginInfoBean>(mContext, this) {
                    override fun next(t: BaseResponse<LoginInfoBean>) {
                        setLoading(false)
                        val data = t.data
                        if (data != null) {
                            LoginUtil.setLoginInfo(mContext, data)
                            EventBus.getDefault().post(UpdateUserInfoActivity.UpdateEvent())
                            // With isToMain, MainActivity is opened while this screen stays in the
                            // stack. Otherwise the screen closes and returns to the caller.
                            if (isToMain) {
                                MainActivity.newInstance(mContext)
                            } else {
                                finish()
                            }
                        }
                    }
                })
        )
    }

    /**
     * 密码登录请求，并保存至本地
     */
    private fun requestLoginByPwd(phone: String, pwd: String) {
        AppUtil.hideInput(this)
        setLoading(true)
        mContext.addSub().add(
            HttpClient.create().loginByPwdPhone(phone, pwd)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<LoginInfoBean>(mContext, this) {
                    // Same success handling as code login: save, post the update event, then open
                    // MainActivity or finish.
                    override fun next(t: BaseResponse<LoginInfoBean>) {
                        setLoading(false)
                        val data = t.data
                        if (data != null) {
                            LoginUtil.setLoginInfo(mContext, data)
                            EventBus.getDefault().post(UpdateUserInfoActivity.UpdateEvent())
                            if (isToMain) {
                                MainActivity.newInstance(mContext)
                            } else {
                                finish()
                            }
                        }
                    }
                })
        )
    }

    private fun requestRegister(phone: String, code: String, pwd: String) {
        AppUtil.hideInput(this)
        setLoading(true)
        mContext.addSub().add(
            HttpClient.create()
                .register(phone, code, pwd, findViewById<TypeFaceEditText>(R.id.yaoqingma_edit).text.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<LoginInfoBean>(mContext, this) {
                    // A successful registration also logs the user in, using the same
                    // save-and-navigate steps as the login paths.
                    override fun next(t: BaseResponse<LoginInfoBean>) {
                        setLoading(false)
                        val data = t.data
                        if (data != null) {
                            LoginUtil.setLoginInfo(mContext, data)
                            EventBus.getDefault().post(UpdateUserInfoActivity.UpdateEvent())
                            if (isToMain) {
                                MainActivity.newInstance(mContext)
                            } else {
                                finish()
                            }
                        }
                    }
                })
        )
    }

    private fun requestUpdatePwd(phone: String, code: String, pwd: String) {
        AppUtil.hideInput(this)
        setLoading(true)
        mContext.addSub().add(
            HttpClient.create().forgetPwd(phone, code, pwd)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<LoginInfoBean>(mContext, this) {
                    override fun next(t: BaseResponse<LoginInfoBean>) {
                        setLoading(false)
                        val data = t.data
                        if (data != null) {
                            LoginUtil.setLoginInfo(mContext, data)
                            EventBus.getDefault().post(UpdateUserInfoActivity.UpdateEvent())
                            if (isToMain) {
                                MainActivity.newInstance(mContext)
                            } else {
                                finish()
                            }
                        }
                    }
                })
        )
    }


}
