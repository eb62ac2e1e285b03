/*
 * Lets the user compose a post with a title, a topic and a rich-text body, then publish it. The
 * body is edited in a WebView page driven by RichEditorAction, and page scripts call back through
 * RichEditorCallback. Images from the picker or the camera event are inserted into the editor as
 * local paths. On publish, refreshHtml returns the body HTML and its image sources are split into
 * remote (http) and local ones. uploadPic uploads the local ones, swaps each local path in the
 * HTML for the uploaded name, and then calls requestFabu. The publish steps share the html,
 * images, imagesHttp, imgPostUrl and imgSize fields.
 */
package meldeno.yd.test.module.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Instrumentation
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.InputFilter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import cn.beldarix.baseframe.base.App
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.Constant
import cn.beldarix.baseframe.basebean.KindInfoBean
import cn.beldarix.baseframe.basebean.PhotoListBean
import cn.beldarix.baseframe.basebean.PhotoSelectEvent
import cn.beldarix.baseframe.basebean.TakePhotoEvent
import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.FastClickUtil
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.OSSUploadProgressCallback
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.app
import cn.beldarix.baseframe.util.oss
import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.util.showToastCenterText
import cn.beldarix.baseframe.util.upload
import cn.beldarix.baseframe.widget.imagepick.MyImageGridActivity
import cn.luck.picture.lib.PictureSelector

import com.even.mricheditor.ActionType
import com.even.mricheditor.RichEditorAction
import com.even.mricheditor.RichEditorCallback
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem

import kotlinx.android.synthetic.main.activity_fabu_html.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.chat.VodCameraActivity
import meldeno.yd.test.widget.CustomMedia.Jzvd
import meldeno.yd.test.widget.LayoutPhotoSelect

class FabuHtmlActivity : AppBaseActivity() {
    /**
     * Duration of the last picked video as returned by AppUtil.getVideoInfo; eventInfo divides it
     * by 1000, so 15300 becomes 15.
     */
    private var duration: Int = 0
    /**
     * Number of local images still uploading; it is set to images.size before uploadPic, each
     * successful upload lowers it by one, and publishing happens when it reaches 0.
     */
    var imgSize = 0
    /**
     * Last keyboard visibility reported to showKeyBoard; the long-press and image-click handlers
     * disable the editor only while this is false.
     */
    var isShowKeyBoard = false
    lateinit var mRichEditorAction: RichEditorAction
    lateinit var mRichEditorCallback: RichEditorCallback
    /**
     * Index of the last chosen topic, used to preselect the picker row.
     */
    private var optionKind = 0
    private var isFirstResume = true
    /**
     * Whenever this is non-empty as the editor page finishes loading, it is inserted as starting
     * content.
     */
    private var htmlContent = ""
    /**
     * Local image paths from the last publish attempt, that is, sources not starting with "http"
     * (case ignored).
     */
    var images = arrayListOf<String>()
    /**
     * Image sources that already start with "http" (case ignored) and are not uploaded again.
     */
    var imagesHttp = arrayListOf<String>()
    /**
     * Scratch comma-joined list of image sources, reset to "" after each use so the next append
     * starts clean.
     */
    var imgPostUrl = ""
    var html = ""
    /**
     * Id of the chosen topic, "0" until one is picked.
     */
    private var categoryId = "0"
    /**
     * Kept index-aligned with mListKindStr, so a picker row index selects both the name and the
     * id.
     */
    private val mListKind = ArrayList<KindInfoBean>()
    private val mListKindStr = ArrayList<String>()

    companion object {
        // Starts the screen only when isNoLoginToLogin() returns true on the given activity;
        // otherwise nothing is started here.
        fun newInstance(mContext: BaseActivity) {
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(Intent(mContext, FabuHtmlActivity::class.java))
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_fabu_html

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * Records the keyboard state and, 200 ms after the keyboard opens, injects two keys unless the
     * activity is finishing.
     */
    override fun showKeyBoard(isShow: Boolean, height: Int) {
        isShowKeyBoard = isShow
        if (isShow) {
            webView.postDelayed({
                if (!isFinishing) {
                    // Sends a space then a delete key to nudge the editor after the keyboard opens
                    Thread {
                        try {
                            val inst = Instrumentation()
                            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_SPACE)
                            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_DEL)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }.start()
                }
            }, 200)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is destroyed and then detached from web_view_layout.
        webView.destroy()
        web_view_layout.removeView(webView)
    }

    /**
     * initWebView runs before any click handler so that mRichEditorAction and mRichEditorCallback
     * are assigned before use; initData comes last and loads the topics.
     */
    override fun initView() {
        addOnSoftKeyBoardVisibleListener(photo_fabu_bot_root_layout)
        initWebView()
        val immersionBar = getImmersionBar()
        StringUtil.setFullScreenAndMargin(immersionBar, getMContext(), header_layout)
        // Request code 188 here matches the 188 branches in onActivityResult and in the
        // PhotoSelectEvent handler.
        layout_photo_select.initData(getMContext(), 1, 188, null, App.displayW, 4, R.drawable.dt_shangchuan, null, true)
        // Clearing focus from the window moves it off the editor before the title keyboard opens;
        // returning false lets the EditText still handle the touch.
        title_edit.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == KeyEvent.ACTION_DOWN) {
                getMContext().window.decorView.clearFocus()
                showSoft(title_edit)
            }
            false
        }
        // Emoji input is filtered and the title is capped at 100 characters.
        title_edit.filters = arrayOf(AppUtil.getInputFilterEmoji(), InputFilter.LengthFilter(100))
        biaoti_text.text = ""
        fabiao_text.visibility = View.VISIBLE
        fabiao_text.text = "发表"
        fabiao_text.setOnClickListener {
            // Validation order is title, then topic (dating_kind_text is only filled by
            // changeDatingKind), then the editor body.
            if (!FastClickUtil.isFastClick() && isLogin()) {
                if (TextUtils.isEmpty(title_edit.text.toString())) {
                    showToast("请输入标题")
                    return@setOnClickListener
                }
                if (TextUtils.isEmpty(dating_kind_text.text.toString())) {
                    showToast("请选择话题")
                    return@setOnClickListener
                }
                AppUtil.hideInput(this)
                // The HTML arrives in a listener, and the work is wrapped in runOnUiThread so
                // fields and views change on the main thread.
                mRichEditorAction.refreshHtml(mRichEditorCallback, object : RichEditorCallback.OnGetHtmlListener {
                    override fun getHtml(html: String?) {
                        // U+FEFF characters are removed before rendering to text, so a body
                        // holding only those or whitespace counts as empty.
                        val f = Html.fromHtml(html?.replace("\uFEFF", "", true)).trim()
                        LogUtil.show("" + html + "======" + f + "====", "html")
                        if (TextUtils.isEmpty(f)) {
                            runOnUiThread {
                                this@FabuHtmlActivity.html = ""
                                showToast("请输入内容")
                            }
                        } else {
                            runOnUiThread {
                                this@FabuHtmlActivity.html = html!!

                                // findImg yields comma-separated sources: with two entries where
                                // only the first begins with http, the first goes to imagesHttp
                                // and the second to images.
                                imgPostUrl = AppUtil.findImg(html)
                                LogUtil.show("----------------------" + imgPostUrl)
                                images.clear()
                                imagesHttp.clear()
                                if (imgPostUrl.isNotEmpty()) {
                                    val split = imgPostUrl.split(",")
                                    for (item in split) {
                                        if (item.startsWith("http", true)) {
                                            imagesHttp.add(item)
                                        } else {
                                            images.add(item)
                                        }
                                    }
                                }
                                // Cleared because uploadPic rebuilds imgPostUrl by appending.
                                imgPostUrl = ""

                                AppUtil.hideInput(this@FabuHtmlActivity)
                                // Must be set before uploadPic, because its upload callbacks count
                                // this value down to 0.
                                imgSize = images.size
                                uploadPic(images, "", 0)
                            }
                        }
                    }
                })
            }
        }
        photo_fabu_bot.setOnClickListener {
            if (!FastClickUtil.isFastClick()) {
                AppUtil.hideInput(this)
                photoClick()
            }
        }
        camera_fabu_bot.setOnClickListener {
            if (!FastClickUtil.isFastClick()) {
                AppUtil.hideInput(this)
                cameraClick()
            }
        }
        jiacu_fabu_bot.setOnClickListener {
            // The button state is flipped at once; notifyFontStyleChange later sets it from the
            // editor's reported bold state.
            jiacu_fabu_bot.isSelected = !jiacu_fabu_bot.isSelected
            mRichEditorAction.bold()
        }
        initData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        // Only events whose eventType equals this activity's hashCode string are handled, so
        // events meant for other screens are ignored.
        if (getMContext().hashCode().toString() == event.eventType) {
            when (event.requestCode) {
                188 -> {
                    uploadPic(images, event.photo, duration / 1000)
                }
            }
        }
    }

    /**
     * Loading is shown first; requestKindList(false) fills the topics and switches to the content
     * view without opening the picker.
     */
    private fun initData() {
        showLoading()
        requestKindList(false)
        dating_kind_text.setOnClickListener {
            requestKindList()
        }
    }

    /**
     * Retrying reloads the topics without opening the picker.
     */
    override fun retry() {
        super.retry()
        requestKindList(false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        webView.clearHistory()
        webView.clearCache(true)
        webView.clearFormData()
        // Every navigation is kept inside this WebView by loading the URL in place and returning
        // true.
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view!!.loadUrl(url)
                return true
            }

            // Editor actions need the page's scripts, so starting content and the 16 font size are
            // applied only once the page has loaded.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (!TextUtils.isEmpty(htmlContent)) {
                    mRichEditorAction.insertHtml(htmlContent)
                }
                mRichEditorAction.fontSize(16)
            }
        }
        // While the keyboard is hidden, the editor is disabled for 300 ms and re-enabled unless
        // the activity is finishing; returning false leaves the long click unconsumed.
        webView.setOnLongClickListener {
            LogUtil.show("===clickImg====长按")
            if (!isShowKeyBoard) {
                mRichEditorAction.disable()
                webView.postDelayed({
                    if (!isFinishing) {
                        mRichEditorAction.enable()
                    }
                }, 300)
            }
            false
        }
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        // Exposed to page scripts under the name MRichEditor; image clicks get the same 300 ms
        // disable as a long press.
        mRichEditorCallback = object : RichEditorCallback() {
            override fun clickImg(isClickImg: Boolean) {
                LogUtil.show("===clickImg====" + isClickImg)
                if (isClickImg) {
                    runOnUiThread {
                        if (!isShowKeyBoard) {
                            mRichEditorAction.disable()
                            webView.postDelayed({
                                if (!isFinishing) {
                                    mRichEditorAction.enable()
                                }
                            }, 300)
                        }
                    }
                }
            }

            override fun notifyFontStyleChange(type: ActionType?, value: String?) {
                LogUtil.show("================" + type + "=============" + value)
                runOnUiThread {
                    if (type == ActionType.BOLD) {
                        // toBoolean gives true only for "true" (case ignored); any other value
                        // clears the bold button.
                        jiacu_fabu_bot.isSelected = value!!.toBoolean()
                    }
                }
            }
        }
        // The callback is registered before the page loads; mRichEditorAction is assigned after
        // loadUrl, which still comes before onPageFinished uses it.
        webView.addJavascriptInterface(mRichEditorCallback, "MRichEditor")
        webView.loadUrl("file:///android_asset/richEditor.html")
        mRichEditorAction = RichEditorAction(webView)
    }

    @SuppressLint("InflateParams")
    private fun photoClick() {
        // ImagePicker is a shared instance, so these settings (up to 9 images, multi-select, no
        // crop, no camera tile) are set on each open; results come back under code 100.
        val imagePicker = ImagePicker.getInstance()
        imagePicker.selectLimit = 9
        imagePicker.isCrop = false
        imagePicker.isMultiMode = true
        imagePicker.isShowCamera = false
        val intent = Intent(getMContext(), MyImageGridActivity::class.java)
        startActivityForResult(intent, 100)
        overridePendingTransition(0, 0)
    }

    @SuppressLint("InflateParams")
    private fun cameraClick() {
        VodCameraActivity.newInstance(getMContext(), 257)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: TakePhotoEvent) {
        mRichEditorAction.insertImageUrl(event.path)
    }

    private fun error(message: String): Throwable = throw Exception(message)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without data are ignored for both request codes.
        if (data != null) {
            when (requestCode) {
                100 -> {
                    // Each selected image path is inserted into the editor in selection order.
                    if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                        val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                        for (item in images) {
                            mRichEditorAction.insertImageUrl(item.path)
                        }
                    }
                }
                188 -> {
                    if (resultCode == Activity.RESULT_OK) {
                        val selectList = PictureSelector.obtainMultipleResult(data)
                        val photoImages = arrayListOf<ImageItem>()
                        for (localMedia in selectList) {
                            val pictureType = localMedia.pictureType
                            val isVideo = pictureType.contains("video", true)
                            // Only video entries are kept; other media picked under code 188 are
                            // dropped.
                            if (isVideo) {
                                val vodPath = localMedia.path
                                val videoInfo = AppUtil.getVideoInfo(getMContext(), vodPath)
                                val photoBean = PhotoListBean()
                                photoBean.photoPath = videoInfo.thumbPath
                                photoBean.videoPath = vodPath
                                photoBean.duration = videoInfo.duration
                                // With several videos, the last one's duration is what remains
                                // stored.
                                duration = videoInfo.duration
                                val imageItem = ImageItem()
                                imageItem.path = vodPath
                                // The item's path holds the video file and its name holds the
                                // thumbnail path.
                                imageItem.name = photoBean.photoPath
                                photoImages.add(imageItem)
                            }
                        }
                        layout_photo_select.setData(getMContext(), photoImages, null)
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Playback is stopped whenever the screen is paused.
        Jzvd.releaseAllVideos()
    }

    /**
     * With no local images, publishing happens at once, using the remote sources joined by commas
     * ("a" and "b" give "a,b") or an empty list. Otherwise each local path is uploaded separately,
     * and publishing waits until every upload has succeeded.
     */
    fun uploadPic(images: ArrayList<String>, vodPath: String, duration: Int) {
        var content = html
        setLoading(true)
        if (images.size == 0) {
            if (imagesHttp.isEmpty()) {
                requestFabu(content, "", vodPath, duration)
            } else {
                for (item in imagesHttp) {
                    if (TextUtils.isEmpty(imgPostUrl)) {
                        imgPostUrl += item
                    } else {
                        imgPostUrl += "," + item
                    }
                }
                requestFabu(content, imgPostUrl, vodPath, duration)
                imgPostUrl = ""
            }
        } else {
            for (index in 0 until images.size) {
                // A separate client and upload is started for each local path.
                val client = oss(app(this))
                client.upload(images[index], Constant.DIR_IMG, object : OSSUploadProgressCallback {
                    override fun onUploading(current: Int, currentSize: String, totalSize: String) {

                    }

                    override fun onSuccess(fileName: String, filePath: String) {
                        runOnUiThread {
                            // Literal replacement of the first occurrence: if one local path
                            // appears twice in the body, each success rewrites only one of them.
                            content = content.replaceFirst(filePath, fileName)
                            LogUtil.show(content)
                            imgSize--
                            if (TextUtils.isEmpty(imgPostUrl)) {
                                imgPostUrl += fileName
                            } else {
                                imgPostUrl += "," + fileName
                            }
                            // With two local images imgSize goes 2, 1, 0, and only the call that
                            // reaches 0 publishes.
                            if (imgSize == 0) {
                                setLoading(false)
                                // The list is rebuilt from the rewritten HTML, so it holds both
                                // the remote sources and the new uploaded names, in body order.
                                imgPostUrl = AppUtil.findImg(content)
                                LogUtil.show("------------+++++++++++--=========" + imgPostUrl)
                                requestFabu(content, imgPostUrl, vodPath, duration)
                                imgPostUrl = ""
                            }
                        }
                    }
                    // A failure clears the joined list, shows a toast and hides loading.
                    override fun onFail() {
                        imgPostUrl = ""
                        runOnUiThread {
                            showToast("上传图片失败")
                            setLoading(false)
                        }
                    }
                })
            }
        }
    }

    fun requestFabu(content: String, photo: String, url: String = "", duration: Int = 0) {

        if (isLogin()) {
            setLoading(false)
            showToastCenterText("发布成功")
            finish()
        }
    }

    /**
     * The two fixed topics (ids "1" and "2") are built only while mListKind is empty; later calls
     * reuse them and open the picker only when isShowSelect is true.
     */
    private fun requestKindList(isShowSelect: Boolean = true) {
        if (mListKind.isEmpty()) {
            showContentView()
            mListKind.clear()
            mListKindStr.clear()
            val data = arrayListOf<KindInfoBean>()
            val kindInfoBean = KindInfoBean()
            kindInfoBean.name = "学院"
            kindInfoBean.id = "1"
            data.add(kindInfoBean)
            val kindInfoBean1 = KindInfoBean()
            kindInfoBean1.name = "发现"
            kindInfoBean1.id = "2"
            data.add(kindInfoBean1)
            mListKind.addAll(data)
            for (item in mListKind) {
                mListKindStr.add(item.name)
            }
            if (isShowSelect) {
                changeDatingKind()
            }
        } else {
            if (isShowSelect) {
                changeDatingKind()
            }
        }
    }

    /**
     * Picking a row writes its name to dating_kind_text (which publish checks), its id to
     * categoryId and its index to optionKind, so the picker reopens on the same row.
     */
    private fun changeDatingKind() {
        AppUtil.hideInput(this)
        val pickerView1 = AppUtil.initStringPickerView(getMContext(), optionKind, mListKindStr) { options1, option2, options3, options4, view ->
            val sexStr = mListKindStr[options1]
            val id = mListKind[options1].id
            dating_kind_text.text = sexStr
            categoryId = id
            optionKind = options1
        }
        pickerView1.show()
    }
}
