/*
 * Hosts a screen for creating or editing a baike entry: it collects a name, a two-level category,
 * a rich-text description in a WebView editor, cover photos, custom key/value items and work
 * modules, then submits them to the server. Existing data arrives as a sticky BaikeInfoEvent
 * posted by newInstance and fills the views in initViewData. Submitting runs as a chain. The
 * submit button asks the editor for its HTML, and returnHtml uploads embedded local images to OSS
 * and swaps their paths for URLs. The gaishu photos (request code 1001), the cyzp photos (1002)
 * and each module's photos (600 and up) then upload in turn through PhotoSelectEvent, and
 * requestUpdateInfo finally calls addBaike or updateBaike. The dialogs and the two RecyclerView
 * adapters write edits straight into the CreateBaikeBean lists mListItem and mListZpItem, which
 * Gson serializes at submit time.
 */
package meldeno.yd.test.module.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView

import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.base.App
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.Constant
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.PhotoSelectEvent
import cn.beldarix.baseframe.bean.BaikeInfoBean
import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.EventBusUtil
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.OSSUploadProgressCallback
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.app
import cn.beldarix.baseframe.util.oss
import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.util.showToastCenterText
import cn.beldarix.baseframe.util.upload
import cn.beldarix.baseframe.basebean.KindInfoBean
import cn.beldarix.baseframe.widget.imagepick.MyImageGridActivity
import cn.beldarix.baseframe.widget.wheelview.OptionsPickerView
import cn.beldarix.baseframe.widget.wheelview.TimePickerView

import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.even.mricheditor.ActionType
import com.even.mricheditor.RichEditorAction
import com.even.mricheditor.RichEditorCallback
import com.google.gson.Gson
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_create_citiao2.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jsoup.Jsoup

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.bean.CreateBaikeBean
import meldeno.yd.test.module.dialog.InputContentDialogFragment
import meldeno.yd.test.widget.LayoutPhotoSelect

/**
 * description:词条创建
 */
@Deprecated("废弃")
class CreateBaikeActivity2 : AppBaseActivity() {
    /**
     * TYPE_CITIAOLEIXING is the only type requestKindList acts on. The limits are passed to the
     * photo-select layouts as how many images each may hold: 9 for gaishu and 1 for cyzp and each
     * module.
     */
    companion object {
        val TYPE_CITIAOLEIXING: Int = 1
        val SELECT_LIMIT_NUM: Int = 9
        val SELECT_LIMIT_NUM_CANYU: Int = 1
        val SELECT_LIMIT_NUM_TUPIANSC: Int = 9

        /**
         * Opens this screen. A null info means creating a new entry; objectId travels as an extra
         * and chooses add or update in requestUpdateInfo.
         */
        fun newInstance(
            mContext: BaseActivity,
            citiaoName: String,
            citiaoKind: String,
            citiaoKindId: String,
            info: BaikeInfoBean?,
            objectId: Int
        ) {
            // Posted as a sticky event before the activity starts, so the subscriber in the new
            // activity still receives it once it registers, even though the post happened earlier.
            info?.let {
                val event = BaikeInfoEvent()
                event.info = it
                EventBusUtil.postSticky(event)
            }
            mContext.startActivity(
                Intent(mContext, CreateBaikeActivity2::class.java)
                    .putExtra("citiaoName", citiaoName)
                    .putExtra("citiaoKindId", citiaoKindId)
                    .putExtra("citiaoKind", citiaoKind)
                    .putExtra("objectId", objectId)
            )
        }
    }

    /**
     * 词条信息
     */
    class BaikeInfoEvent {
        /**
         * Carries existing entry data from newInstance to the new activity; null when nothing was
         * passed.
         */
        var info: BaikeInfoBean? = null
    }

    /**
     * Set only by the sticky BaikeInfoEvent subscriber; initView fills the form from it only if it
     * is already non-null at that point.
     */
    private var info: BaikeInfoBean? = null

    /**
     * Both are assigned in initWebView. Any use before that, such as insertHtml in initViewData,
     * throws because they are lateinit, which is why initView calls initWebView first.
     */
    lateinit var mRichEditorAction: RichEditorAction
    lateinit var mRichEditorCallback: RichEditorCallback

    /**
     * 0 means a new entry and sends addBaike; any other value is the id passed to updateBaike.
     */
    private var objectId: Int = 0
    /**
     * Remembered picker positions (first and second column) so the category picker reopens on the
     * last choice.
     */
    private var optionKindCtlx = 0
    private var optionKindCtlxItem = 0

    private var citiaoName: String = ""
    private var citiaoKind: String = ""
    var isShowKeyBoard = false
    override fun getLayoutId(): Int {
        return R.layout.activity_create_citiao2
    }

    /**
     * Receives the sticky entry data posted by newInstance and keeps it for initView.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: BaikeInfoEvent) {
        this.info = event.info
    }

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    override fun onStart() {
        super.onStart()
        // Clears every sticky event once the screen is visible, so the entry posted by newInstance
        // is consumed once and not handed to a later subscriber.
        EventBusUtil.removeAllSticky()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        citiaoName = intent.getStringExtra("citiaoName")
        citiaoKind = intent.getStringExtra("citiaoKind")
        // The category id from the extras is what gets submitted unless the user picks a new
        // sub-category or initViewData overwrites it with info.categoryId.
        categoryIdCtlxItem = intent.getStringExtra("citiaoKindId")
        objectId = intent.getIntExtra("objectId", objectId)
        // Runs after the extras are read, because initView writes citiaoName and citiaoKind into
        // the views.
        initView()
    }


    override fun onResume() {
        super.onResume()

    }

    /**
     * 相关需求
     */
    private fun setXuqiu(
        text_num_tip_text_xuqiu: TextView,
        xuqiu_edit: TextView,
        xuqiu_edit_layout: FrameLayout
    ) {
        text_num_tip_text_xuqiu.text = "0/200"
        text_num_tip_text_xuqiu.visibility = View.GONE
        xuqiu_edit_layout.setOnClickListener {
            openInputContentDialog(xuqiu_edit, Integer.MAX_VALUE)
        }

    }

    /***
     * 输入框对话框
     */
    internal fun openInputContentDialog(
        textView: TextView,
        maxLength: Int = 200,
        isInputNumber: Boolean = false
    ) {
        // isFastClick drops repeated taps. The dialog starts from the view's hint and current text
        // and limits input to maxLength (200 by default).
        if (!mContext.isFastClick()) {
            val inputContentDialogFragment = InputContentDialogFragment.newInstance(
                textView.hint.toString(), textView.text.toString(), maxLength, isInputNumber
            )
            // On confirm only the TextView changes. Callers such as the fixed form rows are read
            // back later through contentTextStr.
            inputContentDialogFragment.mOnDismissListener =
                object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick(content: String) {
                        textView.text = content
                    }

                }
            inputContentDialogFragment.show(
                supportFragmentManager,
                InputContentDialogFragment::class.java.name
            )
        }
    }

    /***
     * 输入框对话框
     */
    internal fun openInputContentDialog(
        textView: TextView,
        info: CreateBaikeBean,
        maxLength: Int = 200,
        isInputNumber: Boolean = false
    ) {
        // Same dialog as above, but the value is also stored in the bean so it survives rebinding
        // and reaches the Gson payload.
        if (!mContext.isFastClick()) {
            val inputContentDialogFragment = InputContentDialogFragment.newInstance(
                textView.hint.toString(), textView.text.toString(), maxLength, isInputNumber
            )
            inputContentDialogFragment.mOnDismissListener =
                object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick(content: String) {
                        textView.text = content
                        info.values = content
                        // Rebinds the custom-item list so every row reflects the updated bean.
                        mAdapterItem.notifyDataSetChanged()
                    }

                }
            inputContentDialogFragment.show(
                supportFragmentManager,
                InputContentDialogFragment::class.java.name
            )
        }
    }

    /***
     * 输入框对话框
     */
    internal fun openInputTitleDialog(
        textView: TextView,
        info: CreateBaikeBean,
        maxLength: Int = 200,
        isInputNumber: Boolean = false
    ) {
        // Edits a custom item's title. Besides the name, the value hint follows the title: a title
        // of "Age" gives the hint 请输入Age.
        if (!mContext.isFastClick()) {
            val inputContentDialogFragment = InputContentDialogFragment.newInstance(
                textView.hint.toString(), textView.text.toString(), maxLength, isInputNumber
            )
            inputContentDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(content: String) {
                    textView.text = content
                    info.name = content
                    info.valueHint = "请输入${content}"
                    mAdapterItem.notifyDataSetChanged()
                }

            }
            inputContentDialogFragment.show(
                supportFragmentManager,
                InputContentDialogFragment::class.java.name
            )
        }
    }

    /***
     * 输入框对话框
     */
    internal fun openInputZpDialog(
        textView: TextView,
        info: CreateBaikeBean,
        isName: Boolean,
        maxLength: Int = 200,
        isInputNumber: Boolean = false
    ) {
        // Edits one work module field; isName true writes name, false writes url, and the module
        // list is rebound afterwards.
        if (!mContext.isFastClick()) {
            val inputContentDialogFragment = InputContentDialogFragment.newInstance(
                textView.hint.toString(), textView.text.toString(), maxLength, isInputNumber
            )
            inputContentDialogFragment.mOnDismissListener =
                object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick(content: String) {
                        textView.text = content
                        if (isName) {
                            info.name = content
                        } else {
                            info.url = content
                        }
                        mAdapterZpItem.notifyDataSetChanged()
                    }

                }
            inputContentDialogFragment.show(
                supportFragmentManager,
                InputContentDialogFragment::class.java.name
            )
        }
    }

    /***
     * 点击添加照片
     */
    @SuppressLint("InflateParams")
    private fun photoClick() {
        // Closes the keyboard before leaving for the picker.
        AppUtil.hideInput(this@CreateBaikeActivity2)
        val imagePicker = ImagePicker.getInstance()
        // ImagePicker is a singleton, so these settings (up to 9 images, multi-select, no crop, no
        // camera) replace whatever another screen set.
        imagePicker.selectLimit = 9
        imagePicker.isCrop = false
        imagePicker.setMultiMode(true)
        imagePicker.setShowCamera(false)
        val intent = Intent(mContext, MyImageGridActivity::class.java)
        // Request code 100 makes onActivityResult insert the chosen images into the rich editor
        // instead of a photo-select layout.
        startActivityForResult(intent, 100)
        overridePendingTransition(0, 0)
    }

    /**
     * 图片选中事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        // Only handles events whose eventType is this screen's hash code as text, so photo events
        // from other screens are ignored.
        if (mContext.hashCode().toString() == event.eventType) {
            // The gaishu upload has finished (1001), so the next step uploads the cyzp photos.
            if (event.requestCode == 1001) {
                LogUtil.show("=event.photo==${event.photo}==", "fabu")
                layout_photo_select_cyzp.requestUploadPhoto(mContext)
            } else if (event.requestCode == 1002) {
                // The cyzp upload has finished (1002). With no modules the form is submitted at
                // once; otherwise each module starts its own upload.
                if (mListZpItem.isEmpty()) {
                    requestUpdateInfo()
                } else {
                    // Counts the module uploads still pending; every later module event decrements
                    // it.
                    imageZpItemSize = mListZpItem.size
                    for (item in mListZpItem) {
                        item.layoutPhotoSelect?.requestUploadPhoto(mContext)
                    }
                }
            } else {
                // Module events use each bean's own requestCode (600 and up). The uploaded photo
                // string is stored on the matching bean for the Gson payload.
                for (i in 0 until mListZpItem.size) {
                    if (mListZpItem[i].requestCode == event.requestCode) {
                        mListZpItem[i].photo = event.photo
                    }
                }
                // Decrements even when no module matched. Example: 3 modules set the count to 3,
                // and three events bring it to 2, 1 and 0, then the form is submitted.
                imageZpItemSize--
                if (imageZpItemSize <= 0) {
                    requestUpdateInfo()
                }
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let {
            // Only results that carry data and have result code 1004 are handled; the request code
            // picks which view receives the images.
            if (resultCode == 1004) {
                if (requestCode == 1001) {
                    val images =
                        data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                    layout_photo_select_gaishu.setData(mContext, images, null)
                } else if (requestCode == 1002) {
                    val images =
                        data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                    layout_photo_select_cyzp.setData(mContext, images, null)
                } else if (requestCode == 100) {
                    val images =
                        data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                    // Inserts the local file paths; uploadPic later uploads them and swaps each
                    // path for its URL in the HTML.
                    images.forEach { image ->
                        mRichEditorAction.insertImageUrl(image.path)
                    }
                } else {
                    // Any other request code belongs to a work module, matched by the requestCode
                    // given when the module was added.
                    if (mListZpItem.isNotEmpty()) {
                        for (item in mListZpItem) {
                            if (item.requestCode == requestCode) {
                                if (item.layoutPhotoSelect != null) {
                                    val images =
                                        data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                                    item.layoutPhotoSelect?.setData(mContext, images, null)
                                    // Also copied into the bean's photoList, because the adapter
                                    // restores a module's photos from photoList on every bind.
                                    item.photoList.clear()
                                    item.photoList.addAll(images)
                                    mAdapterZpItem.notifyDataSetChanged()
                                }
                                // Stops after the first module with this request code, whether or
                                // not its layout is bound.
                                return
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 图片
     */
    fun uploadPic(images: ArrayList<String>) {
        // Takes a local copy of the editor HTML. The upload callbacks share this copy and replace
        // paths in it as each upload succeeds.
        var html = this.html
        setLoading(true)
        // Without embedded images there is nothing to upload, and the chain moves straight on to
        // the gaishu photo upload with the HTML unchanged.
        if (images.size == 0) {
            if (imagesHttp.isNotEmpty()) {
                for (item in imagesHttp) {
                    if (TextUtils.isEmpty(imgPostUrl)) {
                        imgPostUrl += item
                    } else {
                        imgPostUrl = "$imgPostUrl,$item"
                    }
                }
                // htmlContentFinal is the description that requestUpdateInfo sends.
                htmlContentFinal = html
                layout_photo_select_gaishu.requestUploadPhoto(mContext)
                // Cleared so the next submission starts with an empty accumulator.
                imgPostUrl = ""
            } else {
                htmlContentFinal = html
                layout_photo_select_gaishu.requestUploadPhoto(mContext)
            }
            return
        }
        // Starts one OSS upload per image path in parallel. Completion is detected from the number
        // of URLs collected, not from the order they arrive in.
        for (filePath in images) {
            oss(app(this@CreateBaikeActivity2)).upload(
                filePath,
                Constant.DIR_IMG,
                object : OSSUploadProgressCallback {
                    override fun onUploading(current: Int, currentSize: String, totalSize: String) {}

                    // Switches to the UI thread, hides loading and clears the accumulator. The
                    // chain continues only from onSuccess.
                    override fun onFail() {
                        runOnUiThread {
                            setLoading(false)
                            imgPostUrl = ""
                            mContext.showToast("上传图片失败")
                        }
                    }

                    override fun onSuccess(fileUrl: String, uploadedPath: String) {
                        LogUtil.show("=fileUrl==${fileUrl}==${html}==", "upload")
                        // Joins the URLs with commas: the first success gives "u1", the next
                        // "u1,u2".
                        imgPostUrl = if (TextUtils.isEmpty(imgPostUrl)) {
                            "$imgPostUrl$fileUrl"
                        } else {
                            "$imgPostUrl,$fileUrl"
                        }
                        // Swaps the local path in the shared HTML for its uploaded URL.
                        html = html.replace(filePath, fileUrl)
                        // Checks whether all uploads are done by counting the comma-separated
                        // URLs. With 2 images, "u1" has 1 part and "u1,u2" has 2, which matches
                        // images.size and triggers the next step.
                        if (imgPostUrl.split(",".toRegex()).size == images.size) {
                            // Remembers the source paths of this finished batch in imagesHttp.
                            imagesHttp.clear()
                            imagesHttp.addAll(images)
                            LogUtil.show("=if==${html}==", "upload")
                            htmlContentFinal = html
                            layout_photo_select_gaishu.requestUploadPhoto(mContext)
                            imgPostUrl = ""
                        }
                    }
                })
        }
    }

    override fun showKeyBoard(isShow: Boolean, height: Int) {
        isShowKeyBoard = isShow
        if (isShow) {
            webView.postDelayed(object : Runnable {
                override fun run() {
                    if (!this@CreateBaikeActivity2.isFinishing) {
                        Thread(Runnable { }).start()
                    }
                }

            }, 200L)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        // While a finger is down the parent cannot intercept touches, so the editor scrolls on its
        // own; lifting or cancelling gives control back.
        webView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(p0: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN ->
                        // 通知父控件不要拦截触摸事件
                        webView.parent.requestDisallowInterceptTouchEvent(true)
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL ->
                        // 允许父控件拦截触摸事件
                        webView.parent.requestDisallowInterceptTouchEvent(false)
                }
                // Returning false leaves the WebView's own touch handling in place.
                return false
            }
        })
        // Resets history, cache and form data before the editor page loads.
        webView.clearHistory()
        webView.clearCache(true)
        webView.clearFormData()
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                // Loads every navigation inside this WebView rather than handing it to another
                // app.
                view.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The editor page loads asynchronously. Content stored in htmlContent before it
                // finished, such as the description from initViewData, is inserted once the page
                // is ready.
                if (!TextUtils.isEmpty(htmlContent)) {
                    mRichEditorAction.insertHtml(htmlContent)
                }
            }

        }

        // Consumes long presses, so the WebView's default long-press behaviour does not run.
        webView.setOnLongClickListener { true }
        val webSettings = webView.settings
        //支持js
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        mRichEditorCallback = object : RichEditorCallback() {
            override fun notifyFontStyleChange(type: ActionType?, value: String?) {
            }

            // Called from the page after getHtml; this is where submitting continues after the
            // submit button.
            override fun returnHtml(html: String?) {
                super.returnHtml(html)
                val contentOld = html ?: ""
                htmlContent = contentOld
                images.clear()
                // 取出内容中所有图片的地址
                val elements = Jsoup.parseBodyFragment(contentOld).getElementsByTag("img")
                for (imgElement in elements) {
                    images.add(imgElement.attr("src"))
                }
                // Keeps the raw HTML that uploadPic copies and rewrites.
                this@CreateBaikeActivity2.html = contentOld
                uploadPic(images)
            }
        }
        // Exposes the callback to page scripts under the name MRichEditor, which is how returnHtml
        // is reached.
        webView.addJavascriptInterface(
            this@CreateBaikeActivity2.mRichEditorCallback,
            "MRichEditor"
        )//给H5添加回调接口
        //添加一个对象, 让JS可以访问该对象的方法, 该对象中可以调用JS中的方法
        webView.loadUrl("file:///android_asset/richEditor.html")//载入js
        // Created after the page starts loading; its calls run scripts in this same WebView.
        mRichEditorAction = RichEditorAction(webView)
    }

    override fun initView() {
        StringUtil.setFullScreenAndMargin(getImmersionBar(), mContext, header_layout)

        biaoti_text.text = "影文艺百科"
        fabiao_text.text = "提交"
        fabiao_text.visibility = View.VISIBLE

        addOnSoftKeyBoardVisibleListener(photo_fabu_bot_root_layout)

        // Must run before initViewData below, which calls mRichEditorAction.insertHtml on the
        // lateinit field.
        initWebView()
        // The adapters must exist before initViewData, which calls notifyDataSetChanged on both.
        mAdapterItem = initMainItemRecyclerAdapter(mContext, recycler_view_item, mListItem)
        mAdapterZpItem =
            initMainZpItemRecyclerAdapter(mContext, recycler_view_zuopin_item, mListZpItem)

        add_neilian.setOnClickListener {
            if (!isFastClick()) {
                SearchActivity.newInstance(mContext, "搜索百科", 3, 3)
            }
        }
        add_cankaoziliao.setOnClickListener {
            if (!isFastClick()) {

            }
        }
        add_tupian.setOnClickListener {
            if (!isFastClick()) {
                photoClick()
            }
        }
        // Gaishu photos: up to 9 images, with 1001 as the request code used for picker results and
        // upload events.
        layout_photo_select_gaishu.initData(mContext,
            SELECT_LIMIT_NUM, 1001,
            null, App.displayW, 4, R.drawable.fb_jsl_sctp)

        // Cyzp photos: one image, request code 1002.
        layout_photo_select_cyzp.initData(mContext,
            SELECT_LIMIT_NUM_CANYU, 1002,
            null, App.displayW, 4, R.drawable.fb_jsl_sctp)

        citiaoming.contentText.text = citiaoName
        citiaoming.setOnClickListener {
            openInputContentDialog(citiaoming.contentText)
        }
        citiaofenlei.contentText.text = citiaoKind
        citiaofenlei.setOnClickListener {
            // Fetches categories on first use, then opens the two-level picker for this row.
            requestKindList(TYPE_CITIAOLEIXING, citiaofenlei.contentText)
        }
        mingcheng.setOnClickListener {
            openInputContentDialog(mingcheng.contentText)
        }
        zuopinmingcheng.setOnClickListener {
            openInputContentDialog(zuopinmingcheng.contentText)
        }
        zuopinlianjie.setOnClickListener {
            openInputContentDialog(zuopinlianjie.contentText)
        }
        tjzdy_text.setOnClickListener {
            if (!isFastClick()) {
                // At most 10 custom items; new items start empty with title and value hints.
                if (mListItem.size >= 10) {
                    showToast("最多添加10个自定义项")
                } else {
                    val bean = CreateBaikeBean()
                    bean.keyHint = "请输入自定义标题"
                    bean.valueHint = "请输入自定义内容"
                    mListItem.add(bean)
                    mAdapterItem.notifyDataSetChanged()
                }
            }
        }
        tjmk_text.setOnClickListener {
            if (!isFastClick()) {
                if (mListZpItem.size >= 10) {
                    showToast("最多添加10个模块")
                } else {
                    val bean = CreateBaikeBean()
                    // Gives each new module the next request code after the last one, or 600 when
                    // the list is empty. Example: codes 600 and 601 already used give 602.
                    bean.requestCode = (mListZpItem.lastOrNull()?.requestCode ?: 599) + 1
                    mListZpItem.add(bean)
                    mAdapterZpItem.notifyDataSetChanged()
                }
            }
        }
        fabiao_text.setOnClickListener {
            if (!mContext.isFastClick()) {
                if (TextUtils.isEmpty(citiaoming.contentTextStr)) {
                    mContext.showToast("请输入词条名称")
                    return@setOnClickListener
                }
                // The category row still shows its prompt text, so no category was picked.
                if (citiaofenlei.contentTextStr.contains("请选择")) {
                    mContext.showToast("请选择词条分类")
                    return@setOnClickListener
                }
                if (TextUtils.isEmpty(mingcheng.contentTextStr)) {
                    mContext.showToast("请选择请输入名称")
                    return@setOnClickListener
                }
                // At least one gaishu photo is required before submitting.
                if (layout_photo_select_gaishu.photo.isEmpty()) {
                    mContext.showToast("请至少上传一张照片")
                    return@setOnClickListener
                }
                // Asks the editor for its HTML; the reply arrives in returnHtml, which starts the
                // upload and submit chain.
                mRichEditorAction.getHtml(this)
            }
        }
        // Fills the form only if the sticky info has already been delivered at this point.
        info?.let {
            initViewData(it)
        }
        initData()
    }

    /**
     * 选择日期
     */
    private fun chooseDate(tv_time: TextView, title: String) {
        if (!mContext.isFastClick()) {
            AppUtil.hideInput(mContext)
            val timeStr = tv_time.text.toString()
            val selectedDate = Calendar.getInstance()//系统当前时间

            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            if (!TextUtils.isEmpty(timeStr)) {
                selectedDate.time = sdf.parse(timeStr)
            }

            val startDate = Calendar.getInstance()
            startDate.add(Calendar.YEAR, -10)

            val endDate = Calendar.getInstance()
            endDate.add(Calendar.YEAR, 1)

            AppUtil.initTimePickView(
                mContext, object : TimePickerView.OnTimeSelectListener {
                    override fun onTimeSelect(date: Date, v: View?) {
                        tv_time.text = sdf.format(date)
                    }
                },
                selectedDate, startDate, endDate, title
            ).show()
        }
    }

    /**
     * Shows the loading view until the category request answers.
     */
    private fun initData() {
        showLoading()
        requestData()
    }

    /**
     * Repeats the category request when the user retries after a load error.
     */
    override fun retry() {
        super.retry()
        requestData()
    }

    /**
     * Number of module photo uploads still pending during a submission.
     */
    var imageZpItemSize = 0
    /**
     * Fills the form from an existing entry, mirroring requestUpdateInfo. The first item of each
     * JSON list goes to the fixed rows, and the rest go into the editable lists.
     */
    private fun initViewData(it: BaikeInfoBean) {
        objectId = it.id
        citiaoming.contentText.text = it.name ?: ""
        categoryIdCtlxItem = it.categoryId.toString()
        citiaofenlei.contentText.text = it.categoryName ?: ""
        var images = ArrayList<ImageItem>()
        val photoList = StringUtil.getPhotoRealList(it.photo)
        if (photoList.isNotEmpty()) {
            for (item in photoList) {
                val viewModel = ImageItem()
                viewModel.path = item
                images.add(viewModel)
            }
            layout_photo_select_gaishu.setData(mContext, images, null, true)
        }
        if (!TextUtils.isEmpty(it.description)) {
            htmlContent = it.description
            // Sent to the editor now; htmlContent also keeps it for onPageFinished in case the
            // page has not loaded yet.
            mRichEditorAction.insertHtml(it.description)
        }
        // The first custom item becomes the fixed mingcheng row; items from index 1 onward become
        // editable rows.
        mingcheng.contentText.text =
            if (it.customizeContentJson.isNotEmpty()) it.customizeContentJson[0].values else ""
        for (i in 1 until it.customizeContentJson.size) {
            val bean = CreateBaikeBean()
            bean.keyHint = "请输入自定义标题"
            bean.valueHint = "请输入${it.customizeContentJson[i].name ?: ""}"
            bean.name = it.customizeContentJson[i].name ?: ""
            bean.values = it.customizeContentJson[i].values ?: ""
            mListItem.add(bean)
        }
        mAdapterItem.notifyDataSetChanged()

        images = ArrayList()
        val bean = CreateBaikeBean()
        // The first work module becomes the fixed cyzp name, link and photo.
        if (it.customizeWorksJson.isNotEmpty()) {
            val item = it.customizeWorksJson[0]
            bean.name = item.name ?: ""
            bean.url = item.url ?: ""
            bean.photo = item.photo ?: ""
        }

        val photoListZp = StringUtil.getPhotoRealList(bean.photo)
        if (photoListZp.isNotEmpty()) {
            for (item in photoListZp) {
                val viewModel = ImageItem()
                viewModel.path = item
                images.add(viewModel)
            }
            layout_photo_select_cyzp.setData(mContext, images, null, true)
        }
        zuopinmingcheng.contentText.text = bean.name
        zuopinlianjie.contentText.text = bean.url
        // Modules from index 1 onward become list entries with their photos preloaded into
        // photoList.
        for (i in 1 until it.customizeWorksJson.size) {
            val beanItem = CreateBaikeBean()
            beanItem.name = it.customizeWorksJson[i].name ?: ""
            beanItem.url = it.customizeWorksJson[i].url ?: ""
            beanItem.photo = it.customizeWorksJson[i].photo ?: ""
            val photoListZpItem = StringUtil.getPhotoRealList(beanItem.photo)
            if (photoListZpItem.isNotEmpty()) {
                for (item in photoListZpItem) {
                    val viewModel = ImageItem()
                    viewModel.path = item
                    beanItem.photoList.add(viewModel)
                }
            }
            // Codes count up from 600 in list order: the first loaded module gets 600, the next
            // 601.
            beanItem.requestCode = 600 + mListZpItem.size
            mListZpItem.add(beanItem)
        }
        mAdapterZpItem.notifyDataSetChanged()
    }

    /**
     * Only preloads the category lists; no picker opens because no TextView is passed.
     */
    private fun requestData() {
        requestKindList(TYPE_CITIAOLEIXING)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroys the WebView, then detaches it from its container.
        webView.destroy()
        web_view_layout.removeView(webView)
    }

    private fun requestKindList(type: Int, textView: TextView? = null) {
        AppUtil.hideInput(mContext)
        if (type == TYPE_CITIAOLEIXING) {
            // The category list is requested only once; later calls reuse the cached lists.
            if (mListKindStrCtlx.isEmpty()) {
                mContext.addSub().add(
                    HttpClient.create().kindListHyPerson(9)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            object : HttpObserver<List<KindInfoBean>>(mContext, this) {
                                override fun next(t: BaseResponse<List<KindInfoBean>>) {
                                    showContentView()
                                    // A null data list is treated as empty.
                                    val list = t.data ?: ArrayList()
                                    val listStr = ArrayList<String>()
                                    val listStrItem = ArrayList<ArrayList<String>>()
                                    // Builds parallel lists for the two-level picker: one name per
                                    // kind, and for each kind the names of its children at the
                                    // same index.
                                    for (kind in list) {
                                        listStr.add(kind.name)
                                        val itemStr = ArrayList<String>()
                                        for (child in kind.categoryList) {
                                            itemStr.add(child.name)
                                        }
                                        listStrItem.add(itemStr)
                                    }
                                    // mListKindCtlx keeps the full beans so picker positions can
                                    // be mapped back to ids.
                                    mListKindCtlx = ArrayList(list)
                                    mListKindStrCtlx = listStr
                                    mListKindStrCtlxItem = listStrItem
                                    // Opens the picker only when the request came from tapping the
                                    // category row.
                                    textView?.let {
                                        changeKindHylx(it, type)
                                    }
                                }
                            }
                        )
                )
            } else {
                textView?.let {
                    changeKindHylx(it, type)
                }
            }
        }
    }

    private fun changeKind(textView: TextView, type: Int) {
        if (!mContext.isFastClick()) {
            AppUtil.hideInput(mContext)
            if (type == TYPE_CITIAOLEIXING) {
                if (mListKindStrCtlx.isEmpty()) {
                    mContext.showToast("暂无词条类型可选")
                } else {
                    AppUtil.initStringPickerView(
                        mContext, optionKindCtlx, mListKindStrCtlx,
                        object : OptionsPickerView.OnOptionsSelectListener {
                            override fun onOptionsSelect(
                                options1: Int,
                                options2: Int,
                                options3: Int,
                                options4: Int,
                                view: View?
                            ) {
                                textView.text = mListKindStrCtlx[options1]
                                optionKindCtlx = options1
                                categoryIdCtlx = mListKindCtlx[options1].id
                            }
                        }
                    ).show()
                }
            }
        }
    }

    /**
     * Shows a two-level category picker that preselects the previous positions, or a toast when no
     * categories are loaded.
     */
    fun changeKindHylx(textView: TextView, type: Int) {
        if (!mContext.isFastClick()) {
            AppUtil.hideInput(mContext)
            if (mListKindStrCtlx.isEmpty()) {
                mContext.showToast("暂无词条类型可选")
            } else {
                AppUtil.initStringPickerView(
                    mContext, optionKindCtlx, optionKindCtlxItem, mListKindStrCtlx, mListKindStrCtlxItem,
                    object : OptionsPickerView.OnOptionsSelectListener {
                        override fun onOptionsSelect(
                            options1: Int,
                            options2: Int,
                            options3: Int,
                            options4: Int,
                            view: View?
                        ) {
                            // A kind without children has no second-column entry, so the selection
                            // is ignored and nothing changes.
                            val itemName = mListKindStrCtlxItem[options1].getOrNull(options2) ?: return
                            textView.text = itemName
                            optionKindCtlx = options1
                            optionKindCtlxItem = options2
                            categoryIdCtlx = mListKindCtlx[options1].id
                            // The child id is the category id that addBaike and updateBaike send.
                            categoryIdCtlxItem = mListKindCtlx[options1].categoryList[options2].id
                        }
                    }
                ).show()
            }
        }
    }

    /**
     * Editor HTML after local image paths were replaced by uploaded URLs; sent as the description.
     */
    internal var htmlContentFinal = ""
    /**
     * Latest known editor HTML, reinserted when the editor page finishes loading.
     */
    private var htmlContent = ""
    var imgSize = 0
    /**
     * Image src values found in the last returned HTML.
     */
    var images = ArrayList<String>()
    /**
     * Source paths of the last fully uploaded batch.
     */
    var imagesHttp = ArrayList<String>()
    /**
     * Comma-joined uploaded URLs for the current batch; its part count tells when the batch is
     * complete.
     */
    var imgPostUrl = ""
    /**
     * Raw HTML from the last returnHtml call.
     */
    var html = ""

    /**
     * Category beans and their display names, filled together in requestKindList and indexed by
     * picker position.
     */
    var mListKindCtlx = ArrayList<KindInfoBean>()
    var mListKindStrCtlx = ArrayList<String>()
    var mListKindStrCtlxItem = ArrayList<ArrayList<String>>()
    private var categoryIdCtlx: String = "0"
    /**
     * Sub-category id submitted with the entry; "0" until set from the extras, the entry or the
     * picker.
     */
    private var categoryIdCtlxItem: String = "0"
    private lateinit var mAdapterItem: BaseRecyclerAdapter<CreateBaikeBean>
    private lateinit var mAdapterZpItem: BaseRecyclerAdapter<CreateBaikeBean>
    /**
     * Custom key/value items shown in recycler_view_item, and work modules shown in
     * recycler_view_zuopin_item. Both lists are edited in place by dialogs and delete buttons and
     * serialized at submit.
     */
    val mListItem = ArrayList<CreateBaikeBean>()
    val mListZpItem = ArrayList<CreateBaikeBean>()

    private fun initMainItemRecyclerAdapter(
        mContext: BaseActivity,
        homeRecyclerView: RecyclerView,
        list: ArrayList<CreateBaikeBean>
    ): BaseRecyclerAdapter<CreateBaikeBean> {
        // Nested scrolling is turned off for this list.
        homeRecyclerView.isNestedScrollingEnabled = false
        // Declared before assignment so the delete handler inside the adapter can refer to the
        // adapter itself.
        lateinit var mAdapter: BaseRecyclerAdapter<CreateBaikeBean>
        mAdapter = object : BaseRecyclerAdapter<CreateBaikeBean>(R.layout.item_baike_item, list) {
            override fun initView(holder: BaseRecyclerAdapter.ViewHolder, position: Int) {
                val info = list[position]
                val keyText = holder.itemView.findViewById<TextView>(R.id.key_text)
                val valueText = holder.itemView.findViewById<TextView>(R.id.value_text)
                keyText.hint = info.keyHint
                keyText.text = info.name
                valueText.hint = info.valueHint
                valueText.text = info.values
                // Title and value taps open dialogs that write back into this row's bean.
                keyText.setOnClickListener {
                    openInputTitleDialog(keyText, info)
                }
                valueText.setOnClickListener {
                    openInputContentDialog(valueText, info)
                }
                // Removes the bean itself rather than an index, then rebinds the whole list.
                holder.itemView.findViewById<View>(R.id.delete_img).setOnClickListener {
                    list.remove(info)
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
        val mLayoutManager = LinearLayoutManager(mContext)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // Turns off the change animation, so rebinding after notifyDataSetChanged is not animated.
        homeRecyclerView.itemAnimator.changeDuration = 0
        homeRecyclerView.layoutManager = mLayoutManager
        homeRecyclerView.adapter = mAdapter
        return mAdapter
    }

    private fun initMainZpItemRecyclerAdapter(
        mContext: BaseActivity,
        homeRecyclerView: RecyclerView,
        list: ArrayList<CreateBaikeBean>
    ): BaseRecyclerAdapter<CreateBaikeBean> {
        homeRecyclerView.isNestedScrollingEnabled = false
        lateinit var mAdapter: BaseRecyclerAdapter<CreateBaikeBean>
        mAdapter = object : BaseRecyclerAdapter<CreateBaikeBean>(R.layout.item_baike_zuopin_item, list) {
            override fun initView(holder: BaseRecyclerAdapter.ViewHolder, position: Int) {
                val info = list[position]
                val nameText = holder.itemView.findViewById<TextView>(R.id.name_text)
                val urlText = holder.itemView.findViewById<TextView>(R.id.url_text)
                // Each module row has its own photo-select layout.
                val photoSelect = holder.itemView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select)
                nameText.text = info.name
                urlText.text = info.url
                nameText.setOnClickListener {
                    openInputZpDialog(nameText, info, true)
                }
                urlText.setOnClickListener {
                    openInputZpDialog(urlText, info, false)
                }
                // Binds the layout to the module's requestCode, so picker results and upload
                // events can be routed back to this bean.
                photoSelect.initData(mContext,
                    SELECT_LIMIT_NUM_CANYU, info.requestCode,
                    null, App.displayW, 4, R.drawable.fb_jsl_sctp)
                // Restores the module's selected photos, because recycled rows lose them
                // otherwise.
                photoSelect.setData(mContext, info.photoList, null)
                // Stores the view most recently bound for this bean; the upload chain and
                // onActivityResult reach the module's photos through it.
                info.layoutPhotoSelect = photoSelect
                holder.itemView.findViewById<View>(R.id.delete_img).setOnClickListener {
                    list.remove(info)
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
        // Tapping a module row only hides the keyboard.
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                AppUtil.hideInput(mContext)
            }
        })

        val mLayoutManager = LinearLayoutManager(mContext)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        homeRecyclerView.itemAnimator.changeDuration = 0
        homeRecyclerView.layoutManager = mLayoutManager
        homeRecyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * Builds the final payload and sends either updateBaike or addBaike, depending on objectId.
     */
    private fun requestUpdateInfo() {
        setLoading(true)
        // Non-zero objectId: update an existing entry.
        if (objectId!=0) {//编辑
            var bean = CreateBaikeBean()
            bean.name = mingcheng.titleText.text.toString()
            bean.values = mingcheng.contentTextStr
            // Puts the fixed mingcheng row in front as the first custom item; initViewData reads
            // it back from index 0.
            mListItem.add(0, bean)

            bean = CreateBaikeBean()
            bean.name = zuopinmingcheng.contentTextStr
            bean.url = zuopinlianjie.contentTextStr
            bean.photo = layout_photo_select_cyzp.photo
            // Puts the fixed cyzp module in front in the same way, with the photo value the cyzp
            // layout exposes after upload.
            mListZpItem.add(0, bean)

            // Gson serializes the beans as they are, including every row added by the user.
            val gsonItem = Gson().toJson(mListItem)
            val gsonZpItem = Gson().toJson(mListZpItem)
            LogUtil.show("gsonItem:${gsonItem}\ngsonZpItem:$gsonZpItem", "gson")

            mContext.addSub().add(
                HttpClient.create()
                    .updateBaike(
                        objectId, citiaoming.contentTextStr,
                        categoryIdCtlxItem,
                        layout_photo_select_gaishu.photo,
                        htmlContentFinal, gsonItem, gsonZpItem
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        object : HttpObserver<String>(mContext, this) {
                            // On success it tells YwyBaikeActivity's FinishEvent subscribers,
                            // shows a toast and closes this screen.
                            override fun next(t: BaseResponse<String>) {
                                EventBusUtil.post(YwyBaikeActivity.FinishEvent())
                                setLoading(false)
                                mContext.showToastCenterText("发布成功")
                                finish()
                            }

                            // Takes back the two rows added at index 0, so a retry does not
                            // prepend them a second time. Both lists hold at least the rows just
                            // added.
                            override fun error(errorInfo: String?) {
                                super.error(errorInfo)
                                if (mListItem.isNotEmpty() && mListZpItem.isNotEmpty()) {
                                    mListItem.removeAt(0)
                                    mListZpItem.removeAt(0)
                                }
                            }
                        }
                    )
            )
        } else {//新增
            // Zero objectId: create a new entry. The payload is built the same way as for an
            // update, but without an id.
            var bean = CreateBaikeBean()
            bean.name = mingcheng.titleText.text.toString()
            bean.values = mingcheng.contentTextStr
            mListItem.add(0, bean)

            bean = CreateBaikeBean()
            bean.name = zuopinmingcheng.contentTextStr
            bean.url = zuopinlianjie.contentTextStr
            bean.photo = layout_photo_select_cyzp.photo
            mListZpItem.add(0, bean)

            val gsonItem = Gson().toJson(mListItem)
            val gsonZpItem = Gson().toJson(mListZpItem)
            LogUtil.show("gsonItem:${gsonItem}\ngsonZpItem:$gsonZpItem", "gson")

            mContext.addSub().add(
                HttpClient.create()
                    .addBaike(
                        citiaoming.contentTextStr,
                        categoryIdCtlxItem,
                        layout_photo_select_gaishu.photo,
                        htmlContentFinal, gsonItem, gsonZpItem
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        object : HttpObserver<String>(mContext, this) {
                            override fun next(t: BaseResponse<String>) {
                                EventBusUtil.post(YwyBaikeActivity.FinishEvent())
                                setLoading(false)
                                mContext.showToastCenterText("发布成功")
                                finish()
                            }

                            override fun error(errorInfo: String?) {
                                super.error(errorInfo)
                                if (mListItem.isNotEmpty() && mListZpItem.isNotEmpty()) {
                                    mListItem.removeAt(0)
                                    mListZpItem.removeAt(0)
                                }
                            }
                        }
                    )
            )
        }
    }

}
