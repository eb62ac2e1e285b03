/*
 * Collects and submits an enterprise certification application. On start it prefetches the
 * industry list and loads any existing record, and initViewData copies that record into the form,
 * recording objectId, the two image paths and the industry id. The user edits text fields through
 * input dialogs, picks an industry in a wheel picker, chooses two photos (request codes 114 and
 * 115), downloads a letter template and requests an SMS code with a one-minute countdown.
 * uploadUrlJust sends any local image first and ends in requestUpdateInfo, which updates when
 * objectId is non-zero and otherwise adds. A paid new application then goes through dealPay, and
 * the outcome comes back as a BusEvent in eventPay.
 */
package meldeno.yd.test.module.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.support.v4.content.FileProvider
import android.support.v4.widget.NestedScrollView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.Constant
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.BusEvent
import cn.beldarix.baseframe.basebean.KindInfoBean
import cn.beldarix.baseframe.bean.RenzhengInfoBean
import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.FastClickUtil
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.app
import cn.beldarix.baseframe.util.oss
import cn.beldarix.baseframe.util.upload
import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.util.showToastCenterText
import cn.beldarix.baseframe.util.setImageURLRound
import cn.beldarix.baseframe.widget.TypeFaceTextView
import cn.beldarix.baseframe.widget.imagepick.MyImageGridActivity
import cn.beldarix.baseframe.widget.progress.BGAProgressBar
import cn.beldarix.baseframe.widget.wheelview.OptionsPickerView

import com.liulishuo.filedownloader.FileDownloader
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.File
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.dialog.AppTipDialogFragment
import meldeno.yd.test.module.dialog.InputContentDialogFragment
import meldeno.yd.test.module.guide.XieyiActivity
import meldeno.yd.test.widget.LayoutTextWithEdit

/**
 * Form state lives in fields shared by the callbacks. headIconJust and headIconBack hold either a
 * server URL or a local path, categoryIdHyxz holds the chosen industry id, and path holds the
 * downloaded letter file.
 */
class RenzhengQiyeActivity2 : AppBaseActivity() {
    companion object {
        /**
         * Adds no extras, so every value on the screen comes from the server request or from the
         * user.
         */
        fun newInstance(mContext: Context) {
            val intent = Intent(mContext, RenzhengQiyeActivity2::class.java)
            mContext.startActivity(intent)
        }

        /**行业选择**/
        val TYPE_HANGYE_SELECT = 1

        /**认证材料**/
        val TYPE_RENZHENG_CAILIAO = 2
    }

    /**
     * Decides which request requestUpdateInfo sends: non-zero updates the record with this id, and
     * 0 adds a new one. It is set from info.id in initViewData.
     */
    var objectId: Int = 0// 0 未认证
    /**
     * Index of the last picked industry, passed to the picker as its starting position so
     * reopening it shows the current choice.
     */
    private var optionKindHyxz: Int = 0
    private var optionKindRzcl: Int = 0
    /**
     * Payment channel. It is sent with addRenzhengQiye and chooses the branch in dealPay: 0 checks
     * for Alipay and 1 uses WeChat. Any other value makes dealPay do nothing.
     */
    var way = 0

    //bitmap路径
    var headIconJust = ""
    /**
     * Either a remote URL loaded from the server or a local path returned by the image picker.
     * uploadUrlJust checks for an "http" prefix to decide whether an upload is needed.
     */
    var headIconBack = ""

    /********************倒计时**********************/
    private lateinit var timerTask: TimerTask  // 每次需重新定义
    /**
     * Replaced with a new Timer in next(), because a cancelled java.util.Timer cannot schedule
     * further tasks.
     */
    private var timer = Timer()
    /**
     * Seconds left on the SMS code countdown. initTime counts it down and puts it back to 60 when
     * it reaches zero.
     */
    private var time = 60//倒计时
    /**
     * The TimerTask runs on the timer's background thread. Sending a message here moves each tick
     * to the thread this no-argument Handler was created on, so initTime can change views.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            initTime()
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_renzheng_qiye2
    }

    override fun getEmptyLayout(): View {
        return findViewById<NestedScrollView>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Edits the given TextView in a dialog. Its hint becomes the dialog prompt and its current
     * text is prefilled, and the dismiss listener is given the same TextView. Most fields use the
     * defaults (200 characters, any text), while the phone uses 11 digits and the code uses 6.
     */
    private fun openInputContentDialog(
        textView: TextView,
        maxLength: Int = 200,
        isInputNumber: Boolean = false
    ) {
        // Ignores a second tap that comes too soon, so two dialogs are not stacked for the same
        // field.
        if (!getMContext().isFastClick()) {
            val permissionDialogFragment =
                InputContentDialogFragment.newInstance(
                    textView.hint.toString(),
                    textView.text.toString(), maxLength, isInputNumber
                )
            permissionDialogFragment.setMOnDismissListener(
                InputContentDismissListener(
                    textView
                )
            )
            permissionDialogFragment.show(
                supportFragmentManager,
                InputContentDialogFragment::class.java.name
            )
        }
    }

    /**
     * Wires every control, then ends with initData, which loads the lists and the saved record.
     */
    override fun initView() {
        StringUtil.setFullScreenAndMargin(
            immersionBar,
            getMContext(),
            findViewById<RelativeLayout>(R.id.header_layout)
        )
        findViewById<TypeFaceTextView>(R.id.biaoti_text).text = "企业认证信息"
        findViewById<TypeFaceTextView>(R.id.fabiao_text).visibility = View.VISIBLE
        findViewById<TypeFaceTextView>(R.id.fabiao_text).text = "提交"
        initClickPhoto()

        // The button has two states keyed by path. While path is empty a tap starts a download;
        // once a DownloadEvent has filled path, a tap opens that file.
        findViewById<TypeFaceTextView>(R.id.gonghan_xiazai_text).setOnClickListener {
            if (path.isEmpty()) {
                // Disabled while waiting so repeated taps cannot start parallel downloads. The
                // no-storage branch of download enables it again.
                findViewById<TypeFaceTextView>(R.id.gonghan_xiazai_text).text = "等待下载"
                findViewById<TypeFaceTextView>(R.id.gonghan_xiazai_text).isEnabled = false
                // The host comes from the system property "ywy.fileHost", with a fixed default,
                // followed by a fixed percent-encoded file name.
                download(
                    getMContext(),
                    System.getProperty("ywy.fileHost", "https://files.example/") + "%E4%BC%81%E4%B8%9A%E8%AE%A4%E8%AF%81%E7%94%B3%E8%AF%B7%E5%85%AC%E5%87%BD.docx",
                    findViewById<TextView>(R.id.gonghan_xiazai_text),
                    findViewById<BGAProgressBar>(R.id.download_progress_bar)
                )
            } else if (!isFastClick()) {
                // The file may have been deleted since it was downloaded. Clearing path in that
                // case makes the next tap download it again.
                val f = File(path)
                if (f.exists()) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.addCategory(Intent.CATEGORY_DEFAULT)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            val uri = FileProvider.getUriForFile(
                                getMContext(),
                                "${getMContext().packageName}.fileprovider",
                                f
                            )
                            intent.setDataAndType(uri, "application/msword")
                        } else {
                            intent.setDataAndType(
                                Uri.fromFile(f),
                                "application/msword"
                            )
                        }
                        // NEW_TASK lets the viewer open as its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    } catch (e: Exception) {
                        // This catches, for example, the case where no installed app handles Word
                        // documents. Clearing path sends the next tap back to downloading.
                        e.printStackTrace()
                        path = ""
                        getMContext().showToast("打开文件发生错误")
                    }
                } else {
                    path = ""
                    getMContext().showToast("文件不存在")
                }
            }
        }

        // The submit action in the header.
        findViewById<TypeFaceTextView>(R.id.fabiao_text).setOnClickListener(
            FabiaoClickListener(
                this
            )
        )
        // The agreement box starts checked, and each tap on its layout flips isSelected.
        findViewById<ImageView>(R.id.agree_img).isSelected = true
        findViewById<FrameLayout>(R.id.agree_layout).setOnClickListener {
            findViewById<ImageView>(R.id.agree_img).isSelected =
                !findViewById<ImageView>(R.id.agree_img).isSelected
        }
        findViewById<TypeFaceTextView>(R.id.renzhengfuwu_xieyi_text).setOnClickListener {
            if (!isFastClick()) {
                XieyiActivity.newInstance(getMContext(), 2, "示例官方认证服务说明")
            }
        }
        // Text fields are not typed into directly; each tap opens the input dialog for that
        // field's content view.
        findViewById<LayoutTextWithEdit>(R.id.ywy_mingcheng).setOnClickListener {
            openInputContentDialog(findViewById<LayoutTextWithEdit>(R.id.ywy_mingcheng).getContentText())
        }
        findViewById<LayoutTextWithEdit>(R.id.renzhengxinxi).setOnClickListener {
            openInputContentDialog(findViewById<LayoutTextWithEdit>(R.id.renzhengxinxi).getContentText())
        }
        // Passing the TextView makes requestKindList open the picker, fetching the list first if
        // it is still empty.
        findViewById<LayoutTextWithEdit>(R.id.hangye_xuanze).setOnClickListener {
            requestKindList(TYPE_HANGYE_SELECT, findViewById<LayoutTextWithEdit>(R.id.hangye_xuanze).getContentText())
        }
        findViewById<LayoutTextWithEdit>(R.id.qiyemingcheng).setOnClickListener {
            openInputContentDialog(findViewById<LayoutTextWithEdit>(R.id.qiyemingcheng).getContentText())
        }
        findViewById<LayoutTextWithEdit>(R.id.qiye_yyzz_bianhao).setOnClickListener {
            openInputContentDialog(findViewById<LayoutTextWithEdit>(R.id.qiye_yyzz_bianhao).getContentText())
        }
        findViewById<LayoutTextWithEdit>(R.id.yunyingzhexingming).setOnClickListener {
            openInputContentDialog(findViewById<LayoutTextWithEdit>(R.id.yunyingzhexingming).getContentText())
        }
        // Read once here. If the account already has a phone, the field is locked and the tap only
        // shows a toast.
        val phone = getMContext().getUserPhone()
        findViewById<LayoutTextWithEdit>(R.id.shoujihao).setOnClickListener {
            if (phone.isEmpty()) {
                openInputContentDialog(
                    findViewById<LayoutTextWithEdit>(R.id.shoujihao).getContentText(),
                    11, true
                )
            } else {
                getMContext().showToast("手机号不可更改")
            }
        }
        // Prefills the account phone. initViewData later replaces it with the saved operatePhone
        // when one exists.
        findViewById<LayoutTextWithEdit>(R.id.shoujihao).getContentText().text = phone
        findViewById<LayoutTextWithEdit>(R.id.yanzhengma).setOnClickListener {
            openInputContentDialog(findViewById<LayoutTextWithEdit>(R.id.yanzhengma).getContentText(), 6, true)
        }
        /**
         * 获取验证码
         */
        findViewById<TypeFaceTextView>(R.id.code_time_text).setOnClickListener {
            // Uses the global FastClickUtil check, not the context's isFastClick.
            if (!FastClickUtil.isFastClick()) {
                val phone = findViewById<LayoutTextWithEdit>(R.id.shoujihao).getContentText().text.toString()
                // The button is disabled before the request. If the request fails it is enabled
                // again; if it succeeds, next() starts the countdown.
                if (!StringUtil.isPhoneNo(phone)) {
                    showToast("请输入正确的手机号")
                } else {
                    AppUtil.hideInput(this)
                    findViewById<TypeFaceTextView>(R.id.code_time_text).isEnabled = false
                    //获取验证码
                    requestGetCode(phone)
                }
            }
        }
        initData()
    }

    /**
     * Shows the loading state first; requestData's success callback switches back to the content
     * view.
     */
    private fun initData() {
        showLoading()
        //网络请求
        requestData()
    }

    /**
     * A retry repeats the same two requests as the first load.
     */
    override fun retry() {
        super.retry()
        requestData()
    }

    /**
     * Copies a server record into the form, turning every null text into "". For each image, an
     * empty path restores the placeholder background, and a set path clears the background and
     * loads the image with 4dp rounded corners.
     */
    @SuppressLint("SetTextI18n")
    private fun initViewData(info: RenzhengInfoBean) {
        objectId = info.id
        headIconJust = info.proveMaterial ?: ""
        headIconBack = info.extralProveMaterial ?: ""
        if (headIconJust.isEmpty()) {
            findViewById<ImageView>(R.id.renxiangmian_img).setBackgroundResource(R.drawable.zhxx_smxx_qiye)
        } else {
            findViewById<ImageView>(R.id.renxiangmian_img).setBackgroundResource(0)
            findViewById<ImageView>(R.id.renxiangmian_img).setImageURLRound(
                headIconJust,
                StringUtil.dp2px(4f)
            )
        }
        if (headIconBack.isEmpty()) {
            findViewById<ImageView>(R.id.guohuimian_img).setBackgroundResource(R.drawable.zhxx_smxx_qiye)
        } else {
            findViewById<ImageView>(R.id.guohuimian_img).setBackgroundResource(0)
            findViewById<ImageView>(R.id.guohuimian_img).setImageURLRound(
                headIconBack,
                StringUtil.dp2px(4f)
            )
        }

        findViewById<LayoutTextWithEdit>(R.id.ywy_mingcheng).getContentText().text =
            info.name ?: ""
        findViewById<LayoutTextWithEdit>(R.id.renzhengxinxi).getContentText().text =
            info.information ?: ""
        // Seeds the industry id from the saved record, so resubmitting without picking again keeps
        // the same industry.
        categoryIdHyxz = info.tradeId.toString()
        findViewById<LayoutTextWithEdit>(R.id.hangye_xuanze).getContentText().text =
            info.tradeName ?: ""
        findViewById<LayoutTextWithEdit>(R.id.qiyemingcheng).getContentText().text =
            info.enterpriseName ?: ""
        findViewById<LayoutTextWithEdit>(R.id.qiye_yyzz_bianhao).getContentText().text =
            info.enterpriseNo ?: ""
        findViewById<LayoutTextWithEdit>(R.id.yunyingzhexingming).getContentText().text =
            info.operateName ?: ""
        // If the record has no operatePhone, the account phone is shown instead.
        val phone =
            if (info.operatePhone.isNullOrEmpty()) getMContext().getUserPhone() else info.operatePhone ?: ""
        findViewById<LayoutTextWithEdit>(R.id.shoujihao).getContentText().text = phone
    }

    /**
     * Prefetches the industry list with no TextView, so no picker opens, and loads the saved
     * certification record.
     */
    private fun requestData() {
        //网络请求
        //行业选择
        requestKindList(TYPE_HANGYE_SELECT)
        getMContext().addSub().add(
            HttpClient.create().renzhengInfo(1).observeOn(
                    AndroidSchedulers.mainThread()
                )
                .subscribe(object : HttpObserver<RenzhengInfoBean>(getMContext(), this) {
                    override fun next(t: BaseResponse<RenzhengInfoBean>) {
                        showContentView()
                        // When data is null, a default bean is still passed in, so the form is
                        // reset to empty values and placeholders.
                        t.data?.let {
                            initViewData(it)
                        } ?: also {
                            initViewData(RenzhengInfoBean())
                        }
                    }

                    override fun error(errorInfo: String?) {
                        super.error(errorInfo)
                    }
                })
        )
    }

    /**
     * The request code doubles as the image slot: 114 is the first image and 115 the second. The
     * activity result is matched against it.
     */
    @SuppressLint("InflateParams")
    private fun photoClick(type: Int) {
        // ImagePicker is a shared singleton, so these settings apply to every later use of it.
        // onDestroy resets the focus size to 800x800.
        val imagePicker = ImagePicker.getInstance()
        imagePicker.setCrop(false)//裁剪
        imagePicker.isMultiMode = false//多选
        imagePicker.isShowCamera = true//摄像头
        imagePicker.focusWidth = 800
        imagePicker.focusHeight = 600
        val intent = Intent(getMContext(), MyImageGridActivity::class.java)
        startActivityForResult(intent, type)
        // Passing 0 for both animations opens the picker with no transition.
        overridePendingTransition(0, 0)
    }

    /**
     * Stores the first chosen image as a local path and shows it right away. The upload is
     * deferred to uploadUrlJust at submit time.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other result codes, such as a cancelled picker, and a null intent leave both images
        // unchanged.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            if (requestCode == 114) {
                val images =
                    data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>?
                headIconJust = images!![0].path
                findViewById<ImageView>(R.id.renxiangmian_img).setBackgroundResource(0)
                findViewById<ImageView>(R.id.renxiangmian_img).setImageURLRound(
                    headIconJust,
                    StringUtil.dp2px(4f)
                )
            } else if (requestCode == 115) {
                val images =
                    data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>?
                headIconBack = images!![0].path
                findViewById<ImageView>(R.id.guohuimian_img).setBackgroundResource(0)
                findViewById<ImageView>(R.id.guohuimian_img).setImageURLRound(
                    headIconBack,
                    StringUtil.dp2px(4f)
                )
            }
        }
    }

    /**
     * Both images follow the same flow and differ only in request code and target view.
     */
    private fun initClickPhoto() {
        /**
         * 扫描人像面
         */
        findViewById<ImageView>(R.id.renxiangmian_img).setOnClickListener {
            if (!getMContext().isFastClick()) {
                photoClick(114)
            }
        }
        /**
         * 扫描国徽面
         */
        findViewById<ImageView>(R.id.guohuimian_img).setOnClickListener {
            if (!getMContext().isFastClick()) {
                photoClick(115)
            }
        }
    }

    /**
     * 上传图片
     */
    fun uploadUrlJust(imageUrl: String, type: Int) {
        setLoading(true, false)
        if (imageUrl.isNotEmpty() && !imageUrl.startsWith("http", true)) {
            upload(
                oss(
                    app(this)
                ), imageUrl, Constant.DIR_IMG,
                UploadProgressCallback(this, type)
            )
        } else {
            when (type) {
                114 -> uploadUrlJust(headIconBack, 115)
                115 -> requestUpdateInfo()
            }
        }
    }

    /**
     * Sends every form value, both image paths and the SMS code in a single request.
     */
    fun requestUpdateInfo() {
        setLoading(true)
        // With objectId set, the existing record is updated; otherwise a new one is added along
        // with the payment channel way. MyHttpObserver is told which case applies.
        if (objectId != 0) {
            getMContext().addSub().add(
                HttpClient.create().updateRenzhengQiye(
                    objectId,
                    findViewById<LayoutTextWithEdit>(R.id.ywy_mingcheng).getContentTextStr(),
                    findViewById<LayoutTextWithEdit>(R.id.renzhengxinxi).getContentTextStr(),
                    categoryIdHyxz,
                    headIconJust,
                    headIconBack,
                    findViewById<LayoutTextWithEdit>(R.id.qiyemingcheng).getContentTextStr(),
                    findViewById<LayoutTextWithEdit>(R.id.qiye_yyzz_bianhao).getContentTextStr(),
                    findViewById<LayoutTextWithEdit>(R.id.yunyingzhexingming).getContentTextStr(),
                    findViewById<LayoutTextWithEdit>(R.id.shoujihao).getContentTextStr()
                    , findViewById<LayoutTextWithEdit>(R.id.yanzhengma).getContentTextStr()
                ).observeOn(
                    AndroidSchedulers.mainThread()
                ).subscribe(MyHttpObserver(getMContext(), this, true))
            )
        } else {
            getMContext().addSub().add(
                HttpClient.create().addRenzhengQiye(
                    way,
                    findViewById<LayoutTextWithEdit>(R.id.ywy_mingcheng).getContentTextStr(),
                    findViewById<LayoutTextWithEdit>(R.id.renzhengxinxi).getContentTextStr(),
                    categoryIdHyxz,
                    headIconJust,
                    headIconBack,
                    findViewById<LayoutTextWithEdit>(R.id.qiyemingcheng).getContentTextStr(),
                    findViewById<LayoutTextWithEdit>(R.id.qiye_yyzz_bianhao).getContentTextStr(),
                    findViewById<LayoutTextWithEdit>(R.id.yunyingzhexingming).getContentTextStr(),
                    findViewById<LayoutTextWithEdit>(R.id.shoujihao).getContentTextStr()
                    , findViewById<LayoutTextWithEdit>(R.id.yanzhengma).getContentTextStr()
                ).observeOn(
                    AndroidSchedulers.mainThread()
                ).subscribe(
                    MyHttpObserver(getMContext(), this, false)
                )
            )
        }
    }

    /**
     * Holds the activity and context only through weak references, so a late response does not
     * keep a closed screen alive. It does nothing when either reference is gone.
     */
    class MyHttpObserver(mContext: BaseActivity, activity: RenzhengQiyeActivity2, val isUpdate: Boolean) :
        HttpObserver<String>(mContext, activity) {
        private val weakReferenceView: WeakReference<RenzhengQiyeActivity2> =
            WeakReference(activity)
        private val weakReferenceContext: WeakReference<BaseActivity> = WeakReference(mContext)
        override fun next(t: BaseResponse<String>) {
            val view = weakReferenceView.get()
            val mContext = weakReferenceContext.get()
            if (view != null && mContext != null) {
                view.setLoading(false)
                val result = t.data
                // For a new application, non-empty data is a payment order string, so payment must
                // finish before the tip is shown. An update is not paid again: whatever data it
                // returns is ignored. Otherwise no payment is needed: listeners are told to refresh
                // with UpdateEvent type 1, and the review notice is shown at once.
                if (!isUpdate && !result.isNullOrEmpty()) {//成功跳转支付
                    view.dealPay(result)
                } else {
                    // Posted so subscribers elsewhere refresh their user data. eventPay posts the
                    // same event after a successful payment.
                    val eventBus = UpdateUserInfoActivity.UpdateEvent()
                    eventBus.setType(1)
                    EventBus.getDefault().post(eventBus)
                    val permissionDialogFragment = AppTipDialogFragment.newInstance(
                        "您好！您的认证信息已提交由人工审核，审核时间将会在七个工作日内完成，感谢您认证示例平台。",
                        true, false, "我知道了", "取消", R.color.main_color,
                        R.color.black, true
                    )
                    // This path uses AppTipDismissListener, while the payment path in eventPay
                    // finishes the activity on confirm.
                    permissionDialogFragment.setMOnDismissListener(AppTipDismissListener(view))
                    permissionDialogFragment.show(
                        view.supportFragmentManager,
                        AppTipDialogFragment::class.java.name
                    )
                }
            }
        }
    }

    /**
     * Resets the shared picker's focus size for other screens, then stops the countdown. Removing
     * pending messages keeps an already queued tick from calling initTime after the views are
     * gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        val imagePicker = ImagePicker.getInstance()
        imagePicker.focusWidth = 800
        imagePicker.focusHeight = 800
        timer.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 计时
     */
    @SuppressLint("SetTextI18n")
    private fun initTime() {
        // Trace: the first tick fires at once and shows "59秒". Each second lowers it by one, and
        // about 59 seconds after the send, time reaches 0: the timer stops, the counter goes back
        // to 60 and the button shows "重新获取" again.
        time--
        if (time == 0) {
            timer.cancel()
            time = 60
            findViewById<TypeFaceTextView>(R.id.code_time_text).isEnabled = true
            findViewById<TypeFaceTextView>(R.id.code_time_text).text = "重新获取"
        } else {
            findViewById<TypeFaceTextView>(R.id.code_time_text).isEnabled = false
            findViewById<TypeFaceTextView>(R.id.code_time_text).text = "${time}秒"
        }
    }

    /**
     * The second argument 5 is sent as given with the phone number.
     */
    private fun requestGetCode(phone: String) {
        AppUtil.hideInput(this)
        setLoading(true)
        getMContext().addSub().add(
            HttpClient.create().sendCode(
                phone, 5
            )
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                    HttpObserver<String>(getMContext(), this) {
                    override fun next(t: BaseResponse<String>) {
                        // The qualifier is needed because the observer could otherwise resolve
                        // next to its own method; this calls the activity's next().
                        this@RenzhengQiyeActivity2.next()
                    }

                    override fun error(errorInfo: String?) {
                        super.error(errorInfo)
                        // Enables the button again so the user can retry after a failed send.
                        findViewById<TypeFaceTextView>(R.id.code_time_text).isEnabled = true
                    }
                })
        )
    }

    /**
     * Runs after the code is sent: hides the loading state, then restarts the countdown.
     */
    private fun next() {
        setLoading(false)
        getMContext().showToast("验证码已发送")
        // Cancelling first stops any countdown still running from an earlier send, so two timers
        // never decrement time together.
        timer.cancel()
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                mHandler.sendEmptyMessage(0)
            }
        }
        // No delay and a 1000 ms period: one tick per second, starting immediately.
        timer.schedule(timerTask, 0, 1000)
    }

    /**
     * Parallel lists: the bean and its display name share an index, so a picker index reads the
     * name from one list and the id from the other.
     */
    var mListKindHyxz: ArrayList<KindInfoBean> = arrayListOf()
    var mListKindStrHyxz: ArrayList<String> = arrayListOf()
    /**
     * Industry id sent on submit. It starts at "0" and changes only through initViewData or the
     * picker.
     */
    private var categoryIdHyxz: String = "0"
    /**
     * Material-type lists are built locally in requestKindList, not fetched from the server.
     */
    private var mListKindRzcl: ArrayList<KindInfoBean> = arrayListOf()
    private var mListKindStrRzcl: ArrayList<String> = arrayListOf()
    private var categoryIdRzcl: String = "0"
    /**
     * Makes sure the list for type is loaded, then opens the picker when a TextView is given.
     */
    private fun requestKindList(type: Int, textView: TextView? = null) {
        AppUtil.hideInput(getMContext())
        if (type == TYPE_HANGYE_SELECT) {
            // An empty name list means the industry list has not been loaded. The fetch result
            // goes to KindListObserver, which receives the same TextView and type.
            if (mListKindStrHyxz.isEmpty()) {
                //需要网络请求
                getMContext().addSub().add(
                    HttpClient.create().kindList(1)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(
                            KindListObserver(this, textView, type, getMContext(), this)
                        )
                )
            } else {
                //不需要网络请求
                textView?.let { changeKind(it, type) }
            }
        } else if (type == TYPE_RENZHENG_CAILIAO) {
            // Built only once, because later calls find the name list filled.
            if (mListKindStrRzcl.isEmpty()) {
                mListKindRzcl.clear()
                mListKindStrRzcl.clear()
                // Three fixed entries with ids "0", "1" and "2", matching the comment above.
                val list = arrayListOf<KindInfoBean>()
                //职业证件	0
                //职业资格  1
                //获奖作品  2
                list.add(KindInfoBean().apply {
                    name = "职业证件"
                    id = "0"
                })
                list.add(KindInfoBean().apply {
                    name = "职业资格"
                    id = "1"
                })
                list.add(KindInfoBean().apply {
                    name = "获奖作品"
                    id = "2"
                })
                mListKindRzcl.addAll(list)
                for (item in mListKindRzcl) {
                    mListKindStrRzcl.add(item.name)
                }
                //数据重新加载
                textView?.let { changeKind(it, type) }
            } else {
                //不需要网络请求
                textView?.let { changeKind(it, type) }
            }
        }
    }

    /**
     * Opens a wheel picker for the list selected by type, starting at the last picked index. A
     * selection writes the name to the TextView and stores the index and the bean's id.
     */
    fun changeKind(textView: TextView, type: Int) {
        // The tap guard is also checked here, so a picker opened after a network fetch is still
        // rate-limited.
        if (!getMContext().isFastClick()) {
            AppUtil.hideInput(getMContext())
            if (type == TYPE_HANGYE_SELECT) {
                if (mListKindStrHyxz.isEmpty()) {
                    getMContext().showToast("暂无行业可选")
                } else {
                    val pickerView = AppUtil.initStringPickerView(getMContext(),
                        optionKindHyxz,
                        mListKindStrHyxz,
                        object : OptionsPickerView.OnOptionsSelectListener {
                            override fun onOptionsSelect(
                                options1: Int,
                                option2: Int,
                                options3: Int,
                                options4: Int,
                                v: View
                            ) {
                                // options1 indexes both parallel lists, so the shown name and the
                                // stored id always belong to the same entry.
                                textView.text = mListKindStrHyxz[options1]
                                optionKindHyxz = options1
                                categoryIdHyxz = mListKindHyxz[options1].id!!
                            }
                        })
                    pickerView.show()
                }
            } else if (type == TYPE_RENZHENG_CAILIAO) {
                // Same flow as the industry branch, but the chosen id goes to categoryIdRzcl.
                if (mListKindStrRzcl.isEmpty()) {
                    getMContext().showToast("暂无认证材料可选")
                } else {
                    val pickerView = AppUtil.initStringPickerView(
                        getMContext(),
                        optionKindRzcl, mListKindStrRzcl,
                        object : OptionsPickerView.OnOptionsSelectListener {
                            override fun onOptionsSelect(
                                options1: Int,
                                option2: Int,
                                options3: Int,
                                options4: Int,
                                v: View
                            ) {
                                textView.text = mListKindStrRzcl[options1]
                                optionKindRzcl = options1
                                categoryIdRzcl = mListKindRzcl[options1].id!!
                            }
                        })
                    pickerView.show()
                }
            }
        }
    }

    /**
     * Carries the local path of a finished letter download to eventInfo.
     */
    class DownloadEvent() {
        var path: String = ""
    }

    /**
     * Empty until a DownloadEvent arrives. It decides whether the download button downloads or
     * opens the file, and it is cleared when opening fails.
     */
    var path = ""

    /**
     * Delivered on the main thread, so the next tap on the download button sees the new path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: DownloadEvent) {
        path = event.path
    }

    /**
     * Saves the letter into a Download folder under external storage and reports progress through
     * DownloadListener. Without mounted storage, it restores the button and tells the user.
     */
    private fun download(
        mContext: BaseActivity,
        url: String,
        textView: TextView,
        download_progress_bar: BGAProgressBar
    ) {
        LogUtil.show("==url==下载地址======$url", "HTTP")
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            var filePath = ""
            var filename = ""
            // The folder is created if missing, and its absolute path is used either way.
            val file = File(Environment.getExternalStorageDirectory(), "Download")
            if (file.exists()) {
                filePath = file.absolutePath
            } else {
                file.mkdirs()
                filePath = file.absolutePath
            }
            // The millisecond prefix gives each download a new file name, so an earlier copy is
            // never overwritten.
            filename = "${System.currentTimeMillis()}_认证公函.docx"
            val localPath = filePath + File.separator + filename
            FileDownloader.getImpl().create(url).setPath(localPath)
                .setListener(DownloadListener(textView, localPath, mContext, filename))
                .start()
        } else {
            // Restores the button and hides the progress bar, since no download was started.
            textView.text = "没有存储位置"
            textView.isEnabled = true
            download_progress_bar.visibility = View.GONE
            mContext.showToastCenterText("无法下载\n没有存储位置")
        }
    }

    /*******************************************支付**********************************************/
    private fun dealPay(data: String?) {
        // Called only with the non-empty order data from a new application. The empty check still
        // guards against an empty order, which gets the failure toast.
        val result = data
        if (!result.isNullOrEmpty()) {
            // 0 requires Alipay and 1 requires WeChat to be installed. In both cases the payment
            // runs on a new thread, off the main thread.
            when (way) {
                0 -> {
                    if (AppUtil.checkAliPayInstalled(getMContext())) {
                        val aliPayRunnable = PayRunnable(this, result)
                        val payThread = Thread(aliPayRunnable)
                        payThread.start()
                    } else {
                        getMContext().showToast("需要安装支付宝应用")
                    }
                }
                1 -> {
                    // Creates the WeChat API from the application context, so it does not hold on
                    // to this activity.
                    val msgApi =
                        WXAPIFactory.createWXAPI(getMContext().applicationContext, "YOUR_WX_APP_ID", true)
                    msgApi?.let {
                        if (it.isWXAppInstalled) {
                            val payRunnable = WxPayRunnable(it, result)
                            val payThread = Thread(payRunnable)
                            payThread.start()
                        } else {
                            getMContext().showToast("需要安装微信应用")
                        }
                    }
                }
            }
        } else {
            getMContext().showToast("支付失败")
        }
    }

    /**
     * A BusEvent of type 1 carries a payment result. errCode 0 is success, -2 is a cancel, and any
     * other code is a failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在UI线程
    fun eventPay(eventBus: BusEvent) {
        if (eventBus.type == 1) {//支付结果
            // On success the refresh event and review notice match the no-payment path in
            // MyHttpObserver. Here, confirming the dialog also closes the screen.
            if (eventBus.errCode == 0) {
                val eventBus = UpdateUserInfoActivity.UpdateEvent()
                eventBus.setType(1)
                EventBus.getDefault().post(eventBus)
                val permissionDialogFragment = AppTipDialogFragment.newInstance(
                    "您好！您的认证信息已提交由人工审核，审核时间将会在七个工作日内完成，感谢您认证示例平台。",
                    true, false, "我知道了", "取消", R.color.main_color,
                    R.color.black, true
                )
                permissionDialogFragment.setMOnDismissListener(object :
                    BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        finish()
                    }
                })
                permissionDialogFragment.show(
                    supportFragmentManager,
                    AppTipDialogFragment::class.java.name
                )
            } else if (eventBus.errCode == -2) {//用户取消
                getMContext().showToast("取消支付")
            } else {//其他失败
                getMContext().showToast("支付失败")
            }
        }
    }
}
