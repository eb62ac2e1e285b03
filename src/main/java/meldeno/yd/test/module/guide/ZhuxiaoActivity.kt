/*
 * Shows a screen where the user confirms a phone number, an SMS code and a password, then sends
 * them through zhuxiaoZhanghao after a confirm dialog. Before sending, the confirm button checks
 * the phone, code, password and the agreement checkbox in that order. The code button asks the
 * server for a code with the current type and starts a countdown on success. The countdown runs on
 * a Timer whose ticks are posted to mHandler, so the label only changes on the main thread. On a
 * successful submit, the stored login is cleared, an UpdateEvent is posted and MainActivity opens.
 */
package meldeno.yd.test.module.guide

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.FastClickUtil
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.util.showToastCenterText
import cn.beldarix.baseframe.widget.TypeFaceEditText
import cn.beldarix.baseframe.widget.TypeFaceTextView

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.find

import rx.android.schedulers.AndroidSchedulers

import java.util.Timer
import java.util.TimerTask

import meldeno.yd.test.MainActivity
import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.activity.UpdateUserInfoActivity
import meldeno.yd.test.module.dialog.AppTipDialogFragment
import meldeno.yd.test.util.LoginUtil

/**
 * 注销账号
 *
 */
class ZhuxiaoActivity : AppBaseActivity() {


    override fun getLayoutId(): Int {

        return R.layout.activity_zhuxiao_zhanghao
    }

    private lateinit var timerTask: TimerTask
    private var title = ""
    /**
     * Sent as the second argument of sendCode; replaced by the "type" extra in onCreate, and stays
     * 6 when the extra is absent.
     */
    private var type = 6
    override fun getEmptyLayout(): View =  find<LinearLayout>(R.id.root_layout)


    companion object {
        // Both extras are always set here, so onCreate always finds a title when the screen is
        // opened through this method.
        fun newInstance(mContext: Context,type: Int = 6,  title: String = "注销账号") {
            mContext.startActivity(
                Intent(mContext, ZhuxiaoActivity::class.java).putExtra("title", title)
                    .putExtra("type", type)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so title and type already hold their final
        // values when initView fills the header.
        title = intent.getStringExtra("title")
        type = intent.getIntExtra("type",type)
        super.onCreate(savedInstanceState)
        initView()


    }

    override fun onResume() {
        super.onResume()
        // The listener removes itself on its first layout pass, so it fires once for each resume.
        // The keyboard is then shown 100 ms later on the phone field.
        find<TypeFaceEditText>(R.id.phone_edit).viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {

                override fun onGlobalLayout() {
                    find<TypeFaceEditText>(R.id.phone_edit).viewTreeObserver.removeOnGlobalLayoutListener(
                        this
                    )
                    find<TypeFaceEditText>(R.id.phone_edit).postDelayed({
                        showSoft(find<TypeFaceEditText>(R.id.phone_edit))
                    }, 100)
                }

            })
    }

    override fun initView() {
        StringUtil.setFullScreenAndMargin(immersionBar, mContext, find<RelativeLayout>(R.id.header_layout))
        find<TypeFaceTextView>(R.id.biaoti_text).text = title
        find<TypeFaceTextView>(R.id.confirm_text).setOnClickListener {
            if (!FastClickUtil.isFastClick()) {
                val phone  = find<TypeFaceEditText>(R.id.phone_edit).text.toString()
                // Each failed check shows one toast and stops. The code and password messages
                // reuse the field's own hint text.
                if (!StringUtil.isPhoneNo(phone)) {
                    showToast("请输入正确的手机号")
                }else{
                    val code  = findViewById<TypeFaceEditText>(R.id.code_edit).text.toString()
                    if (TextUtils.isEmpty(code)) {
                        showToast(findViewById<TypeFaceEditText>(R.id.code_edit).hint.toString())
                    }else{
                        val pwd  = findViewById<TypeFaceEditText>(R.id.mima_edit).text.toString()
                        if (TextUtils.isEmpty(pwd)) {
                            showToast(findViewById<TypeFaceEditText>(R.id.mima_edit).hint.toString())
                        }else {
                            // The agreement must be ticked only while its row is visible; a hidden
                            // row skips the check.
                            if(find<FrameLayout>(R.id.agree_layout).visibility ==View.VISIBLE && !find<ImageView>(R.id.agree_img).isSelected){
                                mContext.showToast("请阅读并同意用户注销协议")
                                return@setOnClickListener
                            }
                            AppUtil.hideInput(this@ZhuxiaoActivity)
                            // Nothing is sent until the user confirms in the dialog. The phone,
                            // code and pwd values captured above are the ones submitted.
                            val tipDialog = AppTipDialogFragment.newInstance("确定注销当前账号？")
                            tipDialog.setOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick() {
                                    requestUpdatePwd(phone,code,pwd)
                                }
                            })
                            tipDialog.show(
                                mContext.supportFragmentManager,
                                AppTipDialogFragment::class.java.name
                            )
                        }
                    }
                }
            }
        }
        find<TypeFaceTextView>(R.id.code_time_text).setOnClickListener {
            if (!FastClickUtil.isFastClick()) {
                val phone  = find<TypeFaceEditText>(R.id.phone_edit).text.toString()
                if (!StringUtil.isPhoneNo(phone)) {
                    showToast("请输入正确的手机号")
                }else{
                    AppUtil.hideInput(this@ZhuxiaoActivity)
                    // The button is disabled before the request. It becomes enabled again only in
                    // error() or when the countdown ends.
                    find<TypeFaceTextView>(R.id.code_time_text).isEnabled = false
                    requestGetCode(phone)
                }
            }
        }
        find<TypeFaceTextView>(R.id.zhuxiaoxieyi).setOnClickListener {
            if (!(isFastClick())) {
                XieyiActivity.newInstance(mContext,6, "用户注销协议")
            }
        }
        find<FrameLayout>(R.id.agree_layout).setOnClickListener {
            // The image's selected state is the only record of agreement that the submit check
            // reads.
            find<ImageView>(R.id.agree_img).isSelected = !find<ImageView>(R.id.agree_img).isSelected
        }
        // All three password fields accept at most 20 characters and pass through the same
        // password filter.
        find<TypeFaceEditText>(R.id.mima_edit).filters = arrayOf(AppUtil.getInputFilterPwd(), InputFilter.LengthFilter(20))
        find<TypeFaceEditText>(R.id.mima_edit_xin).filters = arrayOf(AppUtil.getInputFilterPwd(), InputFilter.LengthFilter(20))
        find<TypeFaceEditText>(R.id.mima_edit_queren).filters = arrayOf(AppUtil.getInputFilterPwd(), InputFilter.LengthFilter(20))
        initData()
    }

    private fun initData() {
    }

    /**
     * A cancelled Timer cannot be scheduled again, so next() always builds a fresh one.
     */
    private var timer = Timer()
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer and clearing queued messages stops any later tick from touching
        // views after the screen is gone.
        timer.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Receives the tick that the timer thread posts each second and runs initTime on the main
     * thread, where the label can be changed.
     */
    private val mHandler = object : Handler() {

        override fun handleMessage(msg: Message) {
            initTime()
        }
    }

    /**
     * Seconds left in the countdown. It is reset to 60 when the count reaches zero.
     */
    private var time = 60
    /**
     * Traced from 60, the first tick fires at once and shows "59秒". After 59 ticks time reaches 0:
     * the timer is cancelled, time goes back to 60, and the button is enabled with "重新获取".
     */
    private  fun initTime() {
        time--
        if(time==0)
        {
            timer.cancel()
            time = 60
            find<TypeFaceTextView>(R.id.code_time_text).isEnabled = true
            find<TypeFaceTextView>(R.id.code_time_text).text = "重新获取"
        }else
        {
            find<TypeFaceTextView>(R.id.code_time_text).isEnabled = false
            find<TypeFaceTextView>(R.id.code_time_text).text = "" + time + "秒"
        }

    }

    private fun requestGetCode(phone:String) {
        AppUtil.hideInput(this@ZhuxiaoActivity)
        setLoading(true)
        mContext.addSub().add(HttpClient.create().sendCode(phone,type)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpObserver<String>(mContext, this@ZhuxiaoActivity) {

                override fun next(t: BaseResponse<String>) {
                    this@ZhuxiaoActivity.next()
                }

                // After the base handling runs, the button is enabled again so the user can retry;
                // no countdown has started.
                override fun error(errorInfo: String?) {
                    super.error(errorInfo)
                    find<TypeFaceTextView>(R.id.code_time_text).isEnabled = true
                }
            }))

    }
    /**
     * Called only when the code request succeeds. It ends the loading state and starts the
     * countdown.
     */
    private fun next() {
        setLoading(false)
        mContext.showToast("验证码已发送")
        // Cancelling first drops any older timer, so only one timer ever drives the handler.
        timer.cancel()
        timer = Timer()

        timerTask = object : TimerTask() {
            override fun run() {
                mHandler.sendEmptyMessage(0)
            }
        }
        // With no initial delay, the label changes at once and then updates every second.
        timer.schedule(timerTask, 0, 1000)
    }

    /**
     * The confirm dialog calls this with the phone, code and password the user entered. Only the
     * success path is overridden here.
     */
    fun requestUpdatePwd(phone:String, code: String, pwd: String) {
        AppUtil.hideInput(this@ZhuxiaoActivity)
        setLoading(true)
        mContext.addSub().add(HttpClient.create().zhuxiaoZhanghao(phone,code, pwd)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpObserver<String>(mContext, this@ZhuxiaoActivity) {

                override fun next(t: BaseResponse<String>) {
                    setLoading(false)
                    this@ZhuxiaoActivity.mContext.showToastCenterText(t.msg)
                    // On success the login info is cleared before the update event is posted, so
                    // the screens it refreshes ask as logged out, then MainActivity opens.
                    LoginUtil.clearLoginInfo(this@ZhuxiaoActivity.mContext)
                    EventBus.getDefault().post(UpdateUserInfoActivity.UpdateEvent())
                    MainActivity.newInstance(this@ZhuxiaoActivity.mContext)
                }

            }))

    }

}
