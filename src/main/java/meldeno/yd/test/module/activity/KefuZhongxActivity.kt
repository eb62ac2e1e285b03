/*
 * Loads customer-service contact details from the kefuInfo request and shows the WeChat, QQ, work
 * hours and address. A raw-message hook caches each successful response body in LitePal under
 * TYPE_DATA_KEFU_ZHONGXIN. When the request fails, the cached copy is shown instead. The user can
 * also submit a message through addLiuyan, or open LiuyanListActivity. Both use objectId, which is
 * taken from the loaded info, so they rely on data having arrived first.
 */
package meldeno.yd.test.module.activity

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.ExecutorObj
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpClientInstance
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.bean.KefuInfoBean
import cn.beldarix.baseframe.db.CircleInfoLitePal
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.util.showToastCenterText
import cn.beldarix.baseframe.widget.TypeFaceEditText
import cn.beldarix.baseframe.widget.TypeFaceTextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.litepal.LitePal
import rx.android.schedulers.AndroidSchedulers
import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.widget.LayoutTextWithEdit

class KefuZhongxActivity : AppBaseActivity() {

    /**
     * Filled only by initViewData from the loaded info's id. It stays 0 until the first successful
     * load or cache read.
     */
    private var objectId = 0

    companion object {
        /**
         * Starts the screen from any Context without passing extras, because all content is
         * fetched by the activity itself.
         */
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, KefuZhongxActivity::class.java))
        }
    }

    override fun getLayoutId() = R.layout.activity_kefu_zhongxin

    override fun getEmptyLayout(): View = findViewById<NestedScrollView>(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Calling initView here sets up every listener and then starts the first load through
        // initData.
        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        StringUtil.setFullScreenAndMargin(getImmersionBar(), getMContext(), findViewById<RelativeLayout>(R.id.header_layout))
        findViewById<TypeFaceTextView>(R.id.biaoti_text).text = "客服中心"
        findViewById<TypeFaceTextView>(R.id.fabiao_text).text = "留言列表"
        // isFastClick drops rapid repeat taps so the list screen is not opened twice.
        findViewById<TypeFaceTextView>(R.id.fabiao_text).setOnClickListener {
            if (!isFastClick()) {
                LiuyanListActivity.newInstance(getMContext(), objectId)
            }
        }
        // A touch-down anywhere in the frame around the edit box first clears focus from the whole
        // window, then opens the soft keyboard for content_edit. Returning false leaves the event
        // unconsumed, so the edit box underneath still gets the touch and can place its cursor.
        findViewById<FrameLayout>(R.id.content_edit_layout).setOnTouchListener { _, event ->
            run {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    getMContext().window!!.decorView.clearFocus()
                    showSoft(findViewById<TypeFaceEditText>(R.id.content_edit))
                }
            }
            return@setOnTouchListener false
        }
        //提交留言
        findViewById<TypeFaceTextView>(R.id.confirm_text).setOnClickListener {
            if (!isFastClick()) {
                // An empty message is never sent. The edit box's hint text is reused as the
                // warning toast.
                if (TextUtils.isEmpty(findViewById<TypeFaceEditText>(R.id.content_edit).text)) {
                    showToast(findViewById<TypeFaceEditText>(R.id.content_edit).hint.toString())
                } else {
                    requestAddLiuyan()
                }
            }
        }
        findViewById<LinearLayout>(R.id.weixin_layout).setOnClickListener {
            if (!isFastClick()) {
                // Copies the currently displayed WeChat id, which is empty until data loads, as
                // plain text to the system clipboard.
                val cm: ClipboardManager = getMContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.text = findViewById<TypeFaceTextView>(R.id.weixin_text).text.toString()
                getMContext().showToast("微信号已复制")
            }
        }
        findViewById<LinearLayout>(R.id.qq_layout).setOnClickListener {
            if (!isFastClick()) {
                val cm: ClipboardManager = getMContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.text = findViewById<TypeFaceTextView>(R.id.qq_text).text.toString()
                getMContext().showToast("QQ号已复制")
            }
        }
        // Loading starts only after all listeners are attached.
        initData()
    }

    private fun initData() {
        showLoading()
        requestData()
    }

    /**
     * Retrying repeats the initial load exactly: the loading state is shown, then the same request
     * is sent.
     */
    override fun retry() {
        showLoading()
        requestData()
    }

    fun initViewData(info: KefuInfoBean?) {
        // The message-list button is revealed only here, which keeps it hidden until objectId
        // holds a loaded id.
        findViewById<TypeFaceTextView>(R.id.fabiao_text).visibility = View.VISIBLE
        objectId = info!!.id!!
        findViewById<TypeFaceTextView>(R.id.weixin_text).text = info.wx ?: ""
        findViewById<TypeFaceTextView>(R.id.qq_text).text = info.qq ?: ""
        findViewById<LayoutTextWithEdit>(R.id.kefushijian).getContentText().text = "正常工作日${info.worksTime}"
        findViewById<LayoutTextWithEdit>(R.id.address_text).getContentText().text = info.address ?: ""
    }

    private fun requestData() {
        // The IHttpMessage callback sees each raw message text. A body is cached only if the text
        // contains "{", ends with "}" and contains "\"code\":200". For example, in "<--
        // {\"code\":200,\"data\":{...}}" the text is cut at the first "{" to get the JSON.
        getMContext().addSub().add(HttpClientInstance().create(object : HttpClientInstance.IHttpMessage {
            override fun httpMessage(message: String?) {
                if (!message.isNullOrEmpty()) {
                    if (message!!.contains("{") && message.endsWith("}") && message.contains("\"code\":200")) {
                        // Parsing and the database write run on an executor so the callback thread
                        // is not held up by Gson or LitePal.
                        ExecutorObj.newExecutorService().execute {
                            val start = message.indexOf("{")
                            val data = message.substring(start)
                            val type = object : TypeToken<BaseResponse<KefuInfoBean>>() {}.type
                            val gson = Gson()
                            val baseResponse = gson.fromJson<BaseResponse<KefuInfoBean>>(data, type)
                            // Only responses whose data parses to a non-null value are stored, so
                            // a later error fallback always has something usable to show.
                            if (baseResponse.data != null) {
                                val bean = CircleInfoLitePal()
                                bean.type = CircleInfoLitePal.TYPE_DATA_KEFU_ZHONGXIN
                                bean.circleJson = data
                                LogUtil.show("缓存到数据库-客服中心--\n" + data, "litepal")
                                bean.saveOrUpdate()
                            }
                        }
                    }
                }
            }
        }).kefuInfo().observeOn(AndroidSchedulers.mainThread()).subscribe(object : HttpObserver<KefuInfoBean>(getMContext(), this) {
            // A successful response always switches to the content view, even when data is null.
            // In that case the fields keep their layout defaults.
            override fun next(t: BaseResponse<KefuInfoBean>) {
                showContentView()
                if (t.data != null) {
                    initViewData(t.data)
                }
            }

            override fun error(errorInfo: String?) {
                // The cache is read on a background thread. If no row exists, the observer's
                // default error handling runs on the UI thread. Otherwise the stored JSON is
                // parsed with the same TypeToken as the live response.
                ExecutorObj.newExecutorService().execute {
                    val infoLitePal = LitePal.where("type=?", CircleInfoLitePal.TYPE_DATA_KEFU_ZHONGXIN).findFirst(CircleInfoLitePal::class.java)
                    if (infoLitePal == null) {
                        getMContext().runOnUiThread {
                            super.error(errorInfo)
                        }
                    } else {
                        val json = infoLitePal.circleJson
                        if (json.isNullOrEmpty()) {
                            // An empty stored body ends the fallback without any UI change.
                            return@execute
                        }
                        val type = object : TypeToken<BaseResponse<KefuInfoBean>>() {}.type
                        val gson = Gson()
                        val baseResponse = gson.fromJson<BaseResponse<KefuInfoBean>>(json, type)
                        val data = baseResponse.data
                        if (data != null) {
                            // View updates are posted back to the UI thread because this code runs
                            // on the executor.
                            getMContext().runOnUiThread {
                                LogUtil.show("解析数据库数据--客服中心---\n" + json, "litepal")
                                showContentView()
                                initViewData(data)
                            }
                        }
                    }
                }
            }
        }))
    }

    private fun requestAddLiuyan() {
        // The loading state is set before sending. The success path clears it, shows a centered
        // toast and closes the screen.
        setLoading(true)
        // Sends the typed text for the current objectId, with an empty string as the third
        // argument.
        getMContext().addSub().add(HttpClient.create().addLiuyan(objectId, findViewById<TypeFaceEditText>(R.id.content_edit).text.toString(), "").observeOn(AndroidSchedulers.mainThread()).subscribe(object : HttpObserver<String>(getMContext(), this) {
            override fun next(t: BaseResponse<String>) {
                setLoading(false)
                getMContext().showToastCenterText("提交成功")
                finish()
            }

        }))
    }

}
