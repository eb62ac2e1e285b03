/*
 * Runs the user's points screen: the current points total, the consecutive sign-in day count shown
 * as three digit boxes, a pair of display-only seek bars out of 7, and the first page of account
 * detail records. initView sets up the header, the bars and the list adapter, then initData shows
 * loading and requestData starts the ledger request followed by the points request. Each request
 * has a raw-message hook that, for a body containing "code":200, saves the JSON to LitePal on a
 * background executor under its own type. On request error that cached JSON is parsed and rendered
 * on the UI thread, and base error handling runs only when no cached row exists. Signing in
 * updates the integral and isSignIn fields and the views locally instead of reloading.
 */
package meldeno.yd.test.module.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.SeekBar

import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.ExecutorObj
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpClientInstance
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.BasePageInfoBean
import cn.beldarix.baseframe.bean.JIfenInfoBean
import cn.beldarix.baseframe.bean.QianbaoListInfoBean
import cn.beldarix.baseframe.bean.QiandaoBean
import cn.beldarix.baseframe.db.CircleInfoLitePal
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.MainViewHolder
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.showToastCenterText
import cn.beldarix.baseframe.util.toYearMonthDayQianbao
import cn.beldarix.baseframe.util.viewSetLayoutParamsWh
import cn.beldarix.baseframe.widget.headerrecycler.LinearItemDecoration

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.math.RoundingMode
import java.text.DecimalFormat

import kotlin.math.min

import kotlinx.android.synthetic.main.activity_wode_jifen.*
import kotlinx.android.synthetic.main.item_qianbao_mingxi.view.*

import org.litepal.LitePal

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.dialog.QiandaoDialogFragment
import meldeno.yd.test.module.guide.XieyiActivity

/**
 * 我的积分
 */
class WodejifenActivity : AppBaseActivity() {
    //当前积分
    private var integral = 0
    //==0未签到 ==1已签到
    private var isSignIn = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_wode_jifen
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()

    }

    override fun initView() {
        StringUtil.setFullScreenAndMargin(immersionBar, mContext, header_layout)
        biaoti_text.text = "我的积分"
        fabiao_text.visibility = View.VISIBLE
        fabiao_text.text = "积分说明"
        // The isFastClick guard drops rapid repeat taps so only one description screen opens.
        fabiao_text.setOnClickListener {
            //积分说明
            if (!isFastClick)
                XieyiActivity.newInstance(mContext, 3, "积分说明")
        }
        // The bars take the drawable's intrinsic size so the progress image is not stretched;
        // seek_bar2 gets the same width and -2 for height, the value of
        // ViewGroup.LayoutParams.WRAP_CONTENT.
        val drawable = resources.getDrawable(R.drawable.wdjf_jindutiao)
        seek_bar.viewSetLayoutParamsWh(drawable.intrinsicWidth, drawable.intrinsicHeight)
        seek_bar2.viewSetLayoutParamsWh(drawable.intrinsicWidth, -2)
        LogUtil.show("===drawable.intrinsicWidth:${drawable.intrinsicWidth}====drawable.intrinsicHeight:${drawable.intrinsicHeight}=dp10:${StringUtil.dp2px(10f)}==", "drawable")
        // Until data arrives both bars show 0 of 7.
        initSeekBar(seek_bar, seek_bar2, 0, 7)


        // mAdapter is lateinit and the ledger callbacks call notifyDataSetChanged on it, so it
        // must be assigned before initData starts the requests.
        mAdapter = initMainRecyclerAdapter(mContext, recycler_view, mList)
        chakanquanbu.setOnClickListener {
            if (!isFastClick)
                QianbaoMingxiActivity.newInstance(mContext, "账户明细")
        }
        initData()
    }

    /**
     * Both bars are disabled so the user cannot drag them; they only display progress. Progress is
     * set before max, which works here because every caller passes current at most 7, below the
     * default max. For example, 3 days gives 3 of 7.
     */
    private fun initSeekBar(seekBar: SeekBar, seekBar2: SeekBar, current: Int, max: Int) {
        seekBar.isEnabled = false
        seekBar.progress = current
        seekBar.max = max
        seekBar2.isEnabled = false
        seekBar2.progress = current
        seekBar2.max = max
    }

    /**
     * Only the first load shows the loading state; retry calls requestData directly.
     */
    private fun initData() {
        // 获取数据
        showLoading()
        requestData()
    }

    override fun retry() {
        super.retry()
        requestData()
    }

    /**
     * Splits the day count across three digit views. For example, 5 shows 0,0,5; 42 shows 0,4,2;
     * 123 shows 1,2,3. A negative value such as -5 falls into the last branch, where substring(2,
     * 3) throws on the two-character string, and the catch block shows 0,0,0.
     */
    private fun initDay(days: Int) {
        try {
            if (days in 0..9) {
                number_1.text = "0"
                number_2.text = "0"
                number_3.text = days.toString()
            } else if (days in 10..99) {
                number_1.text = "0"
                val daysStr = days.toString()
                number_2.text = daysStr.substring(0, 1)
                number_3.text = daysStr.substring(1)
            } else {
                val daysStr = days.toString()
                number_1.text = daysStr.substring(0, 1)
                number_2.text = daysStr.substring(1, 2)
                number_3.text = daysStr.substring(2, 3)
            }
        } catch (e: Exception) {
            e?.printStackTrace()
            number_1.text = "0"
            number_2.text = "0"
            number_3.text = "0"
        }
    }

    /**
     * Called from both the network result and the cached fallback, so every view it touches must
     * already exist. The integral field keeps only the whole-number part via toInt, and the
     * sign-in handler adds rewards to it.
     */
    fun initViewData(info: JIfenInfoBean) {
        isSignIn = info.isSignIn
        val days = info.seriesDay
        initDay(days)
        integral = info.integral!!.toInt()
        jifen_num_text.text = DecimalFormat("0").format(info.integral)
        // Progress is capped at 7, so a 10-day streak shows a full bar.
        initSeekBar(seek_bar, seek_bar2, min(days, 7), 7)
        // Selected state marks the button as already signed in when isSignIn is non-zero.
        qiandao_text.isSelected = isSignIn != 0
        // The listener is replaced on every call. When data is rendered twice, the button still
        // has only one handler, and it reads the latest isSignIn.
        qiandao_text.setOnClickListener {//点击签到
            if(!isFastClick) {
                if (isSignIn == 0) {
                    requestQiandao()
                } else
                    mContext.showToastCenterText("不可重复签到")
            }
        }
    }

    /**
     * The button is disabled for the duration of the request so a second tap cannot send another
     * sign-in. Both the error and next callbacks re-enable it.
     */
    private fun requestQiandao() {
        qiandao_text.isEnabled = false
        mContext.addSub()
                .add(HttpClient.create().qiandao()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<QiandaoBean>(mContext, this@WodejifenActivity) {
                            override fun error(errorInfo: String?) {
                                qiandao_text.isEnabled = true
                                super.error(errorInfo)
                            }

                            override fun next(t: BaseResponse<QiandaoBean>) {
                                qiandao_text.isEnabled = true
                                val data = t.data
                                if (data != null) {
                                    // State is updated locally rather than refetched. For example,
                                    // integral 120 plus a reward of 5 becomes 125, the label shows
                                    // 125, and the dialog shows "+5积分". The streak shown switches
                                    // from seriesDay to the returned signInNum.
                                    isSignIn=1
                                    qiandao_text.isSelected=isSignIn!=0
                                    initDay(data.signInNum)
                                    integral += data.integral.toInt()
                                    jifen_num_text.text = DecimalFormat("0").format(integral)
                                    initSeekBar(seek_bar, seek_bar2, min(data.signInNum, 7), 7)
                                    val dialog=QiandaoDialogFragment.newInstance("+"+DecimalFormat("0").format(data.integral)+"积分")
                                    // The dialog is tagged with its class name in the fragment
                                    // manager.
                                    dialog.show(supportFragmentManager,QiandaoDialogFragment::class.java.name)
                                }

                            }
                        })
                )

    }

    /**
     * The ledger request is started first, but each request renders independently, so their
     * results can arrive in either order.
     */
    private fun requestData() {
        requestZhangdanData()
        mContext.addSub()
                .add(HttpClientInstance().create(object : HttpClientInstance.IHttpMessage {
                    override fun httpMessage(message: String?) {
                        // Only bodies that contain a brace, end with one and report code 200 are
                        // cached. Any text before the first brace is dropped, so only the JSON
                        // object is parsed and stored.
                        if (!message.isNullOrEmpty() && message!!.contains("{") && message.endsWith("}") && message.contains("\"code\":200")) {
                            // Gson parsing and the LitePal write run on a background executor, off
                            // the thread that delivers the raw message.
                            ExecutorObj.newExecutorService().execute {
                                val i = message.indexOf("{")
                                val json = message.substring(i)
                                val baseResponse: BaseResponse<JIfenInfoBean> = Gson().fromJson(json, object : TypeToken<BaseResponse<JIfenInfoBean>>() {}.type)
                                val data = baseResponse.data
                                if (data != null) {
                                    val circleLite = CircleInfoLitePal()
                                    circleLite.type = CircleInfoLitePal.TYPE_DATA_JIFEN
                                    circleLite.circleJson = json
                                    LogUtil.show("缓存到数据库-积分--\n$json", "litepal")
                                    // A row is written only when the parsed response has non-null
                                    // data, so a code-200 body without data leaves the previous
                                    // cache in place.
                                    circleLite.saveOrUpdate()
                                }
                            }
                        }
                    }
                }).jifenInfo()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<JIfenInfoBean>(mContext, this@WodejifenActivity) {
                            // On failure the cached points JSON is shown instead. If a row exists
                            // but its JSON is empty or has no data, neither content nor the error
                            // state is shown.
                            override fun error(errorInfo: String?) {
                                // 请求失败时读取本地缓存
                                ExecutorObj.newExecutorService().execute {
                                    // The cache row is looked up by its type column, so the points
                                    // and ledger entries share one table without mixing.
                                    val circleLiteInfo = LitePal.where("type=?", CircleInfoLitePal.TYPE_DATA_JIFEN).findFirst(CircleInfoLitePal::class.java)
                                    if (circleLiteInfo != null) {
                                        val message = circleLiteInfo.circleJson
                                        if (!message.isNullOrEmpty()) {
                                            val baseResponse: BaseResponse<JIfenInfoBean> = Gson().fromJson(message, object : TypeToken<BaseResponse<JIfenInfoBean>>() {}.type)
                                            val data = baseResponse.data
                                            if (data != null) {
                                                // View updates are posted back to the UI thread
                                                // because this block runs on the executor.
                                                mContext.runOnUiThread {
                                                    LogUtil.show("解析数据库数据--我的-个人信息---\n$message", "litepal")
                                                    showContentView()
                                                    initViewData(data)
                                                }
                                            }
                                        }
                                    } else {
                                        mContext.runOnUiThread {
                                            // Base error handling runs only when nothing was ever
                                            // cached for this type.
                                            super.error(errorInfo)
                                        }
                                    }
                                }
                            }

                            // Content is shown even when data is null; the views then keep their
                            // defaults.
                            override fun next(t: BaseResponse<JIfenInfoBean>) {
                                showContentView()
                                val data = t.data
                                if (data != null) {
                                    initViewData(data)
                                }
                            }
                        })
        )
    }

    /**
     * The adapter holds this same list instance, so each update clears and refills it in place
     * rather than replacing it.
     */
    private val mList = ArrayList<QianbaoListInfoBean>()
    private lateinit var mAdapter: BaseRecyclerAdapter<QianbaoListInfoBean>
    /**
     * Only page 1 of the ledger is requested; the full history opens through chakanquanbu, which
     * becomes visible only after a page has loaded from the network or the cache.
     */
    private fun requestZhangdanData() {
        mContext.addSub()
                .add(HttpClientInstance().create(object : HttpClientInstance.IHttpMessage {
                    override fun httpMessage(message: String?) {
                        // Same caching rule as the points request, stored under the ledger type.
                        if (!message.isNullOrEmpty() && message!!.contains("{") && message.endsWith("}") && message.contains("\"code\":200")) {
                            ExecutorObj.newExecutorService().execute {
                                val i = message.indexOf("{")
                                val json = message.substring(i)
                                val baseResponse: BaseResponse<BasePageInfoBean<QianbaoListInfoBean>> = Gson().fromJson(json, object : TypeToken<BaseResponse<BasePageInfoBean<QianbaoListInfoBean>>>() {}.type)
                                val data = baseResponse.data
                                if (data != null) {
                                    val circleLite = CircleInfoLitePal()
                                    circleLite.type = CircleInfoLitePal.TYPE_DATA_ZHANGDAN
                                    circleLite.circleJson = json
                                    LogUtil.show("缓存到数据库-账单--\n$json", "litepal")
                                    circleLite.saveOrUpdate()
                                }
                            }
                        }
                    }
                }).qianbaoList(1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<BasePageInfoBean<QianbaoListInfoBean>>(mContext, this@WodejifenActivity) {
                            // Falls back to the cached ledger page; if no row exists, base error
                            // handling runs here as well, independently of the points request.
                            override fun error(errorInfo: String?) {
                                // 请求失败时读取本地缓存
                                ExecutorObj.newExecutorService().execute {
                                    val circleLiteInfo = LitePal.where("type=?", CircleInfoLitePal.TYPE_DATA_ZHANGDAN).findFirst(CircleInfoLitePal::class.java)
                                    if (circleLiteInfo != null) {
                                        val message = circleLiteInfo.circleJson
                                        if (!message.isNullOrEmpty()) {
                                            val baseResponse: BaseResponse<BasePageInfoBean<QianbaoListInfoBean>> = Gson().fromJson(message, object : TypeToken<BaseResponse<BasePageInfoBean<QianbaoListInfoBean>>>() {}.type)
                                            val data = baseResponse.data
                                            if (data != null) {
                                                mContext.runOnUiThread {
                                                    LogUtil.show("解析数据库数据--账单-\n$message", "litepal")
                                                    mList.clear()
                                                    mList.addAll(data.list)
                                                    // The list was refilled in place above, so a full
                                                    // data-set change notification is what makes the
                                                    // adapter rebind it.
                                                    mAdapter.notifyDataSetChanged()
                                                    chakanquanbu.visibility = View.VISIBLE
                                                }
                                            }
                                        }
                                    } else {
                                        mContext.runOnUiThread {
                                            // With no cached ledger row, the base error handling
                                            // runs for this request too.
                                            super.error(errorInfo)
                                        }
                                    }
                                }
                            }

                            // Unlike the points request, success here does not call
                            // showContentView; switching from the loading state is left to the
                            // points request.
                            override fun next(t: BaseResponse<BasePageInfoBean<QianbaoListInfoBean>>) {
                                val data = t.data
                                if (data != null) {
                                    mList.clear()
                                    mList.addAll(data.list)
                                    mAdapter.notifyDataSetChanged()
                                    chakanquanbu.visibility = View.VISIBLE
                                }
                            }
                        })
        )
    }

    /**
     * Amounts are formatted with RoundingMode.UP, which rounds away from zero: 5.2 shows "+6",
     * -2.1 shows "-3". Any amount of zero or more gets a "+" prefix, so 0 shows "+0".
     */
    private fun initMainRecyclerAdapter(baseActivity: BaseActivity, recyclerView: RecyclerView, list: ArrayList<QianbaoListInfoBean>): BaseRecyclerAdapter<QianbaoListInfoBean> {
        val format = DecimalFormat("0")
        format.roundingMode = RoundingMode.UP
        // Nested scrolling is turned off, so the list does not scroll on its own inside its parent
        // layout.
        recyclerView.isNestedScrollingEnabled = false
        val mAdapter: BaseRecyclerAdapter<QianbaoListInfoBean> = object : BaseRecyclerAdapter<QianbaoListInfoBean>(R.layout.item_qianbao_mingxi, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    // Reads from the list passed in, which is the activity's mList, so positions
                    // always match what notifyDataSetChanged reported.
                    val info = list[position]
                    holder.itemView.apply {
                        name_message.text = info.description ?: ""
                        time_message.text = info.createTime.toYearMonthDayQianbao()
                        num_tip_text.text = if (info.money >= 0) "+" + format.format(info.money) else format.format(info.money)
                    }

                }
            }
        }
        val manager = LinearLayoutManager(baseActivity)
        manager.orientation = LinearLayoutManager.VERTICAL
        // Dividers are 0.5dp gray lines with no side padding, and none is drawn after the last
        // item.
        val itemDecoration = LinearItemDecoration.Builder(baseActivity).setShowLastLine(false)
                .setSpan(R.dimen.dp_05).setRightPadding(0f).setLeftPadding(0f)
                .setColorResource(R.color.gray_e1).build()
        recyclerView.addItemDecoration(itemDecoration)
        val itemAnimator = recyclerView.itemAnimator
        // A change duration of 0 keeps rebinding after notifyDataSetChanged from animating.
        itemAnimator.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    companion object {
        /**
         * Opens the screen only when isNoLoginToLogin returns true; otherwise it returns without
         * starting the activity.
         */
        fun newInstance(mContext: BaseActivity) {
            if (!mContext.isNoLoginToLogin())
                return
            mContext.startActivity(Intent(mContext, WodejifenActivity::class.java))
        }
    }
}
