/*
 * Shows the user's personal and company verification status and opens the matching verification
 * screen on tap. onCreate runs initView, which shows the loading view and calls requestData; retry
 * and each UpdateUserInfoActivity.UpdateEvent call requestData again. On success, initViewData
 * fills the views. A successful raw response is also written to a CircleInfoLitePal row on a
 * background executor. On error, that stored row is read back and shown instead. initViewData
 * records whether either status equals 1 through setShimingStatus.
 */
package meldeno.yd.test.module.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.ExecutorObj
import cn.beldarix.baseframe.base.HttpClientInstance
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.bean.ShimingRenzhengStatusBean
import cn.beldarix.baseframe.db.CircleInfoLitePal
import cn.beldarix.baseframe.util.setShimingStatus
import cn.beldarix.baseframe.util.sharedPreferences
import cn.beldarix.baseframe.util.showToastCenterText
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.StringUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_shimingxinxi.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal
import rx.android.schedulers.AndroidSchedulers
import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity

class ShimingxxActivity : AppBaseActivity() {
    companion object {
        /**
         * The screen is started only when isNoLoginToLogin() returns true; otherwise nothing
         * happens here.
         */
        fun newInstance(mContext: BaseActivity) {
            if (mContext.isNoLoginToLogin()){
                mContext.startActivity(Intent(mContext, ShimingxxActivity::class.java))
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_shimingxinxi
    }
    override fun getEmptyLayout(): View = root_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }
    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        StringUtil.setFullScreenAndMargin(immersionBar,mContext,header_layout)
        biaoti_text.text="实名信息"
        initData()
    }

    private fun initData() {
        showLoading()
        requestData()
    }

    /**
     * Runs the base retry first, then a new request; unlike initData it does not call showLoading.
     */
    override fun retry() {
        super.retry()
        requestData()
    }

    /**
     * Runs on the main thread whenever an UpdateUserInfoActivity.UpdateEvent is posted, reloading
     * the status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun eventInfo(event: UpdateUserInfoActivity.UpdateEvent){
        requestData()
    }
    /**
     * For each status, 0 picks the in-progress text, 1 the verified text, and any other value the
     * go-verify text.
     */
    fun initViewData(data: ShimingRenzhengStatusBean) {
        // Stores true when either status is 1; for example, singleStatus 2 with companyStatus 1
        // stores true.
        setShimingStatus(mContext.sharedPreferences(),data.singleStatus==1||data.companyStatus==1)
      // The personal row wins: if singleStatus is 0 or 1, only it shows, even when companyStatus
      // is also 0 or 1. If neither status is 0 or 1, visibility stays as the layout set it.
      if(data.singleStatus==0||data.singleStatus==1){
          geren_shiming_layout.visibility=View.VISIBLE
          qiyeshiming_layout.visibility = View.GONE
      }else if(data.companyStatus==0||data.companyStatus==1){
          geren_shiming_layout.visibility=View.GONE
          qiyeshiming_layout.visibility = View.VISIBLE
      }
        geren_status_text.text=if(data.singleStatus==0){
            "正在实名中"
        }else if(data.singleStatus==1){
            "已实名"
        }else{
            "去实名"
        }
        // Taps are ignored while isFastClick() returns true. Status 0 shows a toast instead of
        // opening the personal screen; status 1 still opens it. Each call replaces the listener,
        // so it uses the latest data.
        shiming_img.setOnClickListener {
            if (!isFastClick()) {
                if(data.singleStatus==0){
                    mContext.showToastCenterText("实名认证审核中\n请耐心等待!")
                }else{
                    RenzhengPersonActivity.newInstance(mContext)
                }
            }
        }
        qiye_status_text.text=if(data.companyStatus==0){
            "正在实名中"
        }else if(data.companyStatus==1){
            "已实名"
        }else{
            "去实名"
        }
        // Uses the same rule as the personal button, but with companyStatus and
        // RenzhengQiyeActivity.
        qiye_img.setOnClickListener {
            if (!isFastClick()) {
                if(data.companyStatus==0){
                    mContext.showToastCenterText("实名认证审核中\n请耐心等待!")
                }else{
                    RenzhengQiyeActivity.newInstance(mContext)
                }
            }
        }
    }



    /**
     * The IHttpMessage callback gets the raw message text, apart from the parsed response the
     * observer handles. Results are observed on the main thread.
     */
    private fun requestData() {
        mContext.addSub().add(HttpClientInstance().create(object : HttpClientInstance.IHttpMessage {
            override fun httpMessage(message: String?) {
                // Cache successful raw responses in the database under type "12"
                if (!message.isNullOrEmpty() && message!!.contains("{") && message.endsWith("}") && message!!.contains("\"code\":200")) {
                    ExecutorObj.newExecutorService().execute {
                        // Drops the text before the first "{" so Gson gets only JSON; e.g. "<--
                        // {\"code\":200}" becomes "{\"code\":200}".
                        val i1 = message!!.indexOf("{")
                        val json = message.substring(i1)
                        val baseResponse1 = Gson().fromJson<BaseResponse<ShimingRenzhengStatusBean>>(json, object : TypeToken<BaseResponse<ShimingRenzhengStatusBean>>() {}.type)
                        val data=baseResponse1.data
                        if(data!=null){
                            val circleLite= CircleInfoLitePal()
                            circleLite.type="12"
                            circleLite.circleJson=json
                            LogUtil.show("缓存到数据库-实名信息--\n"+json,"litepal")
                            circleLite.saveOrUpdate()
                        }
                    }
                }
            }

        }).shimingStatus().observeOn(AndroidSchedulers.mainThread()).subscribe(object : HttpObserver<ShimingRenzhengStatusBean>(mContext, this) {

            // showContentView runs even when data is null; the views then keep their earlier
            // state.
            override fun next(t: BaseResponse<ShimingRenzhengStatusBean>) {
                showContentView()
                val data=t.data
                if(data!=null){
                    initViewData(data)
                }
            }

            override fun error(errorInfo: String?) {
                // Fall back to the cached response; report the error only when nothing is cached
                ExecutorObj.newExecutorService().execute{
                    // The lookup and parsing run on an executor, so each view change and
                    // super.error are posted back with runOnUiThread.
                    val circleLiteInfo= LitePal.where("type=?", CircleInfoLitePal.TYPE_DATA_SHIMING_STATUS).findFirst(CircleInfoLitePal::class.java)
                    if(circleLiteInfo!=null){
                        val message=circleLiteInfo.circleJson
                        if(!message.isNullOrEmpty()){
                            val baseResponse1 = Gson().fromJson<BaseResponse<ShimingRenzhengStatusBean>>(message, object : TypeToken<BaseResponse<ShimingRenzhengStatusBean>>() {}.type)
                            val data=baseResponse1.data
                            if(data!=null){

                                mContext.runOnUiThread {
                                    LogUtil.show("解析数据库数据--实名信息---\n"+message,"litepal")
                                    showContentView()
                                    initViewData(data)
                                }
                            }
                        }
                    }else{
                        mContext.runOnUiThread {
                            super.error(errorInfo)
                        }
                    }
                }
            }
        }))
    }


}
