/*
 * Shows the user's real-name details, partly masked, after loading them from the server, and lets
 * the user request an SMS verification code with a 60-second resend countdown. initView wires the
 * buttons and starts the first load. requestData passes the result to initViewData, which fills
 * the fields and keeps the unmasked phone in realPhone. A code request disables the button, and on
 * success next starts a Timer whose task posts to mHandler every second, so initTime updates the
 * button on the main thread.
 */
package meldeno.yd.test.module.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView

import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.bean.ShimingInfoBean
import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.FastClickUtil
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.showToast

import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_renzheng_qiye3.*

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.dialog.InputContentDialogFragment

class RenzhengQiyeActivity3 : AppBaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_renzheng_qiye3
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    private var objectId = 0
    /**
     * Unmasked phone number, set only by initViewData. The code button validates and sends this
     * value, never the masked text on screen.
     */
    private var realPhone = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun openInputContentDialog(textView: TextView, maxLength: Int = 200, isInputNumber: Boolean = false) {

        if (!mContext.isFastClick()) {
            var fragment = InputContentDialogFragment.newInstance(textView.hint.toString(), textView.text.toString()
                    , maxLength, isInputNumber)
            fragment!!.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(content: String) {
                    textView.text = content
                }

            })
            fragment.show(supportFragmentManager, InputContentDialogFragment::class.java.name)
        }


    }


    override fun initView() {
        StringUtil.setFullScreenAndMargin(immersionBar, mContext, header_layout)
        biaoti_text.text = "企业实名信息"
        confirm_text.setOnClickListener {
            if (!isFastClick()) {
                RenzhengQiyeActivity2.newInstance(mContext)
            }


        }
        code_time_text.setOnClickListener {
            if (!FastClickUtil.isFastClick()) {
                val phone = realPhone
                if (!StringUtil.isPhoneNo(phone)) {
                    showToast("请输入正确的手机号")
                } else {
                    AppUtil.hideInput(this@RenzhengQiyeActivity3)
                    // The button is disabled before the request so repeated taps cannot send
                    // several codes. It is re-enabled by the request's error callback or when the
                    // countdown ends.
                    code_time_text.isEnabled = false
                    requestGetCode(phone)
                }
            }
        }
        initData()


    }


    private fun initData() {
        // showLoading comes before the request, and the success callback switches back with
        // showContentView.
        showLoading()
        requestData()
    }

    override fun retry() {
        super.retry()
        requestData()
    }

    /**
     * Masks each value only when it is long enough. Otherwise it is shown as is.
     */
    private fun initViewData(info: ShimingInfoBean) {
        objectId = info.id
        var str = info.realName ?: ""
        // A name of one character stays visible. A name like "ABC" becomes "**C".
        if (str.length > 1) {
            str = "**" + str.substring(str.length - 1)
        }
        xingming.contentText.text = str
        var shenfen = info.cardNo ?: ""
        // An 18-character card number keeps its first 2 and last 2 characters, with a fixed run of
        // 14 stars between them, whatever the length.
        if (shenfen.length > 4) {
            shenfen = "" + shenfen.substring(0, 2) + "**************" + shenfen.substring(shenfen.length - 2)
        }
        shenfenzheng.contentText.text = shenfen
        var sjh = info.realPhone ?: ""
        realPhone = sjh
        // For example, "13812345678" becomes "138****5678".
        if (sjh.length > 7) {
            sjh = "" + sjh.subSequence(0, 3) + "****" + sjh.substring(sjh.length - 4)
        }
        shoujihao.contentText.text = sjh


    }

    private fun requestData() {


        mContext.addSub().add(
            HttpClient.create().shimingInfo(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpObserver<ShimingInfoBean>(mContext, this@RenzhengQiyeActivity3) {
                        override fun next(t: BaseResponse<ShimingInfoBean>) {
                            showContentView()
                            val data = t.data
                            if (data != null) {
                                initViewData(data)

                            } else {
                                // When the response has no data, an empty bean runs through the
                                // same path, so the fields and realPhone are still reset.
                                initViewData(ShimingInfoBean())

                            }
                        }

                        override fun error(errorInfo: String?) {
                            super.error(errorInfo)
                        }
                    })
        )
    }


    companion object {
        fun newInstance(mContext: Context) {
            val intent = Intent(mContext, RenzhengQiyeActivity3::class.java)
            mContext.startActivity(intent)
        }
    }

    private lateinit var timerTask: TimerTask
    private var timer = Timer()
    /**
     * TimerTask.run runs on the Timer's background thread. Sending a message here moves each tick
     * onto the main thread, where views may be changed.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            initTime()

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops further ticks and drops queued messages so initTime cannot touch views after the
        // activity is destroyed.
        timer.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Seconds remaining. The counter is reset to 60 when a countdown finishes, so the next request
     * starts from the full value.
     */
    private var time = 60
    private fun initTime() {
        // The first tick runs at delay 0, so the button shows "59秒" at once. After 60 ticks time
        // reaches 0, the timer stops and the button is re-enabled.
        time--
        if (time == 0) {
            this.timer.cancel()
            time = 60
            this.code_time_text.isEnabled = true
            this.code_time_text.text = "重新获取"

        } else {
            this.code_time_text.isEnabled = false
            this.code_time_text.text = time.toString() + "秒"
        }
    }

    private fun requestGetCode(phone: String) {
        AppUtil.hideInput(this@RenzhengQiyeActivity3)
        setLoading(true)
        mContext.addSub().add(
            HttpClient.create().sendCode(phone, 4)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpObserver<String>(mContext, this@RenzhengQiyeActivity3) {
                        override fun next(t: BaseResponse<String>) {
                            this@RenzhengQiyeActivity3.next()
                        }

                        override fun error(errorInfo: String?) {
                            super.error(errorInfo)
                            // Only on failure is the button re-enabled here. On success it stays
                            // disabled until the countdown ends.
                            this@RenzhengQiyeActivity3.code_time_text.isEnabled = true

                        }
                    })


        )

    }

    private fun next(){

        setLoading(false)
        mContext.showToast("验证码已发送")
        //60秒开始倒计时
        this.timer.cancel()
        // A cancelled Timer cannot schedule new tasks, so a fresh one is created each time a
        // countdown starts.
        this.timer = Timer()
        this@RenzhengQiyeActivity3.timerTask = object : TimerTask() {
            override fun run() {
                this@RenzhengQiyeActivity3.mHandler.sendEmptyMessage(0x00)
            }
        }
        // Delay 0 with a 1000 ms period gives one tick per second, starting immediately.
        this.timer.schedule(this.timerTask, 0, 1000)
    }
}
