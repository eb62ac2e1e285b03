/*
 * Shows the user's real-name record with the name, ID number and phone masked, and sends a
 * verification code to the stored phone, followed by a 60-second resend countdown. onCreate runs
 * initView, which wires the buttons and calls initData, then requestData, whose response feeds
 * initViewData; initViewData also keeps the unmasked phone in realPhone. Tapping the code button
 * checks realPhone, disables the button and calls requestGetCode. On success, next starts a Timer
 * whose ticks go through mHandler to initTime on the main thread. onDestroy stops the timer and
 * drops pending ticks.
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
import cn.beldarix.baseframe.widget.TypeFaceTextView

import java.util.Timer
import java.util.TimerTask

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.dialog.InputContentDialogFragment
import meldeno.yd.test.widget.LayoutTextWithEdit

class RenzhengPersonActivity3 : AppBaseActivity() {
    private var objectId: Int = 0
    /**
     * A var because a cancelled java.util.Timer cannot schedule again, so next replaces it with a
     * fresh one for each countdown.
     */
    private var timer: Timer = Timer()
    private lateinit var timerTask: TimerTask
    /**
     * Created on the main thread, so handleMessage runs there and initTime can touch views safely,
     * even though the timer ticks come from a background thread.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            initTime()
        }
    }
    /**
     * Seconds left in the resend countdown; initTime sets it back to 60 once it reaches zero.
     */
    private var time = 60
    /**
     * The unmasked phone number; the on-screen field shows only a masked copy, so the code request
     * must read this value.
     */
    private var realPhone = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_renzheng_person3
    }

    companion object {
        fun newInstance(mContext: Context) {

            val intent = Intent(mContext, RenzhengPersonActivity3::class.java)
            mContext.startActivity(intent)
        }
    }
    /**
     * @param maxLength 输入长度
     * @param isInputNumber 是否是数字输入法
     */
    private fun openInputContentDialog(textView: TextView, maxLength: Int = 200, isInputNumber: Boolean = false) {
        // Drops rapid repeat taps so only one dialog opens.
        if (mContext.isFastClick())
            return
        // Prefills the dialog with the view's hint and current text, and writes the confirmed
        // content back into the same view.
        InputContentDialogFragment.newInstance(textView.hint.toString(), textView.text.toString(), maxLength, isInputNumber).apply {
            setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(content: String) {
                    textView.text = content
                }
            })
        }.show(supportFragmentManager, InputContentDialogFragment::class.java.name)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()

    }

    override fun initView() {
        StringUtil.setFullScreenAndMargin(immersionBar, mContext, findViewById(R.id.header_layout))
        findViewById<TypeFaceTextView>(R.id.biaoti_text).text = "个人实名信息"
        findViewById<TypeFaceTextView>(R.id.confirm_text).setOnClickListener {
            if (isFastClick()) return@setOnClickListener
            RenzhengPersonActivity2.newInstance(mContext)
        }

        findViewById<TypeFaceTextView>(R.id.code_time_text).setOnClickListener {
            if (FastClickUtil.isFastClick()) return@setOnClickListener
            // Reads the stored full number, not the masked field, so a loaded phone such as
            // 13812345678 passes the phone check.
            val phone = realPhone

            if (StringUtil.isPhoneNo(phone)) {
                AppUtil.hideInput(this)
                // Stays disabled until the countdown ends or the request fails.
                findViewById<TypeFaceTextView>(R.id.code_time_text).isEnabled = false
                requestGetCode(phone)
            } else {
                showToast("请输入正确的手机号")
            }
        }
        initData()
    }

    private fun initData() {
        showLoading()
        requestData()
    }

    override fun retry() {
        super.retry()
        requestData()
    }



    private fun initViewData(info: ShimingInfoBean) {
        objectId = info.id
        var name = info.realName?:""
        // Names longer than one character keep only the last character, so "ABC" becomes "**C"; a
        // one-character name is shown unchanged.
        if (name.length > 1) {
            name = "**" + name.substring(name.length - 1)
        }
        findViewById<LayoutTextWithEdit>(R.id.xingming).getContentText().setText(name)
        var cardNo = info.cardNo?: ""
        // Keeps the first two and last two characters around 14 stars, so an 18-character number
        // stays 18 characters long; numbers of four characters or fewer are shown as is.
        if (cardNo.length > 4) {
            cardNo = cardNo.substring(0,2)+"**************" + cardNo.substring(cardNo.length - 2)
        }
        findViewById<LayoutTextWithEdit>(R.id.shenfenzheng).getContentText().setText(cardNo)

        var phone = info.realPhone?:""
        // Saved before masking so the code request gets the full number.
        realPhone = phone
        if (phone.length > 7) {
            // Keeps the first 3 and last 4 digits: 13812345678 becomes 138****5678; seven digits
            // or fewer stay unmasked.
            phone = "" + phone.subSequence(0,3)+"****" + phone.substring(phone.length-4)
        }

        findViewById<LayoutTextWithEdit>(R.id.shoujihao).getContentText().setText(phone)
    }

    private fun requestData() {
        mContext.addSub().add(HttpClient.create()
                .shimingInfo(0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<ShimingInfoBean>(mContext, this@RenzhengPersonActivity3) {
                    override fun next(t: BaseResponse<ShimingInfoBean>) {
                        showContentView()
                        // When the response carries no data, a default bean is used, so the fields
                        // are still filled in.
                        t.data?.run {
                            initViewData(this)
                        } ?: kotlin.run {
                            initViewData(ShimingInfoBean())
                        }

                    }

                    override fun error(errorInfo: String?) {
                        super.error(errorInfo)
                    }
                }))
    }

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer and drops queued messages, so no initTime tick reaches views after the
        // activity is destroyed.
        timer.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }

    private fun initTime() {
        // The first tick runs right away, so the label shows 59 at once; on the 60th tick time
        // reaches 0.
        time--

        if (time == 0) {
            // Stops the ticking, resets to 60 and re-enables the button for another request.
            timer.cancel()
            time = 60
            findViewById<TypeFaceTextView>(R.id.code_time_text).isEnabled = true
            findViewById<TypeFaceTextView>(R.id.code_time_text).setText("\u91cd\u65b0\u83b7\u53d6")
        } else {
            findViewById<TypeFaceTextView>(R.id.code_time_text).isEnabled = false
            findViewById<TypeFaceTextView>(R.id.code_time_text).setText("$time\u79d2")
        }
    }

    private fun requestGetCode(phone: String) {
        AppUtil.hideInput(this)
        setLoading(true)
        mContext.addSub().add(HttpClient.create()
                .sendCode(phone, 4)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(mContext, this@RenzhengPersonActivity3) {
                    override fun next(t: BaseResponse<String>) {
                        this@RenzhengPersonActivity3.next()
                    }

                    override fun error(errorInfo: String?) {
                        super.error(errorInfo)
                        // Undoes the disable from the click handler so the user can try again
                        // after a failed request.
                        findViewById<TypeFaceTextView>(R.id.code_time_text).isEnabled = true
                    }
                }))
    }

    private fun next() {
        setLoading(false)
        mContext.showToast("\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001")
        // Cancels any countdown still running before starting a new one, so two timers never tick
        // together.
        timer.cancel()
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {


                mHandler.sendEmptyMessage(0)
            }

        }
        // A zero delay and a 1000 ms period give one tick per second, starting at once.
        timer.schedule(timerTask, 0, 1000)
    }
}
