/*
 * Shows the user's personal and company certification status. requestData fetches a first status
 * through shimingStatus and hands the parsed result to initViewData. A successful raw response is
 * also cached in LitePal on a background thread, and when the request fails the cached copy is
 * used instead. initViewData stores a combined flag in shared preferences and picks which layout
 * to show. It then either prompts for real-name info and finishes, or issues a second
 * renzhengStatus request whose handlers combine both results: the first captured as data, the
 * second as info.
 */
package meldeno.yd.test.module.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.base.BaseRequestUtil
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.ExecutorObj
import cn.beldarix.baseframe.base.HttpClientInstance
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.bean.ShimingRenzhengStatusBean
import cn.beldarix.baseframe.db.CircleInfoLitePal
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.setShimingStatus
import cn.beldarix.baseframe.util.sharedPreferences
import cn.beldarix.baseframe.util.showToastCenterText
import cn.beldarix.baseframe.util.StringUtil

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.activity_renzhengxx.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.dialog.AppTipDialogFragment
import meldeno.yd.test.module.guide.XieyiActivity

class RenzhengxxActivity : AppBaseActivity() {


    companion object {
        /**
         * Starts this screen only when isNoLoginToLogin() returns true; otherwise the call does
         * nothing.
         */
        fun newInstance(mContext: BaseActivity) {
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(Intent(mContext, RenzhengxxActivity::class.java))
            }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_renzhengxx
    }

    override fun getEmptyLayout(): View = root_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView sets up the header and also starts the first load through initData, so it runs
        // once per creation.
        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        StringUtil.setFullScreenAndMargin(immersionBar, mContext, header_layout)
        biaoti_text.text = "认证信息"
        fabiao_text.text = "认证说明"
        fabiao_text.visibility = View.VISIBLE
        fabiao_text.setOnClickListener {
            // Taps are ignored while mContext.isFastClick() reports true, so repeated taps don't
            // open several explanation pages.
            if (!mContext.isFastClick()) {
                XieyiActivity.newInstance(mContext, 5, "认证说明")
            }
        }
        initData()
    }

    private fun initData() {
        // The loading state is shown only on this first load; retry and the update event call
        // requestData directly without it.
        showLoading()
        requestData()
    }

    override fun retry() {
        super.retry()
        requestData()
    }

    /**
     * Each UpdateUserInfoActivity.UpdateEvent delivered on the main thread reloads the status,
     * which rebuilds the layouts and replaces both click handlers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoActivity.UpdateEvent) {
        requestData()
    }

    fun initViewData(data: ShimingRenzhengStatusBean) {
        // Stores true when either status equals 1: singleStatus 0 with companyStatus 1 stores
        // true, while both 0 stores false.
        mContext.sharedPreferences().setShimingStatus(data.singleStatus == 1 || data.companyStatus == 1)
        // Personal status takes priority. When both statuses are 1, only the personal layout is
        // shown.
        if (data.singleStatus == 1) {
            geren_renzheng_layout.visibility = View.VISIBLE
            qiye_renzheng_layout.visibility = View.GONE
        } else if (data.companyStatus == 1) {
            geren_renzheng_layout.visibility = View.GONE
            qiye_renzheng_layout.visibility = View.VISIBLE
        } else {
            // Neither status is 1 here, for example both 0 or any other code. Both layouts are
            // hidden and a prompt appears; confirming opens ShimingxxActivity, and either choice
            // finishes this screen.
            geren_renzheng_layout.visibility = View.GONE
            qiye_renzheng_layout.visibility = View.GONE
            val fragment = AppTipDialogFragment.newInstance(
                "请先完善实名信息", true, false,
                "去实名", "取消",
                R.color.main_color, R.color.black
            )
            fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    ShimingxxActivity.newInstance(mContext)
                    finish()
                }

                override fun onDismissClick(type: Int) {
                    finish()
                }
            })
            fragment.show(
                supportFragmentManager,
                AppTipDialogFragment::class.java.name
            )
            // Returning here skips the second request, so in this case no click handlers are
            // attached to the images.
            return
        }
        // This second request yields info, which the handlers below read together with data, the
        // first result captured from the parameter.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().renzhengStatus(), mContext, this, object : HttpObserver<ShimingRenzhengStatusBean>(mContext, this) {
            override fun next(t: BaseResponse<ShimingRenzhengStatusBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@RenzhengxxActivity, null, 1)
                val info = t.data
                if (info != null) {
                    if (info.singleStatus == 1) {
                        geren_status_text.text = "已认证"
                    } else {
                        geren_status_text.text = "去认证"
                    }
                    // Branches on data.singleStatus first, then on info.singleStatus. Data 1 with
                    // info 1 opens RenzhengPersonActivity2, and data 1 with any other info value
                    // opens RenzhengPersonActivity3. Data 0 shows the review-pending toast, and
                    // any other data value shows the real-name prompt.
                    shiming_img.setOnClickListener({
                        if (!isFastClick()) {
                            if (data.singleStatus == 1) {
                                if (info.singleStatus == 1) {
                                    RenzhengPersonActivity2.newInstance(mContext)
                                } else {
                                    RenzhengPersonActivity3.newInstance(mContext)
                                }
                            } else if (data.singleStatus == 0) {
                                // Reachable only when data.singleStatus is 0 and
                                // data.companyStatus was 1, because initViewData returns early
                                // when neither status is 1.
                                mContext.showToastCenterText("实名认证审核中\n请耐心等待!")
                            } else {
                                val fragment = AppTipDialogFragment.newInstance(
                                    "请先完善实名信息", true, false,
                                    "去实名", "取消",
                                    R.color.main_color, R.color.black
                                )
                                fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                    override fun onConfirmClick() {
                                        ShimingxxActivity.newInstance(mContext)
                                        finish()
                                    }

                                    override fun onDismissClick(type: Int) {
                                        finish()
                                    }
                                })
                                fragment.show(
                                    supportFragmentManager,
                                    AppTipDialogFragment::class.java.name
                                )
                            }
                        }
                    })
                    // The company label comes from the second result only, so it can read
                    // differently from what the first result implied.
                    if (info.companyStatus == 1) {
                        qiye_status_text.text = "已认证"
                    } else {
                        qiye_status_text.text = "去认证"
                    }
                    // Same decision tree as the personal handler, driven by companyStatus. For
                    // example, data.companyStatus 0 with singleStatus 1 gives the review-pending
                    // toast, and data 1 with info 1 opens RenzhengQiyeActivity2.
                    qiye_img.setOnClickListener({
                        if (!isFastClick()) {
                            if (data.companyStatus == 1) {
                                if (info.companyStatus == 1) {
                                    RenzhengQiyeActivity2.newInstance(mContext)
                                } else {
                                    RenzhengQiyeActivity3.newInstance(mContext)
                                }
                            } else if (data.companyStatus == 0) {
                                mContext.showToastCenterText("实名认证审核中\n请耐心等待!")
                            } else {
                                val fragment = AppTipDialogFragment.newInstance(
                                    "请先完善实名信息", true, false,
                                    "去实名", "取消",
                                    R.color.main_color, R.color.black
                                )
                                fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                    override fun onConfirmClick() {
                                        ShimingxxActivity.newInstance(mContext)
                                        finish()
                                    }

                                    override fun onDismissClick(type: Int) {
                                        finish()
                                    }
                                })
                                fragment.show(
                                    supportFragmentManager,
                                    AppTipDialogFragment::class.java.name
                                )
                            }
                        }
                    })
                }
            }

            // When the second request fails, the handlers depend only on the first result. A
            // status of 1 goes straight to the Activity3 page, and the status text views are left
            // unchanged.
            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@RenzhengxxActivity, errorInfo, null, 1)
                shiming_img.setOnClickListener({
                    if (!isFastClick()) {
                        if (data.singleStatus == 1) {
                            RenzhengPersonActivity3.newInstance(mContext)
                        } else if (data.singleStatus == 0) {
                            mContext.showToastCenterText("实名认证审核中\n请耐心等待!")
                        } else {
                            val fragment = AppTipDialogFragment.newInstance(
                                "请先完善实名信息", true, false,
                                "去实名", "取消",
                                R.color.main_color, R.color.black
                            )
                            fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick() {
                                    ShimingxxActivity.newInstance(mContext)
                                    finish()
                                }

                                override fun onDismissClick(type: Int) {
                                    finish()
                                }
                            })
                            fragment.show(
                                supportFragmentManager,
                                AppTipDialogFragment::class.java.name
                            )
                        }
                    }
                })
                // Mirrors the personal fallback above. Data.companyStatus 1 opens
                // RenzhengQiyeActivity3, 0 shows the review toast, and anything else shows the
                // real-name prompt.
                qiye_img.setOnClickListener({
                    if (!isFastClick()) {
                        if (data.companyStatus == 1) {
                            RenzhengQiyeActivity3.newInstance(mContext)
                        } else if (data.companyStatus == 0) {
                            mContext.showToastCenterText("实名认证审核中\n请耐心等待!")
                        } else {
                            val fragment = AppTipDialogFragment.newInstance(
                                "请先完善实名信息", true, false,
                                "去实名", "取消",
                                R.color.main_color, R.color.black
                            )
                            fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick() {
                                    ShimingxxActivity.newInstance(mContext)
                                    finish()
                                }

                                override fun onDismissClick(type: Int) {
                                    finish()
                                }
                            })
                            fragment.show(
                                supportFragmentManager,
                                AppTipDialogFragment::class.java.name
                            )
                        }
                    }
                })
            }
        })
    }

    private fun requestData() {
        // The subscription is added to mContext.addSub(). The IHttpMessage callback receives the
        // client's raw message text alongside the parsed result that reaches the observer.
        mContext.addSub().add(HttpClientInstance().create(object : HttpClientInstance.IHttpMessage {
            override fun httpMessage(message: String?) {
                // Caching happens only for messages that contain a brace, end with one, and
                // include "code":200. This also guarantees that indexOf below finds a brace and
                // returns a non-negative index.
                if (message != null && message.isNotEmpty() && message.contains("{") && message.endsWith("}") && message.contains("\"code\":200")) {
                    // Parsing and the database write run on an executor thread, off the thread
                    // that delivered the message.
                    ExecutorObj.newExecutorService().execute {
                        // Everything before the first brace is dropped. For example, xyz
                        // {"code":200} becomes {"code":200}, which is both parsed and stored.
                        val index = message.indexOf("{")
                        val json = message.substring(index)
                        val baseResponse1 = Gson().fromJson<BaseResponse<ShimingRenzhengStatusBean>>(json, object : TypeToken<BaseResponse<ShimingRenzhengStatusBean>>() {}.type)
                        val data = baseResponse1.data
                        // Responses whose data field is null are not cached, so any earlier cached
                        // copy stays in place.
                        if (data != null) {
                            val unique = CircleInfoLitePal()
                            unique.type = CircleInfoLitePal.TYPE_DATA_SHIMING_STATUS//存储的实名信息
                            unique.circleJson = json
                            LogUtil.show("缓存到数据库-实名信息--\n" + json, "litepal")
                            unique.saveOrUpdate()
                        }
                    }
                }
            }
        }).shimingStatus()
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : HttpObserver<ShimingRenzhengStatusBean>(mContext, this@RenzhengxxActivity) {
                // observeOn delivers this on the main thread, so views are touched directly. A
                // null data still switches to the content view but leaves it unpopulated.
                override fun next(t: BaseResponse<ShimingRenzhengStatusBean>) {
                    showContentView()
                    val data = t.data
                    if (data != null) {
                        initViewData(data)
                    }
                }

                override fun error(errorInfo: String?) {
                    // Fall back to the status cached in the database
                    ExecutorObj.newExecutorService().execute {
                        // Reads the first cached row of the status type. The LitePal query and the
                        // Gson parse run on the executor, and all view work is posted back with
                        // runOnUiThread.
                        val circleLiteInfo = LitePal.where("type=?", CircleInfoLitePal.TYPE_DATA_SHIMING_STATUS).findFirst(CircleInfoLitePal::class.java)
                        if (circleLiteInfo != null) {
                            val message = circleLiteInfo.circleJson
                            // If a row exists but its JSON is empty or parses with null data,
                            // neither branch runs and the original error is not passed on.
                            if (message != null && message.isNotEmpty()) {
                                val baseResponse1 = Gson().fromJson<BaseResponse<ShimingRenzhengStatusBean>>(message, object : TypeToken<BaseResponse<ShimingRenzhengStatusBean>>() {
                                }.type)
                                val data = baseResponse1.data
                                if (data != null) {
                                    // A cached result takes the same path as a live one, so
                                    // initViewData rewrites the shared preference flag from cached
                                    // data too.
                                    mContext.runOnUiThread {
                                        LogUtil.show("解析数据库数据--实名信息---\n" + message, "litepal")
                                        showContentView()
                                        initViewData(data)
                                    }
                                }
                            }
                        } else {
                            mContext.runOnUiThread {
                                // The base HttpObserver error handling runs only when no cached
                                // row exists, and it is posted to the UI thread because this block
                                // runs on the executor.
                                super.error(errorInfo)
                            }
                        }
                    }
                }
            }))
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        // Only the base class teardown runs; this screen adds no cleanup of its own.
        super.onDestroy()

    }
}
