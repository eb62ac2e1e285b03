/*
 * Runs the screen where a user submits personal identity details with front and back photos of an
 * ID card, or views an already-verified record in masked, read-only form. On start it fetches the
 * existing record and fills the fields from it. An SMS code request starts a 60-second countdown;
 * a timer thread posts ticks through mHandler to the main thread. On submit, the checked form
 * uploads each local image to OSS in turn, front then back, and then sends the record. It sends an
 * update when a record id is known and an add otherwise. headIconJust and headIconBack carry each
 * image through the flow: a remote URL, then a picked local path, then the uploaded file name.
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

import kotlinx.android.synthetic.main.activity_renzheng_person.*

import org.greenrobot.eventbus.EventBus

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.dialog.AppTipDialogFragment
import meldeno.yd.test.module.dialog.InputContentDialogFragment
import meldeno.yd.test.widget.LayoutTextWithEdit

/**
 * Visibility of fabiao_text acts as the edit switch. initViewData makes it visible and hides it
 * only for a verified record, and every field and photo click handler checks it before allowing
 * edits.
 */
class RenzhengPersonActivity : AppBaseActivity() {
    /**
     * Id of the existing record from the server. Any non-zero value makes requestUpdateInfo call
     * updateShiming; zero makes it call addShiming.
     */
    private var objectId = 0
    private lateinit var timerTask: TimerTask
    /**
     * Review status from the server. Only 0 (pending, which shows a tip and closes on confirm) and
     * 1 (verified, read-only masked view) change the screen.
     */
    private var status = -1
    /**
     * Front image reference. It holds a remote URL from the server, or a local path after picking,
     * and becomes the uploaded file name after a successful upload. Empty means no image, and
     * submission is blocked.
     */
    var headIconJust = ""
    var headIconBack = ""
    /**
     * Replaced in next() on each code request, because a cancelled java.util.Timer cannot schedule
     * tasks again.
     */
    private var timer = Timer()
    /**
     * Created with the no-argument Handler constructor during construction on the main thread, so
     * handleMessage runs on the main thread and initTime may touch views safely. TimerTask.run
     * itself runs on the timer's background thread.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            initTime()
        }
    }
    /**
     * Seconds left in the code countdown. initTime resets it to 60 when it reaches 0, so each new
     * countdown starts from the full value.
     */
    private var time = 60

    override fun getLayoutId(): Int {
        return R.layout.activity_renzheng_person
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun initView() {
        StringUtil.setFullScreenAndMargin(immersionBar, mContext, header_layout)
        biaoti_text.setText("个人认证")
        fabiao_text.setText("完成")
        initClickPhoto()
        fabiao_text.setOnClickListener {
            // Checks run in a fixed order and stop at the first failure: name not empty, valid ID
            // number, front image, back image, valid phone, a code of exactly 6 characters. Only
            // then does the upload chain start with the front image. Its success callbacks
            // continue to the back image and then to requestUpdateInfo.
            if (!isFastClick() && !xingming.getContentIsEmpty(mContext)) {
                val cardNo = shenfenzheng.getContentText().text.toString()
                if (!AppUtil.IDCardValidate(cardNo)) {
                    showToast("请输入正确的身份证号码")
                } else if (headIconJust.isEmpty()) {
                    showToast("请上传身份证人像面")
                } else if (headIconBack.isEmpty()) {
                    showToast("请上传身份证国徽面")
                } else {
                    val phone = shoujihao.getContentText().text.toString()
                    if (!StringUtil.isPhoneNo(phone)) {
                        showToast("请填写正确的手机号")
                    } else {
                        val code = yanzhengma.getContentText().text.toString()
                        if (code.isEmpty()) {
                            showToast("请输入验证码")
                        } else if (code.length != 6) {
                            showToast("请输入正确的验证码")
                        } else {
                            uploadUrlJust(headIconJust, 114)
                        }
                    }
                }
            }
        }
        xingming.setOnClickListener {
            if (fabiao_text.visibility == View.VISIBLE) {
                // The maximum input lengths are 12 for this field, 18 for the ID field, 11 for the
                // phone field and 6 for the code. The last two also use numeric input.
                openInputContentDialog(xingming.getContentText(), 12)
            }
        }
        shenfenzheng.setOnClickListener {
            if (fabiao_text.visibility == View.VISIBLE) {
                openInputContentDialog(shenfenzheng.getContentText(), 18)
            }
        }
        // Read once when the view is set up. Whether the phone field can be edited depends on this
        // account phone, even though initViewData may later show a different realPhone in the same
        // field.
        val phone = mContext.getUserPhone()
        shoujihao.setOnClickListener {
            if (fabiao_text.visibility == View.VISIBLE) {
                // A phone number already bound to the account cannot be edited here
                if (phone.isEmpty()) {
                    openInputContentDialog(shoujihao.getContentText(), 11, true)
                } else {
                    mContext.showToast("手机号不可更改")
                }
            }
        }
        shoujihao.getContentText().setText(phone)
        yanzhengma.setOnClickListener {
            if (fabiao_text.visibility == View.VISIBLE) {
                openInputContentDialog(yanzhengma.getContentText(), 6, true)
            }
        }
        code_time_text.setOnClickListener {
            if (fabiao_text.visibility == View.VISIBLE && !FastClickUtil.isFastClick()) {
                val phone = shoujihao.getContentText().text.toString()
                if (!StringUtil.isPhoneNo(phone)) {
                    showToast("请输入正确的手机号")
                } else {
                    AppUtil.hideInput(this)
                    // Disabled before the request so repeated taps cannot send more codes. It is
                    // enabled again by the error callback or when the countdown ends.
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

    override fun retry() {
        super.retry()
        requestData()
    }

    /**
     * Builds the screen from a server record, or from a default bean when the fetch returns no
     * data or fails. It runs after showContentView. The pending-review tip does not stop it: all
     * fields are still filled behind the dialog.
     */
    private fun initViewData(info: ShimingInfoBean) {
        fabiao_text.visibility = View.VISIBLE
        objectId = info.id
        status = info.status
        // A record that exists and is under review cannot be resubmitted from here. Confirming the
        // tip closes the activity.
        if (objectId != 0 && status == 0) {
            val fragment = AppTipDialogFragment
                .newInstance(
                    "实名信息正在审核中\n请耐心等待",
                    true,
                    false,
                    "好的",
                    "取消",
                    R.color.main_color,
                    R.color.black,
                    true
                )
            fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    finish()
                }
            })
            fragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
        headIconJust = info.cardJust ?: ""
        headIconBack = info.cardBack ?: ""
        if (headIconJust.isEmpty()) {
            renxiangmian_img.setBackgroundResource(R.drawable.shenfenz_zhengmian)
        } else {
            // Clears the placeholder drawable so it does not show behind the rounded loaded image.
            // The same step is repeated in onActivityResult after a new pick.
            renxiangmian_img.setBackgroundResource(0)
            renxiangmian_img.setImageURLRound(headIconJust, StringUtil.dp2px(4f))
        }
        if (headIconBack.isEmpty()) {
            guohuimian_img.setBackgroundResource(R.drawable.shenfenz_fanmain)
        } else {
            guohuimian_img.setBackgroundResource(0)
            guohuimian_img.setImageURLRound(headIconBack, StringUtil.dp2px(4f))
        }
        if (objectId != 0 && status == 1) {
            // Verified: read-only view with masked personal data
            fabiao_text.visibility = View.GONE
            code_view_layout.visibility = View.GONE
            code_view_line.visibility = View.GONE
            card_layout.visibility = View.GONE
            shenfenzheng.getViewLineTip().visibility = View.VISIBLE
            var name = info.realName ?: ""
            // Keeps only the last character, so "ABC" shows as "**C". A single-character name is
            // left as is.
            if (name.length > 1) {
                name = "**${name.substring(name.length - 1)}"
            }
            xingming.getContentText().setText(name)
            var cardNo = info.cardNo ?: ""
            // Keeps the first two and last two characters with a fixed run of 14 asterisks between
            // them, whatever the length. For example, "12345678" becomes "12**************78".
            // Values of 4 characters or fewer are shown unmasked.
            if (cardNo.length > 4) {
                cardNo = "${cardNo.substring(0, 2)}**************${cardNo.substring(cardNo.length - 2)}"
            }
            shenfenzheng.getContentText().setText(cardNo)
            val realPhone = info.realPhone
            // Prefers the phone stored on the record and falls back to the account phone when it
            // is null or empty.
            var phone = if (realPhone != null && realPhone.isNotEmpty()) realPhone else mContext.getUserPhone()
            // Keeps the first 3 and last 4 characters. For example, "13800001111" becomes
            // "138****1111". Values of 7 characters or fewer are not masked.
            if (phone.length > 7) {
                phone = "${phone.subSequence(0, 3)}****${phone.substring(phone.length - 4)}"
            }
            shoujihao.getContentText().setText(phone)
        } else {
            xingming.getContentText().setText(info.realName ?: "")
            shenfenzheng.getContentText().setText(info.cardNo ?: "")
            val realPhone = info.realPhone
            val phone = if (realPhone != null && realPhone.isNotEmpty()) realPhone else mContext.getUserPhone()
            shoujihao.getContentText().setText(phone)
        }
    }

    /**
     * Fetches the current record. Both a success without data and an error fall through to
     * initViewData with a default bean, so the form is always shown rather than left in the
     * loading state. Also called again from retry.
     */
    private fun requestData() {
        mContext.addSub().add(
            HttpClient.create().shimingInfo(0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<ShimingInfoBean>(mContext, this) {
                    override fun next(t: BaseResponse<ShimingInfoBean>) {
                        showContentView()
                        if (t.data != null) {
                            initViewData(t.data!!)
                        } else {
                            initViewData(ShimingInfoBean())
                        }
                    }

                    override fun error(errorInfo: String?) {
                        showContentView()
                        initViewData(ShimingInfoBean())
                    }
                })
        )
    }

    private fun initClickPhoto() {
        renxiangmian_img.setOnClickListener {
            // The request codes 114 and 115 passed from here decide, in onActivityResult, which
            // image field and ImageView receive the picked photo.
            if (fabiao_text.visibility == View.VISIBLE && !mContext.isFastClick()) {
                photoClick(114)
            }
        }
        guohuimian_img.setOnClickListener {
            if (fabiao_text.visibility == View.VISIBLE && !mContext.isFastClick()) {
                photoClick(115)
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun photoClick(type: Int) {
        // ImagePicker is a shared singleton, so these settings stay in effect after this screen.
        // onDestroy puts the focus height back to 800.
        val imagePicker = ImagePicker.getInstance()
        imagePicker.isCrop = true
        imagePicker.isMultiMode = false
        imagePicker.isShowCamera = true
        // Single-image, crop-enabled picking with an 800x600 crop focus area, with the camera
        // offered as a source.
        imagePicker.setFocusWidth(800)
        imagePicker.setFocusHeight(600)
        val intent = Intent(mContext, MyImageGridActivity::class.java)
        startActivityForResult(intent, type)
        overridePendingTransition(0, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result carrying picked items is handled. A cancelled pick leaves the previous
        // image in place. Since multi-select is off, only the first item is read.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            if (requestCode == 114) {
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                headIconJust = images[0].path
                renxiangmian_img.setBackgroundResource(0)
                renxiangmian_img.setImageURLRound(headIconJust, StringUtil.dp2px(4f))
            } else if (requestCode == 115) {
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                headIconBack = images[0].path
                guohuimian_img.setBackgroundResource(0)
                guohuimian_img.setImageURLRound(headIconBack, StringUtil.dp2px(4f))
            }
        }
    }

    // Uploads the front image (114), then the back image (115), then submits; already-remote URLs are skipped
    internal fun uploadUrlJust(imageUrl: String, type: Int) {
        // Shows the loading state at each step of the chain. Only the failure path and the submit
        // callbacks hide it again.
        setLoading(true, false)
        when {
            // A value starting with "http" (case-insensitive) counts as already on the server and
            // is not uploaded. For example, if the front is a fresh local path and the back is
            // still the server URL, only the front is uploaded, and then the chain goes straight
            // to requestUpdateInfo.
            imageUrl.startsWith("http", true) -> {
                when (type) {
                    114 -> {
                        uploadUrlJust(headIconBack, 115)
                    }
                    115 -> {
                        requestUpdateInfo()
                    }
                }
            }
            else -> {
                val oss = app().oss()
                oss.upload(imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
                    override fun onSuccess(fileName: String, filePath: String) {
                        LogUtil.show("====fileName=====$fileName=======filePath=======$filePath========" + Thread.currentThread().name)
                        // The OSS callbacks may arrive off the main thread, as the logged thread
                        // name shows. Fields and views are therefore updated inside runOnUiThread.
                        runOnUiThread {
                            when (type) {
                                114 -> {
                                    // Stores the uploaded file name in place of the local path, so
                                    // the submit request sends the server-side name.
                                    headIconJust = fileName
                                    uploadUrlJust(
                                        headIconBack,
                                        115
                                    )
                                }
                                115 -> {
                                    headIconBack = fileName
                                    requestUpdateInfo()
                                }
                            }
                        }
                    }

                    override fun onFail() {
                        LogUtil.show("========" + Thread.currentThread().name)
                        runOnUiThread {
                            // A failed upload stops the chain here. The back upload and the submit
                            // are not attempted, and the user must tap submit again.
                            setLoading(false)
                            showToast("上传图片失败")
                        }
                    }

                    override fun onUploading(
                        current: Int,
                        currentSize: String,
                        totalSize: String
                    ) {
                        LogUtil.show("=======current=======$current===========currentSize======$currentSize=======" +
                                "===totalSize=======$totalSize========" + Thread.currentThread().name)
                    }
                })
            }
        }
    }

    /**
     * Both branches send the same form values and image references. The update call passes
     * objectId, and the add call passes 0. On success each branch posts an UpdateEvent with type 1
     * on the default EventBus, so other subscribers can refresh, and then shows a tip whose
     * confirm button closes the screen.
     */
    internal fun requestUpdateInfo() {
        setLoading(true)
        if (objectId != 0) {
            mContext.addSub().add(
                HttpClient.create().updateShiming(
                    objectId, xingming.getContentText().text.toString(),
                    shenfenzheng.getContentText().text.toString(), headIconJust, headIconBack,
                    shoujihao.getContentText().text.toString(),
                    yanzhengma.getContentText().text.toString()
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpObserver<String>(mContext, this) {
                        override fun next(t: BaseResponse<String>) {
                            setLoading(false)
                            val event = UpdateUserInfoActivity.UpdateEvent()
                            event.type = 1
                            EventBus.getDefault().post(event)
                            val fragment = AppTipDialogFragment
                                .newInstance(
                                    "您好！您的实名信息已提交由人工审核，审核时间将会在七个工作日内完成，感谢您实名影文艺平台。",
                                    true,
                                    false,
                                    "我知道了",
                                    "取消",
                                    R.color.main_color,
                                    R.color.black,
                                    true
                                )
                            fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick() {
                                    finish()
                                }
                            })
                            fragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
                        }
                    })
            )
        } else {
            mContext.addSub().add(
                HttpClient.create().addShiming(
                    0,xingming.getContentText().text.toString(),
                    shenfenzheng.getContentText().text.toString(),headIconJust, headIconBack,
                    shoujihao.getContentText().text.toString(),
                    yanzhengma.getContentText().text.toString()
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpObserver<String>(mContext, this) {
                        override fun next(t: BaseResponse<String>) {
                            setLoading(false)
                            val event = UpdateUserInfoActivity.UpdateEvent()
                            event.type = 1
                            EventBus.getDefault().post(event)
                            val fragment = AppTipDialogFragment
                                .newInstance(
                                    "您好！您的实名信息已提交由人工审核，审核时间将会在七个工作日内完成，感谢您实名影文艺平台。",
                                    true,
                                    false,
                                    "我知道了",
                                    "取消",
                                    R.color.main_color,
                                    R.color.black,
                                    true
                                )
                            fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick() {
                                    finish()
                                }
                            })
                            fragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
                        }
                    })
            )
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sets the crop focus on the shared picker to 800x800, replacing the 800x600 that
        // photoClick set for this screen.
        val imagePicker = ImagePicker.getInstance()
        imagePicker.setFocusWidth(800)
        imagePicker.setFocusHeight(800)
        // Stops the countdown and drops any queued ticks, so initTime cannot run against the views
        // after destruction.
        timer.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }

    // Called once per second while the verification code countdown runs
    private fun initTime() {
        // The first tick runs immediately because the schedule delay is 0, so the display starts
        // at "59秒". After 59 ticks time reaches 0: the timer stops, time returns to 60, and the
        // button is enabled again with retry text.
        time--
        if (time == 0) {
            timer.cancel()
            time = 60
            code_time_text.isEnabled = true
            code_time_text.setText("重新获取")
        } else {
            code_time_text.isEnabled = false
            code_time_text.text = "$time" + "秒"
        }
    }

    private fun requestGetCode(phone: String) {
        AppUtil.hideInput(this)
        setLoading(true)
        mContext.addSub().add(
            HttpClient.create().sendCode(phone, 4)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(mContext, this@RenzhengPersonActivity) {
                    override fun next(t: BaseResponse<String>) {
                        this@RenzhengPersonActivity.next()
                    }

                    override fun error(errorInfo: String?) {
                        super.error(errorInfo)
                        // Enables the button again so the user can retry. The countdown is not
                        // started on failure.
                        code_time_text.isEnabled = true
                    }
                })
        )
    }

    private fun next() {
        setLoading(false)
        mContext.showToast("验证码已发送")
        // Cancels any countdown still running before starting a new one, so two tasks never
        // decrement time together. time itself is not reset here.
        timer.cancel()
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                mHandler.sendEmptyMessage(0)
            }
        }
        // Fires once immediately and then every 1000 ms until initTime cancels the timer at zero.
        timer.schedule(timerTask, 0, 1000)
    }

    /**
     * Opens an input dialog pre-filled with the view's hint and current text. On confirm, the
     * entered content is written back into the same TextView, which is where the submit handler
     * later reads it.
     */
    private fun openInputContentDialog(textView: TextView, maxLength: Int = 200, isInputNumber: Boolean = false) {
        if (!mContext.isFastClick()) {
            val fragment = InputContentDialogFragment.newInstance(textView.hint.toString(),
                    textView.text.toString(), maxLength, isInputNumber)
            fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(content: String) {
                    textView.text = content
                }
            })
            fragment.show(supportFragmentManager, InputContentDialogFragment::class.java.name)
        }
    }

    companion object {
        /**
         * Starts this activity from the given context. It returns nothing.
         */
        fun newInstance(mContext: Context) {
            val intent = Intent(mContext, RenzhengPersonActivity::class.java)
            mContext.startActivity(intent)
        }
    }

}
