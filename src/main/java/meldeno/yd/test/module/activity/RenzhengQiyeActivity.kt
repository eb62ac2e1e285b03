/*
 * Runs an enterprise certification form that collects a company name, credit code, licence image,
 * phone number and SMS code, then submits them. onCreate calls initView, which wires the listeners
 * and ends by calling requestData; the loaded record is passed to initViewData, which fills the
 * fields, masks them, or shows a review dialog. Submitting validates the fields, uploads a local
 * image through uploadUrlJust, and then calls requestUpdateInfo. The fields objectId, status,
 * headIconJust and headIconBack carry the loaded record into the submit request, and every edit
 * listener is gated on fabiao_text being visible. The code button starts a 60-second countdown
 * driven by a Timer that posts to mHandler.
 */
package meldeno.yd.test.module.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView

import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.Constant
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.bean.ShimingInfoBean
import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.FastClickUtil
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.OSSUploadProgressCallback
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.app
import cn.beldarix.baseframe.util.oss
import cn.beldarix.baseframe.util.setImageURLRound
import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.util.upload
import cn.beldarix.baseframe.widget.imagepick.MyImageGridActivity

import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem

import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_renzheng_qiye.*

import org.greenrobot.eventbus.EventBus

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.dialog.AppTipDialogFragment
import meldeno.yd.test.module.dialog.InputContentDialogFragment

/**
 * 企业认证
 */
class RenzhengQiyeActivity : AppBaseActivity() {

    /**
     * Id of an existing record. Zero makes requestUpdateInfo call addShiming; any other value
     * makes it call updateShiming with this id.
     */
    private var objectId = 0
    /**
     * Stays -1 until a record loads. With a non-zero id, 0 shows the under-review dialog and 1
     * locks the form read-only.
     */
    private var status = -1
    /**
     * Holds either a remote value from the server or a local path from the picker. uploadUrlJust
     * tells them apart by the "http" prefix and replaces a local path with the uploaded fileName.
     */
    private var headIconJust = ""
    /**
     * Set only by the 0x73 picker result and sent to the request exactly as stored, with no upload
     * step.
     */
    private var headIconBack = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_renzheng_qiye
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Prefills the dialog with the view's hint and current text, and writes the confirmed text
     * back into the same TextView. Rapid repeat taps are ignored.
     */
    private fun openInputContentDialog(textView: TextView, maxLength: Int = 200, isInputNumber: Boolean = false) {
        if (!mContext.isFastClick()) {
            val fragment = InputContentDialogFragment.newInstance(textView.hint.toString(), textView.text.toString(), maxLength, isInputNumber)
            fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(content: String) {
                    textView.text = content
                }
            })
            fragment.show(supportFragmentManager, InputContentDialogFragment::class.java.name)
        }
    }

    /**
     * initData runs last so every listener is attached before the loaded data can change
     * visibility or text.
     */
    override fun initView() {
        StringUtil.setFullScreenAndMargin(immersionBar, mContext, header_layout)
        biaoti_text.text = "企业认证"
        fabiao_text.text = "完成"
        initClickPhoto()
        // Checks run in a fixed order and only the first failure is toasted: name, code, licence
        // image, phone format, then an SMS code of exactly 6 characters. Only a fully valid form
        // reaches the upload and submit chain.
        fabiao_text.setOnClickListener {
            if (!isFastClick()) {
                val name = qiyemingcheng.contentText.text.toString()
                if (name.isEmpty()) {
                    showToast("请输入企业名称")
                } else {
                    val cardNo = xinyongdaima.contentText.text.toString()
                    if (cardNo.isEmpty()) {
                        showToast("请输入信用代码")
                    } else if (headIconJust.isEmpty()) {
                        showToast("请上传营业执照")
                    } else {
                        val phone = shoujihao.contentText.text.toString()
                        if (!StringUtil.isPhoneNo(phone)) {
                            showToast("请输入正确的手机号")
                        } else {
                            val code = yanzhengma.contentText.text.toString()
                            if (code.isEmpty()) {
                                showToast("请输入验证码")
                            } else if (code.length != 6) {
                                showToast("请输入正确的验证码")
                            } else {
                                uploadUrlJust(headIconJust)
                            }
                        }
                    }
                }
            }
        }
        qiyemingcheng.setOnClickListener {
            // fabiao_text visibility doubles as the editable flag; initViewData hides it for
            // approved records, which disables these dialogs.
            if (fabiao_text.visibility == View.VISIBLE) {
                openInputContentDialog(qiyemingcheng.contentText, 20)
            }
        }
        xinyongdaima.setOnClickListener {
            if (fabiao_text.visibility == View.VISIBLE) {
                openInputContentDialog(xinyongdaima.contentText)
            }
        }
        // Read once here. A non-empty stored phone locks the phone field, and only an empty one
        // allows typing up to 11 digits.
        val phone = mContext.userPhone
        shoujihao.setOnClickListener {
            if (fabiao_text.visibility == View.VISIBLE) {
                if (phone.isEmpty()) {
                    openInputContentDialog(shoujihao.contentText, 11, true)
                } else {
                    mContext.showToast("手机号不可更改")
                }
            }
        }
        // This prefill may later be overwritten by initViewData with the record's realPhone.
        shoujihao.contentText.text = phone
        yanzhengma.setOnClickListener {
            if (fabiao_text.visibility == View.VISIBLE) {
                openInputContentDialog(yanzhengma.contentText, 6, true)
            }
        }
        // The button is disabled before the request so repeat sends are blocked. It is re-enabled
        // by the request's error path or when the countdown reaches zero.
        code_time_text.setOnClickListener {
            if (fabiao_text.visibility == View.VISIBLE && !FastClickUtil.isFastClick()) {
                val phone = shoujihao.contentText.text.toString()
                if (!StringUtil.isPhoneNo(phone)) {
                    showToast("请输入正确的手机号")
                } else {
                    AppUtil.hideInput(this@RenzhengQiyeActivity)
                    code_time_text.isEnabled = false
                    requestGetCode(phone)
                }
            }
        }
        initData()
    }

    private fun initData() {
        showLoading()
        requestData()
    }

    /**
     * Reloads without calling showLoading again, unlike initData.
     */
    override fun retry() {
        super.retry()
        requestData()
    }

    /**
     * Makes the form editable first, then narrows it by status, so any loaded record, including
     * the empty bean used on failure, shows the submit button unless status is 1.
     */
    private fun initViewData(info: ShimingInfoBean) {
        fabiao_text.visibility = View.VISIBLE
        objectId = info.id
        status = info.status
        // A pending review blocks editing entirely, because confirming the dialog closes the
        // activity.
        if (objectId != 0 && status == 0) {
            val fragment = AppTipDialogFragment.newInstance("实名信息正在审核中\n请耐心等待", true, false, "好的", "取消", R.color.main_color, R.color.black, true)
            fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    finish()
                }
            })
            fragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
        // A null image falls back to the placeholder drawable. A present one clears the background
        // so the rounded image is not drawn over it.
        headIconJust = info.cardJust ?: ""
        if (headIconJust.isEmpty()) {
            renxiangmian_img.setBackgroundResource(R.drawable.shenfenz_zhengmian)
        } else {
            renxiangmian_img.setBackgroundResource(0)
            renxiangmian_img.setImageURLRound(headIconJust, StringUtil.dp2px(4f))
        }
        // An approved record hides the submit button, the code row and the card area, and shows
        // only masked values.
        if (objectId != 0 && status == 1) {
            fabiao_text.visibility = View.GONE
            code_view_layout.visibility = View.GONE
            code_view_line.visibility = View.GONE
            card_layout.visibility = View.GONE
            xinyongdaima.viewLineTip.visibility = View.VISIBLE
            var name = info.realName ?: ""
            // Keeps only the last character, so "ABC" becomes "**C". A one-character name is shown
            // unmasked.
            if (name.length > 1) {
                name = "**" + name.substring(name.length - 1)
            }
            qiyemingcheng.contentText.text = name
            var cardNo = info.cardNo ?: ""
            // Always inserts 14 asterisks between the first and last two characters, whatever the
            // length: "123456789012345678" becomes "12**************78", and "12345" also grows to
            // 18 characters.
            if (cardNo.length > 4) {
                cardNo = "" + cardNo.substring(0, 2) + "**************" + cardNo.substring(cardNo.length - 2)
            }
            xinyongdaima.contentText.text = cardNo
            // Falls back to the logged-in user's phone when the record has no realPhone.
            var phone = if (info.realPhone.isNullOrEmpty()) {
                mContext.userPhone
            } else {
                info.realPhone
            }
            // Keeps the first 3 and last 4 characters, so "12345678901" becomes "123****8901".
            if (phone.length > 7) {
                phone = "" + phone.subSequence(0, 3) + "****" + phone.substring(phone.length - 4)
            }
            shoujihao.contentText.text = phone
        } else {
            qiyemingcheng.contentText.text = info.realName ?: ""
            xinyongdaima.contentText.text = info.cardNo ?: ""
            val phone = if (info.realPhone.isNullOrEmpty()) {
                mContext.userPhone
            } else {
                info.realPhone
            }
            shoujihao.contentText.text = phone
        }
    }

    /**
     * Both the success and error paths end in initViewData. A null body or a failed request falls
     * back to a fresh ShimingInfoBean, so the form still opens editable, with objectId and status
     * taken from that bean's defaults.
     */
    private fun requestData() {
        mContext.addSub().add(HttpClient.create()
                .shimingInfo(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<ShimingInfoBean>(mContext, this) {
                    override fun next(t: BaseResponse<ShimingInfoBean>) {
                        showContentView()
                        val data = t.data
                        if (data != null) {
                            initViewData(data)
                        } else {
                            initViewData(ShimingInfoBean())
                        }
                    }

                    override fun error(errorInfo: String?) {
                        showContentView()
                        initViewData(ShimingInfoBean())
                    }
                }))
    }

    /**
     * The request codes 0x72 and 0x73 come back in onActivityResult to say which image view and
     * field receive the picked image.
     */
    private fun initClickPhoto() {
        renxiangmian_img.setOnClickListener {
            if (fabiao_text.visibility == View.VISIBLE && !mContext.isFastClick()) {
                photoClick(0x72)
            }
        }
        guohuimian_img.setOnClickListener {
            if (fabiao_text.visibility == View.VISIBLE && !mContext.isFastClick()) {
                photoClick(0x73)
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun photoClick(type: Int) {
        // ImagePicker is a shared singleton, so these settings persist after this screen.
        // onDestroy puts the focus size back to 800x800.
        val imagePicker = ImagePicker.getInstance()
        imagePicker.isCrop = false// 关闭裁剪功能
        imagePicker.isMultiMode = false
        imagePicker.isShowCamera = true
        imagePicker.focusWidth = 800 // 裁剪框不为圆的宽度，单位像素
        imagePicker.focusHeight = 600 // 裁剪框不为圆的高度，单位像素
        val intent = Intent(mContext, MyImageGridActivity::class.java)
        startActivityForResult(intent, type)
        overridePendingTransition(0, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1004 with a non-null intent is handled. Because multi-mode is off, only
        // the first returned item is used.
        if (resultCode == 1004) {
            if (data != null) {
                if (requestCode == 0x72) {
                    val images = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                    headIconJust = images[0].path
                    renxiangmian_img.setBackgroundResource(0)
                    renxiangmian_img.setImageURLRound(headIconJust, StringUtil.dp2px(4f))
                } else if (requestCode == 0x73) {
                    val images = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                    headIconBack = images[0].path
                    guohuimian_img.setBackgroundResource(0)
                    guohuimian_img.setImageURLRound(headIconBack, StringUtil.dp2px(4f))
                }
            }
        }
    }

    /**
     * A case-insensitive "http" prefix means the image is already remote, so it skips the upload
     * and submits directly.
     */
    private fun uploadUrlJust(url: String) {
        setLoading(true, false)
        if (!url.startsWith("http", true)) {
            upload(oss(app(this)), url, Constant.DIR_IMG, object : OSSUploadProgressCallback {
                override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                    LogUtil.show("=======current=======" + current + "===========currentSize======" + currentSize + "==========totalSize=======" + totalSize + "========" + Thread.currentThread().name)
                }

                override fun onSuccess(fileName: String, filePath: String) {
                    LogUtil.show("====fileName=====" + fileName + "=======filePath=======" + filePath + "========" + Thread.currentThread().name)
                    // The upload callbacks are logged with their thread name and may arrive off
                    // the main thread. Both of them switch to the UI thread before they touch
                    // fields or views.
                    runOnUiThread {
                        headIconJust = fileName
                        requestUpdateInfo()
                    }
                }

                override fun onFail() {
                    LogUtil.show("========" + Thread.currentThread().name)
                    runOnUiThread {
                        setLoading(false)
                        showToast("上传图片失败")
                    }
                }
            })
        } else {
            requestUpdateInfo()
        }
    }

    /**
     * Reads every field at call time. objectId decides between updating the existing record and
     * adding a new one of type 1. Both success paths post an UpdateEvent of type 1 on EventBus
     * before the confirmation dialog closes the screen. Failures go to HttpObserver's default
     * handling.
     */
    fun requestUpdateInfo() {
        setLoading(true)
        if (objectId != 0) {
            mContext.addSub().add(HttpClient.create()
                    .updateShiming(objectId, qiyemingcheng.contentText.text.toString(),
                            xinyongdaima.contentText.text.toString(),
                            headIconJust, headIconBack,
                            shoujihao.contentText.text.toString(), yanzhengma.contentText.text.toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpObserver<String>(mContext, this) {
                        override fun next(t: BaseResponse<String>) {
                            setLoading(false)
                            val event = UpdateUserInfoActivity.UpdateEvent()
                            event.setType(1)
                            EventBus.getDefault().post(event)
                            val fragment = AppTipDialogFragment.newInstance("您好！您的实名信息已提交由人工审核，审核时间将会在七个工作日内完成，感谢您实名影文艺平台。", true, false, "我知道了", "取消", R.color.main_color, R.color.black, true)
                            fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick() {
                                    finish()
                                }
                            })
                            fragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
                        }
                    }))
        } else {
            mContext.addSub().add(HttpClient.create()
                    .addShiming(1, qiyemingcheng.contentText.text.toString(),
                            xinyongdaima.contentText.text.toString(),
                            headIconJust, headIconBack,
                            shoujihao.contentText.text.toString(), yanzhengma.contentText.text.toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpObserver<String>(mContext, this) {
                        override fun next(t: BaseResponse<String>) {
                            setLoading(false)
                            val event = UpdateUserInfoActivity.UpdateEvent()
                            event.setType(1)
                            EventBus.getDefault().post(event)
                            val fragment = AppTipDialogFragment.newInstance("您好！您的实名信息已提交由人工审核，审核时间将会在七个工作日内完成，感谢您实名影文艺平台。", true, false, "我知道了", "取消", R.color.main_color, R.color.black, true)
                            fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick() {
                                    finish()
                                }
                            })
                            fragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
                        }
                    }))
        }
    }

    /**
     * Cancelling the timer and clearing queued messages stops countdown ticks from reaching
     * code_time_text after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        val imagePicker = ImagePicker.getInstance()
        imagePicker.focusWidth = 800 // 裁剪框不为圆的宽度，单位像素
        imagePicker.focusHeight = 800 // 裁剪框不为圆的高度，单位像素
        timer.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Replaced on every successful send, because a cancelled Timer cannot schedule new tasks.
     */
    private var timer = Timer()
    /**
     * Created while the activity is constructed, so it binds to that thread's looper. Each message
     * it receives runs one countdown tick.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            initTime()
        }
    }

    /**
     * Seconds remaining in the countdown, reset to 60 when it reaches zero.
     */
    private var time = 60
    /**
     * Decrements before displaying, so the first tick, which is scheduled with no delay, shows 59.
     * The tick that reaches 0 cancels the timer, resets the counter and re-enables the button with
     * the retry text.
     */
    private fun initTime() {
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

    /**
     * 请求验证码
     */
    private fun requestGetCode(phone: String) {
        // Sends code type 4 for the given phone. Success starts the countdown, while an error only
        // re-enables the button and leaves the timer untouched.
        AppUtil.hideInput(this)
        setLoading(true)
        mContext.addSub().add(HttpClient.create().sendCode(phone, 4)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        object : HttpObserver<String>(mContext, this) {
                            override fun next(t: BaseResponse<String>) {
                                this@RenzhengQiyeActivity.next()
                            }

                            override fun error(errorInfo: String?) {
                                super.error(errorInfo)
                                code_time_text.isEnabled = true
                            }
                        }
                )
        )
    }

    /**
     * Cancels any running countdown before creating a new Timer, so two timers never tick
     * together. The task runs on the timer's own thread, which is why it forwards each one-second
     * tick to mHandler.
     */
    private fun next() {
        setLoading(false)
        mContext.showToast("验证码已发送")
        timer.cancel()
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                mHandler.sendEmptyMessage(0)
            }
        }
        timer.schedule(timerTask, 0, 1000)
    }

    /**
     * Assigned only in next(), so it is uninitialised until a code has been sent successfully.
     */
    private lateinit var timerTask: TimerTask

    companion object {
        /**
         * Only starts the activity and returns nothing.
         */
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, RenzhengQiyeActivity::class.java))
        }
    }
}
