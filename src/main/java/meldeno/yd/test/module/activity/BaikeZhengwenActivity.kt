/*
 * Hosts a rich-text editor: a WebView loads an asset HTML page, page script reports events through
 * mRichEditorCallback (exposed as "MRichEditor"), and the activity drives the editor through
 * mRichEditorAction. Picked gallery images go into the editor as local file paths. On submit, the
 * editor HTML is fetched and its image sources are split into remote (http) and local lists. Local
 * files are uploaded one by one and their paths are replaced in the HTML. When the imgSize counter
 * reaches zero, the content and image list go to requestFabu. The shared fields html, images,
 * imagesHttp, imgPostUrl and imgSize are changed inside runOnUiThread blocks, and the editor
 * objects exist only after initView has run initWebView.
 */
package meldeno.yd.test.module.activity

import android.annotation.SuppressLint
import android.app.Instrumentation
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.Constant
import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.FastClickUtil
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.OSSUploadProgressCallback
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.app
import cn.beldarix.baseframe.util.oss
import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.util.upload
import cn.beldarix.baseframe.widget.imagepick.MyImageGridActivity

import com.even.mricheditor.ActionType
import com.even.mricheditor.RichEditorAction
import com.even.mricheditor.RichEditorCallback
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem

import kotlinx.android.synthetic.main.activity_baike_zhengwen.*

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity

class BaikeZhengwenActivity : AppBaseActivity() {

    companion object{
        /**
         * Starts the editor only when mContext.isNoLoginToLogin() returns true; when it returns
         * false, no activity is started from here.
         */
        fun newInstance(mContext: BaseActivity){
            if(mContext.isNoLoginToLogin()){
                mContext.startActivity(Intent(mContext,BaikeZhengwenActivity::class.java))
            }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_baike_zhengwen
    }

    override fun getEmptyLayout(): View {
        return root_layout

    }

    /**
     * Both fields are assigned only in initWebView, so any use before initView runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mRichEditorAction : RichEditorAction
    private lateinit var mRichEditorCallback : RichEditorCallback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    //是否显示键盘
    var isShowKeyBoard:Boolean = false

    /**
     * When the keyboard opens, after 200 ms a background thread injects a space and then a delete
     * key, leaving the text unchanged; Instrumentation.sendKeyDownUpSync refuses to run on the
     * main thread, hence the Thread. Errors are printed and swallowed.
     */
    override fun showKeyBoard(isShow: Boolean, height: Int) {
        isShowKeyBoard = isShow
        if (isShow) {
            webView.postDelayed({
                if (!isFinishing) {
                    Thread {
                        try {
                            //模拟输入空格再删除
                            val inst: Instrumentation = Instrumentation()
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


        /**
         * Inserted into the editor once the page finishes loading, but only when non-empty.
         */
        private var htmlContent = ""

    override fun onResume() {
        super.onResume()


    }


    override fun onDestroy() {
        super.onDestroy()
        webView.destroy()
        web_view_layout.removeView(webView)
    }

    /**
     * Number of local images whose upload has not yet succeeded; it is set from images.size just
     * before uploadPic, and publishing happens when it drops to 0.
     */
    var imgSize = 0

    /**
     * 初始化View
     */
    override fun initView() {
        addOnSoftKeyBoardVisibleListener(photo_fabu_bot_root_layout)
        initWebView()
        StringUtil.setFullScreenAndMargin(getImmersionBar(),getMContext(),header_layout)
        biaoti_text.text = "正文描述"
        fabiao_text.visibility = View.VISIBLE
        fabiao_text.text = "正问描述"
        fabiao_text.setOnClickListener {
            if (!FastClickUtil.isFastClick()) {
                AppUtil.hideInput(this)
                // The HTML arrives through the listener, and every state change from it is posted
                // to the UI thread.
                mRichEditorAction.refreshHtml(mRichEditorCallback, object : RichEditorCallback.OnGetHtmlListener {
                    override fun getHtml(html: String?) {
                        val htmlTemp = Html.fromHtml(html?.replace("\uFEFF", "", true)).trim()
                        LogUtil.show(""+html+"======"+htmlTemp+"====","html")

                        if (TextUtils.isEmpty(htmlTemp)) {
                            runOnUiThread {
                                this@BaikeZhengwenActivity.html = ""
                                this@BaikeZhengwenActivity.showToast("请输入内容")
                            }

                        } else {
                            runOnUiThread {
                                this@BaikeZhengwenActivity.html = html!!
                                imgPostUrl = AppUtil.findImg(html)
                                LogUtil.show("----------------------"+imgPostUrl)
                                images.clear()
                                imagesHttp.clear()
                                if (imgPostUrl.isNotEmpty()) {
                                    val imgs = imgPostUrl.split(",")
                                    for (item in imgs) {
                                        if (item.startsWith("http", true)) {
                                            imagesHttp.add(item)
                                        } else {
                                            images.add(item)
                                        }
                                    }
                                }
                                // Reset so uploadPic builds the list from scratch.
                                imgPostUrl = ""
                                AppUtil.hideInput(this@BaikeZhengwenActivity)
                                // The counter must be set before uploadPic starts the uploads,
                                // since each success decrements it.
                                imgSize = images.size
                                uploadPic(images, "", 0)
                            }
                        }
                    }
                })
            }
        }

        add_neilian.setOnClickListener {
            if (isFastClick()) return@setOnClickListener

        }

        add_cankaoziliao.setOnClickListener {
            if (isFastClick()) return@setOnClickListener
        }

        add_tupian.setOnClickListener {
            if (!isFastClick()) {
                photoClick()
            }
        }

        initData()
    }


    var images = ArrayList<String>()

    var imagesHttp = ArrayList<String>()

    private fun initData() {
    }


    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        // Clears history, cache and form data before the editor page loads.
        webView.clearHistory()
        webView.clearCache(true)
        webView.clearFormData()
        //RichEditor
        webView.apply {
            webViewClient = object : WebViewClient() {
                // Every navigation is loaded in this same WebView, and returning true stops the
                // system from handling the URL.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    view.loadUrl(url)
                    return true
                }

                // Editor script can only be called after the page has loaded, so the initial HTML
                // and the 16 font size are applied here.
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    if (!TextUtils.isEmpty(htmlContent)) {
                        mRichEditorAction.insertHtml(htmlContent)
                    }
                    mRichEditorAction.fontSize(16)

                }

            }

            //长按事件
            webView.setOnLongClickListener {
                LogUtil.show("===clickImg====长按")
                // With the keyboard hidden, the editor is disabled for 300 ms and then re-enabled
                // unless the activity is finishing; returning false keeps the WebView's own
                // long-press handling.
                if (!isShowKeyBoard) {
                    mRichEditorAction.disable()
                    webView.postDelayed({
                        if (!isFinishing) {
                            mRichEditorAction.enable()
                        }
                    }, 300)
                }
                return@setOnLongClickListener false
            }
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            mRichEditorCallback = object : RichEditorCallback() {
                override fun clickImg(isClickImg: Boolean) {
                    LogUtil.show("===clickImg====$isClickImg")
                    // Same 300 ms disable/enable as the long press; it is posted to the UI thread
                    // because this callback comes from page script.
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

                override fun notifyFontStyleChange(type: ActionType?, value: String) {
                    LogUtil.show("================$type=============$value")
                    runOnUiThread {
                        if (type == ActionType.BOLD) {
                        }
                    }
                }
            }
            // Exposes the callback to page script as window.MRichEditor.
            addJavascriptInterface(mRichEditorCallback, "MRichEditor")
            loadUrl("file:///android_asset/richEditor.html")
            // Inside apply, this is the WebView, so the action object drives this editor; it is
            // created before onPageFinished can fire.
            mRichEditorAction = RichEditorAction(this)
        }
    }

    @SuppressLint("InflateParams")
    private fun photoClick() {
        AppUtil.hideInput(this)
        // ImagePicker is a shared singleton, so these settings (at most 9 images, no crop,
        // multi-select, no camera) stay in effect for later pickers as well.
        val imagePicker = ImagePicker.getInstance()
        imagePicker.setSelectLimit(9)    //选中数量限制
        imagePicker.isCrop = false                        //多选时不需要裁剪
        imagePicker.isMultiMode = true
        imagePicker.isShowCamera = false
        val intent = Intent(getMContext(), MyImageGridActivity::class.java)
        startActivityForResult(intent, 100)  //直接调用MyImageGridActivity
        overridePendingTransition(0,0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only request 100 with RESULT_CODE_ITEMS; each picked item's local path is
        // inserted as an image, and those non-http sources are what submit later uploads.
        if (data != null) {
            if (requestCode == 100) {
                when (resultCode) {
                    ImagePicker.RESULT_CODE_ITEMS -> {
                        //添加图片返回
                        val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                        for (iamge in images){
                            mRichEditorAction.insertImageUrl(iamge.path)
                        }

                    }
                }
            }
        }
    }


    override fun onPause() {
        super.onPause()

    }

    /**
     * Comma-separated image list, reused as scratch by the submit handler and uploadPic and reset
     * to "" after each requestFabu call.
     */
    var imgPostUrl = ""

    /**
     * Last non-empty editor HTML captured on submit; uploadPic works on a copy of it.
     */
    var html = ""


    /**
     * Three cases: with no local and no remote images, it publishes with an empty list; with only
     * remote images, it joins them, e.g. [a, b] gives "a,b"; otherwise it uploads every local file
     * and publishes after the last success. vodPath and duration pass straight through to
     * requestFabu.
     */
    fun uploadPic(images: ArrayList<String>, vodPath: String, duration: Int) {
        var content = html
        setLoading(true)
        if (images.size == 0) {
            if (imagesHttp.isEmpty()) {
                requestFabu(content, "", vodPath, duration)
            } else {
                //无需上传直接发布
                for (item in imagesHttp) {
                    if (TextUtils.isEmpty(imgPostUrl)) {
                        imgPostUrl += item
                    } else {
                        imgPostUrl += ",$item"
                    }
                }
                requestFabu(content, imgPostUrl, vodPath, duration)
                imgPostUrl = ""
            }

        } else {
            val imgCount = images.size
            for (i in 0 until imgCount) {
                // Each upload gets its own oss client built from app().
                val oss = oss(app())
                upload(oss, images[i], Constant.DIR_IMG, object : OSSUploadProgressCallback {
                    override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                    }

                    override fun onSuccess(fileName: String, filePath: String) {
                        runOnUiThread {
                            // Swaps the first occurrence of this file's local path for the
                            // uploaded name; each callback matches by its own filePath, so
                            // completion order does not matter.
                            content = content.replaceFirst(filePath, fileName, false)
                            LogUtil.show(content)
                            imgSize -= 1
                            if (TextUtils.isEmpty(imgPostUrl)) {
                                imgPostUrl += fileName
                            } else {
                                imgPostUrl += ",$fileName"
                            }
                            // For two local images, imgSize goes 2, then 1, then 0, and only then
                            // is the final list taken from the rewritten content via
                            // AppUtil.findImg.
                            if (imgSize == 0) {
                                setLoading(false)
                                imgPostUrl = AppUtil.findImg(content)
                                LogUtil.show("------------+++++++++++--========="+imgPostUrl)
                                requestFabu(content, imgPostUrl, vodPath, duration)
                                imgPostUrl = ""
                            }
                        }

                    }

                    // imgSize is not decremented here, so once any upload fails, that round never
                    // reaches requestFabu.
                    override fun onFail() {
                        imgPostUrl = ""
                        runOnUiThread {
                            this@BaikeZhengwenActivity.showToast("上传图片失败")
                            setLoading(false)
                        }
                    }
                })
            }
        }
    }

    fun requestFabu(content: String, photo: String, url: String = "",duration : Int = 0) {
        setLoading(false)
        finish()
    }


}
