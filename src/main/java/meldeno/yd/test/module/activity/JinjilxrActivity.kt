/*
 * Shows and edits the user's emergency contact name and phone number. On creation the screen shows
 * a loading state and requests the user info. A hook on the raw HTTP message saves successful JSON
 * bodies to the local LitePal database on a background thread. If the request fails, that cached
 * JSON is parsed and shown instead, and the default error handling runs only when no cached row
 * exists. The header action button checks both fields and sends an update, and the screen closes
 * once the update succeeds.
 */
package meldeno.yd.test.module.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.ExecutorObj
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpClientInstance
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.PersonInfoBean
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

class JinjilxrActivity : AppBaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_jinji_lianxiren

    override fun getEmptyLayout(): View = findViewById<NestedScrollView>(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // initView is called explicitly here, and it ends by calling initData, so the first
        // request starts during onCreate.
        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        StringUtil.setFullScreenAndMargin(immersionBar, mContext, findViewById<RelativeLayout>(R.id.header_layout))

        findViewById<TypeFaceTextView>(R.id.biaoti_text).text = "紧急联系人"
        findViewById<TypeFaceTextView>(R.id.fabiao_text).text = "完成"
        findViewById<TypeFaceTextView>(R.id.fabiao_text).visibility = View.VISIBLE
        findViewById<TypeFaceTextView>(R.id.fabiao_text).setOnClickListener {
            // Taps are ignored while isFastClick is true.
            if (!isFastClick) {

                // The name is checked first, and its hint text is shown as the toast message. The
                // phone is checked with StringUtil.isPhoneNo only after the name passes, and the
                // update request is sent only when both checks pass.
                if (TextUtils.isEmpty(findViewById<TypeFaceEditText>(R.id.name_edit).text)) {
                    showToast(findViewById<TypeFaceEditText>(R.id.name_edit).hint.toString())
                } else if (!StringUtil.isPhoneNo(findViewById<TypeFaceEditText>(R.id.phone_edit).text.toString())) {
                    showToast("请输入正确的手机号")
                } else {
                    requestUpdateUserInfo()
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
        // The base retry runs first, then the same request as initData is sent again, without
        // calling showLoading.
        requestData()
    }

    override fun onPause() {
        super.onPause()
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Null values become empty strings. The cursor is placed at the end of each field, so a
     * five-character name gets selection 5.
     */
    fun initViewData(info: PersonInfoBean) {
        var name = info.emergencyContactName ?: ""
        findViewById<TypeFaceEditText>(R.id.name_edit).setText(name)
        findViewById<TypeFaceEditText>(R.id.name_edit).setSelection(name.length)
        var emergencyContactPhone = info.emergencyContactPhone ?: ""
        findViewById<TypeFaceEditText>(R.id.phone_edit).setText(emergencyContactPhone)
        findViewById<TypeFaceEditText>(R.id.phone_edit).setSelection(emergencyContactPhone.length)
    }

    private fun requestData() {
        mContext.addSub().add(
            HttpClientInstance().create(object :
                HttpClientInstance.IHttpMessage {
                // Receives the raw HTTP message text. Only messages that contain "{", end with "}"
                // and contain "\"code\":200" are cached.
                override fun httpMessage(message: String?) {

                    if (message != null && message!!.isNotEmpty()) {
                        if (message!!.contains("{")
                            && message!!.endsWith("}")
                            && message!!.contains("\"code\":200")
                        ) {
                            ExecutorObj.newExecutorService().execute(Runnable {
                                // The JSON body is everything from the first brace onward. For
                                // example, "abc {\"code\":200}" gives a first index of 4, so only
                                // the brace-delimited part is parsed.
                                val first = message!!.indexOf("{")
                                var json = message!!.substring(first)
                                var baseResponse =
                                    Gson().fromJson<BaseResponse<PersonInfoBean>>(json,
                                        object : TypeToken<BaseResponse<PersonInfoBean>>() {

                                        }.type)
                                // A row is saved only when the parsed response has non-null data.
                                // It is stored under TYPE_DATA_MINE, the same type that error()
                                // looks up later.
                                if (baseResponse.data != null) {

                                    var circleLite = CircleInfoLitePal()
                                    circleLite.type = CircleInfoLitePal.TYPE_DATA_MINE
                                    circleLite.circleJson = json
                                    LogUtil.show("缓存到数据库-我的--紧急联系人--\n" + json, "litepal")
                                    circleLite.saveOrUpdate()
                                }
                            })
                        }

                    }
                }
            })
                .userInfo(mContext.userID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<PersonInfoBean>(mContext, this@JinjilxrActivity) {
                    // Runs on the main thread because of observeOn. The content view is shown in
                    // every case, but the fields are filled only when data is non-null.
                    override fun next(t: BaseResponse<PersonInfoBean>) {
                        showContentView()
                        val data = t.data
                        if (data != null) {
                            initViewData(data)
                        }
                    }

                    // The database read and JSON parsing run on a background executor. Every UI
                    // change is posted back with runOnUiThread.
                    override fun error(errorInfo: String?) {

                        ExecutorObj.newExecutorService().execute(Runnable {

                            // Takes the first row whose type is TYPE_DATA_MINE. The nullable cast
                            // lets a missing row reach the else branch.
                            var circleLiteInfo = LitePal.where("type=?", CircleInfoLitePal.TYPE_DATA_MINE)
                                .findFirst(CircleInfoLitePal::class.java) as CircleInfoLitePal?
                            if (circleLiteInfo != null) {
                                var info = circleLiteInfo.circleJson
                                if (info != null && info!!.isNotEmpty()) {
                                    var baseResponse =
                                        Gson().fromJson<BaseResponse<PersonInfoBean>>(info,
                                            object : TypeToken<BaseResponse<PersonInfoBean>>() {

                                            }.type)
                                    val data = baseResponse.data
                                    if (data != null) {
                                        // The cached data is applied exactly as a live response
                                        // would be, switching to the content view and filling both
                                        // fields.
                                        mContext.runOnUiThread(Runnable {
                                            LogUtil.show("解析数据库数据--我的-紧急联系人---\n" + info, "litepal")
                                            showContentView()
                                            initViewData(data)
                                        })
                                    }
                                }
                            } else {
                                // The default HttpObserver error handling runs only when no cached
                                // row exists, and it is posted to the UI thread.
                                mContext.runOnUiThread(Runnable { super.error(errorInfo) })
                            }
                        })

                    }
                })
        )
    }

    private fun requestUpdateUserInfo() {
        // The loading state is turned on before the call and cleared in next when the update
        // succeeds.
        setLoading(true)
        mContext.addSub().add(
            HttpClient.create().updateUserJinjiInfo(
                mContext.userID,
                findViewById<TypeFaceEditText>(R.id.name_edit).text.toString(),
                findViewById<TypeFaceEditText>(R.id.phone_edit).text.toString()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(mContext, this) {
                    // On success a centered toast is shown and the activity finishes, returning to
                    // the previous screen.
                    override fun next(t: BaseResponse<String>) {
                        setLoading(false)
                        showToastCenterText("保存成功")
                        finish()
                    }

                    override fun error(errorInfo: String?) {
                        super.error(errorInfo)
                    }
                })
        )
    }

    companion object {
        /**
         * Starts the screen with no extras, since it loads its own data using mContext.userID.
         */
        fun newInstance(mContext: Context) {
            val intent = Intent(mContext, JinjilxrActivity::class.java)
            mContext.startActivity(intent)
        }
    }
}
