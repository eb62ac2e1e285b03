/*
 * Shows a text document picked by an integer type from the launching intent, with the intent's
 * title in the header. The text is requested over HTTP through getXieyi(type). A raw-message hook
 * copies any response body containing "code":200 into a local LitePal row keyed by "14" plus the
 * type, on a background executor. If the request fails, the error handler reads that row back,
 * parses it and shows its content, and only passes the error to the base observer when no row
 * exists. Both the live path and the cached path show a no-data view when data or content is
 * empty.
 */
package meldeno.yd.test.module.guide

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.view.View
import android.widget.RelativeLayout

import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.ExecutorObj
import cn.beldarix.baseframe.base.HttpClientInstance
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.XieyiBean
import cn.beldarix.baseframe.db.CircleInfoLitePal
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.widget.TypeFaceTextView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.litepal.LitePal

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity

class XieyiActivity : AppBaseActivity() {
    /**
     * Sent to getXieyi and used in the cache key, so the live request and the cached fallback
     * refer to the same document.
     */
    private var type = 0
    private var title = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_xieyi
    }

    override fun getEmptyLayout(): View {
        return findViewById<NestedScrollView>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title")
        // Falls back to 0, the value of TYPE_XIEYI_PERSON, when the extra is absent.
        type = intent.getIntExtra("type", 0)
        // initView runs after both extras are read, so the header text and the request use the
        // passed title and type.
        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        StringUtil.setFullScreenAndMargin(immersionBar, mContext, findViewById<RelativeLayout>(R.id.header_layout))
        findViewById<TypeFaceTextView>(R.id.biaoti_text).text = title
        initData()
    }

    private fun initData() {
        // Only the first load shows the loading view; retry goes straight to requestData.
        showLoading()
        requestData(true)
    }

    override fun retry() {
        super.retry()
        requestData(true)
    }

    private fun requestData(isFirst: Boolean) {
        if (isFirst) {
            // Both callers here pass true, so pageNum is always reset to 1.
            pageNum = 1
        }
        mContext.addSub().add(HttpClientInstance().create(object : HttpClientInstance.IHttpMessage {
            override fun httpMessage(message: String?) {
                // The check accepts a raw message with text before the JSON, as long as it
                // contains a brace and ends with "}".
                if (message != null && message.isNotEmpty() && message.contains("{") && message.endsWith("}")) {
                    // Success is detected by a substring match on the raw text rather than by
                    // parsing, so "code": 200 with a space would not be cached.
                    if (message.contains("\"code\":200")) {
                        // Cache successful responses in the local database
                        ExecutorObj.newExecutorService().execute {
                            val startIndex = message.indexOf("{")
                            // Drops any prefix before the first brace: for example, "<--
                            // {"code":200}" becomes "{"code":200}".
                            val json = message.substring(startIndex)
                            val baseResponse = Gson().fromJson<BaseResponse<XieyiBean>>(json, object : TypeToken<BaseResponse<XieyiBean>>() {

                            }.type)
                            baseResponse.data?.let {
                                val circleInfoLitePal = CircleInfoLitePal()
                                // Builds the key by string concatenation: type 3 gives "143" and
                                // TYPE_UPDATE gives "14-10". The error path queries with the same
                                // expression.
                                circleInfoLitePal.type = "14$type"
                                circleInfoLitePal.circleJson = json
                                LogUtil.show("缓存到数据库---协议---circleLite.type：" + circleInfoLitePal.type + "-\n" + json, "litepal")
                                circleInfoLitePal.saveOrUpdate()
                            }
                        }
                    }
                }
            }

        })
                .getXieyi(type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<XieyiBean>(mContext, this@XieyiActivity) {
                    // Reads the database and parses off the main thread. Every view change is
                    // posted back with runOnUiThread.
                    override fun error(errorInfo: String?) {
                        // Fall back to the cached response, if any
                        ExecutorObj.newExecutorService().execute {
                            // Takes the first row whose type matches the key built in the
                            // raw-message hook.
                            val circleLiteInfo = LitePal.where("type=?", "14$type").findFirst(CircleInfoLitePal::class.java)
                            if (circleLiteInfo != null) {
                                circleLiteInfo.circleJson?.takeIf {
                                    it.isNotEmpty()
                                }?.let {
                                    val baseResponse = Gson().fromJson<BaseResponse<XieyiBean>>(it, object : TypeToken<BaseResponse<XieyiBean>>() {

                                    }.type)
                                    baseResponse.data?.let {
                                        mContext.runOnUiThread {
                                            LogUtil.show("解析数据库数据--协议---circleLiteInfo.type：" + circleLiteInfo.type + "---\n" + circleLiteInfo.circleJson, "litepal")
                                            showContentView()
                                            // An empty content string is treated the same as
                                            // missing data, showing "暂无" plus the title.
                                            if (it.content.isNullOrEmpty()) {
                                                setNoDataView(R.drawable.ic_no_data, "暂无$title")
                                            } else {
                                                findViewById<TypeFaceTextView>(R.id.xieyi_text).text = it!!.content
                                            }
                                        }
                                    } ?: let {
                                        mContext.runOnUiThread {
                                            setNoDataView(R.drawable.ic_no_data, "暂无$title")
                                        }
                                    }
                                }
                            } else {
                                mContext.runOnUiThread {
                                    // The base observer's error handling runs only when nothing is
                                    // cached for this type. It is posted to the UI thread because
                                    // this code now runs on the executor.
                                    super.error(errorInfo)
                                }
                            }
                        }
                    }

                    // Runs on the main thread because of observeOn above, so views are touched
                    // directly.
                    override fun next(t: BaseResponse<XieyiBean>) {
                        showContentView()
                        t.data?.let {
                            if (it.content.isNullOrEmpty()) {
                                setNoDataView(R.drawable.ic_no_data, "暂无" + title)
                            } else {
                                findViewById<TypeFaceTextView>(R.id.xieyi_text).text = it.content
                            }
                        } ?: let {
                            setNoDataView(R.drawable.ic_no_data, "暂无" + title)
                        }
                    }

                }))
    }


    companion object {
        /**
         * The only negative type. It shares the "14" key prefix, giving "14-10".
         */
        const val TYPE_UPDATE: Int = -10
        const val TYPE_XIEYI_PERSON = 0
        const val TYPE_XIEYI_YINSI = 1
        const val TYPE_XIEYI_RENZHENG = 2
        const val TYPE_XIEYI_JIFEN_SHUOMING = 3
        const val TYPE_XIEYI_VIP_SHUOMING = 4
        const val TYPE_XIEYI_RENZHENG_SHUOMING = 5
        const val TYPE_XIEYI_ZHUXIAO = 6
        /**
         * 展示
         */
        fun newInstance(mContext: Context, type: Int, title: String) {
            // Starts the screen and returns nothing. The extra keys match the ones onCreate reads.
            mContext.startActivity(Intent(mContext, XieyiActivity::class.java)
                    .putExtra("title", title)
                    .putExtra("type", type))
        }
    }
}
