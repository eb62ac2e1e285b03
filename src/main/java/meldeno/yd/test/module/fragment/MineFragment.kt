/*
 * Builds the profile tab: a header with avatar, VIP badge, nickname, id, points and VIP prompts,
 * plus a four-column grid of seven shortcut entries that open other screens. Profile data comes
 * from the userInfo request in requestData, whose results land on the main thread in initViewData.
 * A successful first-page response's raw JSON is saved in LitePal under
 * CircleInfoLitePal.TYPE_DATA_MINE, and the same row is read back when that request fails and by
 * queryDB in onResume. When the user is not logged in, dealLoginInfo resets the header to
 * placeholders instead. The full setup (initRootLayout, then initData) runs once, from whichever
 * of onCreateView, setUserVisibleHint or dealData first finds isInitRoot false.
 */
package meldeno.yd.test.module.fragment

import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseFragment
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.ExecutorObj
import cn.beldarix.baseframe.base.HttpClientInstance
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.BaseDataBean
import cn.beldarix.baseframe.basebean.PersonInfoBean
import cn.beldarix.baseframe.db.CircleInfoLitePal
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.MainViewHolder
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.setCircleImageUrl
import cn.beldarix.baseframe.util.setVipStatus
import cn.beldarix.baseframe.util.sharedPreferences
import cn.beldarix.baseframe.util.viewSetLayoutParamsMarginLinear
import cn.beldarix.baseframe.widget.CircleImageView
import cn.beldarix.baseframe.widget.TypeFaceTextView
import cn.beldarix.baseframe.widget.headerrecycler.HeaderRecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.text.DecimalFormat

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.MainActivity
import meldeno.yd.test.R
import meldeno.yd.test.module.activity.FabuTodayzuxActivity
import meldeno.yd.test.module.activity.KefuZhongxActivity
import meldeno.yd.test.module.activity.RenzhengxxActivity
import meldeno.yd.test.module.activity.RuzhuYwyActivity
import meldeno.yd.test.module.activity.SettingActivity
import meldeno.yd.test.module.activity.UpdateUserInfoActivity
import meldeno.yd.test.module.activity.UserInfoActivity
import meldeno.yd.test.module.activity.VipInfoActivity
import meldeno.yd.test.module.activity.WodejifenActivity
import meldeno.yd.test.module.activity.YaoqinghyActivity
import meldeno.yd.test.module.activity.ZhanghaoInfoActivity

/**
 * A simple [Fragment] subclass.
 */
class MineFragment : BaseFragment() {
    /**
     * Returns the srl SmartRefreshLayout, so mView must already be inflated before this is called.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    /**
     * Holds the "type" value that newInstance puts into the arguments; it stays 0 when the
     * fragment has no arguments.
     */
    private var type = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            type = arguments!!.getInt("type")
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_mine

    /**
     * Scrolls to the top and starts a refresh, but only after the root layout exists and while
     * refreshing is enabled on srl.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) {
            return
        }
        if (mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            // fling(0) stops any scroll momentum still running, so the smooth scroll to the top is
            // not carried past by a fling in progress.
            mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).fling(0)
            mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).smoothScrollTo(0, 0)
            // The header drag rate is lowered to 1 only around the programmatic autoRefresh (0 ms
            // delay), then set back to 2.5 so manual pulls keep the larger rate.
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * Runs on the main thread for every UpdateEvent posted on the event bus and reloads the
     * profile as a first page. Events that arrive before the root layout is built are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoActivity.UpdateEvent) {
        if (!isInitRoot) {
            return
        }
        requestData(true)
    }

    /**
     * The first time the tab becomes visible with its view ready, this runs the full setup. Later
     * visibility changes only call dealLoginInfo, which redraws the header when the user has
     * logged out.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInitView && isVisibleToUser) {
            if (!isInitRoot) {
                initRootLayout()
                initData()
            } else {
                dealLoginInfo()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Both branches run the same setup, so setup here depends only on isUserVisible. When the tab
     * is hidden, setup waits for setUserVisibleHint or dealData.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isHasPrentFragment && isUserVisible) {
            initRootLayout()
            initData()
        } else if (!isHasPrentFragment && isUserVisible) {
            initRootLayout()
            initData()
        }
        return mView
    }

    /**
     * Backing list for the shortcut grid. The adapter's bind and click code read entries from it
     * by position, so its order decides both what each cell shows and what it opens.
     */
    private val mList = ArrayList<BaseDataBean>()
    private var mAdapter: BaseRecyclerAdapter<BaseDataBean>? = null

    /**
     * Clears the list first, so calling this again rebuilds the same seven entries instead of
     * adding copies. Each entry carries a drawable, a title and a type code that the grid's click
     * handler matches.
     */
    private fun initListData() {
        mList.clear()
        var bean = BaseDataBean()
        bean.imgResourceBase = R.drawable.wd_ywy
        bean.titleBase = "影文艺"
        bean.typeBase = TYPE_YWY
        mList.add(bean)
        bean = BaseDataBean()
        bean.imgResourceBase = R.drawable.wd_jrzx
        bean.titleBase = "今日组讯"
        bean.typeBase = TYPE_JINRIZUXUN
        mList.add(bean)
        bean = BaseDataBean()
        bean.imgResourceBase = R.drawable.wd_ruywy
        bean.titleBase = "入驻影文艺"
        bean.typeBase = TYPE_RUZHUYWY
        mList.add(bean)
        bean = BaseDataBean()
        bean.imgResourceBase = R.drawable.wd_rzxx
        bean.titleBase = "认证信息"
        bean.typeBase = TYPE_RENZHENGXX
        mList.add(bean)
        bean = BaseDataBean()
        bean.imgResourceBase = R.drawable.wd_kfzx
        bean.titleBase = "客服中心"
        bean.typeBase = TYPE_KEFUZHONGXIN
        mList.add(bean)
        bean = BaseDataBean()
        bean.imgResourceBase = R.drawable.wd_hyzx
        bean.titleBase = "会员中心"
        bean.typeBase = TYPE_HUIYUANZHONGXIN
        mList.add(bean)
        bean = BaseDataBean()
        bean.imgResourceBase = R.drawable.wd_sz
        bean.titleBase = "设置"
        bean.typeBase = TYPE_SHEZHI
        mList.add(bean)
    }

    /**
     * Type codes 0 to 6, one for each grid entry. The click handler compares typeBase against
     * these with equality, so each code must stay unique or two entries would open the same
     * screen.
     */
    private var TYPE_YWY: Int = 0
    private val TYPE_JINRIZUXUN = 1
    private val TYPE_RUZHUYWY = 2
    private val TYPE_RENZHENGXX = 3
    private val TYPE_KEFUZHONGXIN = 4
    private val TYPE_HUIYUANZHONGXIN = 5
    private val TYPE_SHEZHI = 6

    /**
     * Wires the static parts of the tab: header offset, the grid and its adapter, the refresh
     * header and listener, and the click handlers. No data is loaded here.
     */
    override fun initView(mView: View) {
        val headerLayout = mView.findViewById<View>(R.id.header_layout)
        // The top margin equals the status bar height, so the header content starts below the
        // status bar and is not covered by it.
        headerLayout.viewSetLayoutParamsMarginLinear(
                0,
                StringUtil.getStatusHeight(mContext),
                0,
                0
        )
        initListData()
        val recyclerView: HeaderRecyclerView = mView.findViewById(R.id.recycler_view_list)
        mAdapter = initMainRecyclerAdapter(mContext, recyclerView, mList)
        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        mContext.initSrlMaterialHeader(srl)
        // A manual pull always reloads as a first page, so it also resets the page number,
        // triggers requestShiming and refreshes the cached JSON.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }
        // Each handler first skips rapid repeated taps through isFastClick. Most also open their
        // screen only when isNoLoginToLogin() returns true.
        mView.findViewById<LinearLayout>(R.id.login_info_layout).setOnClickListener {
            if (!mContext.isFastClick()) {
                if (mContext.isNoLoginToLogin()) {
                    UpdateUserInfoActivity.newInstance(mContext)
                }
            }
        }
        // The share and invite texts open the same activity, and neither one checks login first.
        mView.findViewById<TypeFaceTextView>(R.id.share_text).setOnClickListener {
            if (!mContext.isFastClick()) {
                YaoqinghyActivity.newInstance(mContext)
            }
        }
        mView.findViewById<TypeFaceTextView>(R.id.yaoqing_text).setOnClickListener {
            if (!mContext.isFastClick()) {
                YaoqinghyActivity.newInstance(mContext)
            }
        }
        mView.findViewById<TypeFaceTextView>(R.id.zhanghao_xinxi_text).setOnClickListener {
            if (!mContext.isFastClick()) {
                if (mContext.isNoLoginToLogin()) {
                    ZhanghaoInfoActivity.newInstance(mContext)
                }
            }
        }
        mView.findViewById<LinearLayout>(R.id.wodejifen_layout).setOnClickListener {
            if (!mContext.isFastClick()) {
                if (mContext.isNoLoginToLogin()) {
                    WodejifenActivity.newInstance(mContext)
                }
            }
        }
        mView.findViewById<LinearLayout>(R.id.huiyuandaoqi_layout).setOnClickListener {
            if (!mContext.isFastClick()) {
                if (mContext.isNoLoginToLogin()) {
                    VipInfoActivity.newInstance(mContext)
                }
            }
        }
        mView.findViewById<TypeFaceTextView>(R.id.huiyuan_kaitong_text).setOnClickListener {
            if (!mContext.isFastClick()) {
                if (mContext.isNoLoginToLogin()) {
                    VipInfoActivity.newInstance(mContext)
                }
            }
        }
    }

    /**
     * Initial load: one first-page request, which also resets paging and writes the cache.
     */
    private fun initData() {
        requestData(true)
    }

    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment MineFragment.
         */
        fun newInstance(type: Int = 0): MineFragment {
            // Stores type in the arguments bundle under "type", the key onCreate reads back. Using
            // arguments rather than a constructor parameter keeps the value after the system
            // recreates the fragment.
            val fragment = MineFragment()
            val args = Bundle()
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Before the root layout exists, only the cached VIP status is reloaded off the UI thread.
     * After that, the header is reset if the user has logged out meanwhile.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            queryDB()
        } else {
            dealLoginInfo()
        }
    }

    override fun getData() {
        // Sleeps the calling thread for 300 ms and loads nothing.
        Thread.sleep(300)
    }

    /**
     * Runs the deferred setup only while it is still pending and the host activity is attached and
     * neither finishing nor destroyed. This avoids building views for an activity that is going
     * away.
     */
    override fun dealData() {
        if (!isInitRoot) {
            if (activity != null && !mContext.isFinishing && !mContext.isDestroyed) {
                initRootLayout()
                initData()
            }
        }
    }

    /**
     * Only acts for a logged-out user. It swaps in the default avatar, hides the VIP and
     * verification badges, clears the id, points and expiry texts, and shows the sign-in and
     * open-VIP prompts. A logged-in header is left as it is, because initViewData fills it.
     */
    private fun dealLoginInfo() {
        if (!mContext.isLoginOnly()) {
            mView.findViewById<CircleImageView>(R.id.header_icon_img)
                    .setCircleImageUrl(R.drawable.morentouxiang)
            mView.findViewById<CircleImageView>(R.id.header_icon_img_vip).visibility = View.GONE
            mView.findViewById<TypeFaceTextView>(R.id.login_text)
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            mView.findViewById<TypeFaceTextView>(R.id.login_text).text = "登录/注册"
            mView.findViewById<TypeFaceTextView>(R.id.login_tip_text).text = "登录查看更多信息"
            mView.findViewById<ImageView>(R.id.renzheng_tip).visibility = View.GONE
            mView.findViewById<TypeFaceTextView>(R.id.meldeno_id).text = ""
            mView.findViewById<TypeFaceTextView>(R.id.wodejifen).text = ""
            mView.findViewById<TypeFaceTextView>(R.id.huiyuandaoqi_text).text = ""
            mView.findViewById<TypeFaceTextView>(R.id.huiyuankaitong_tip_text).text =
                    "去开通VIP会员,立享更多特权"
            mView.findViewById<TypeFaceTextView>(R.id.huiyuan_kaitong_text).text = "立即开通>"
        }
    }

    /** Before the tab is drawn, the cached profile (row "11") keeps the VIP status the other screens read. */
    private fun queryDB() {
        // Works on an executor thread and changes no views, only the shared-preference VIP status,
        // so it needs no hop back to the UI thread. A missing row or empty JSON does nothing, and
        // so does a response whose data is null.
        ExecutorObj.newExecutorService().execute {
            val json = LitePal.where("type=?", CircleInfoLitePal.TYPE_DATA_MINE).findFirst(CircleInfoLitePal::class.java)?.circleJson
            if (!json.isNullOrEmpty()) {
                Gson().fromJson<BaseResponse<PersonInfoBean>>(json, object : TypeToken<BaseResponse<PersonInfoBean>>() {}.type)
                        .data?.let { sharedPreferences(mContext).setVipStatus(it.vipStatus) }
            }
        }
    }

    /**
     * Fills the header from a profile and also writes shared state. It stores the avatar URL and
     * nickname on mContext, using an empty string when null, and saves the VIP status to shared
     * preferences. It must run on the main thread, because it touches views.
     */
    fun initViewData(info: PersonInfoBean) {
        mContext.userUrl = info.headIcon ?: ""
        mContext.userName = info.nickname?:""
        sharedPreferences(mContext).setVipStatus(info.vipStatus)
        // A null or empty headIcon falls back to the bundled default avatar instead of loading an
        // empty URL.
        if (info.headIcon.isNullOrEmpty()) {
            mView.findViewById<CircleImageView>(R.id.header_icon_img)
                    .setCircleImageUrl(R.drawable.morentouxiang)
        } else {
            mView.findViewById<CircleImageView>(R.id.header_icon_img)
                    .setCircleImageUrl(info.headIcon)
        }
        // Any non-zero vipStatus counts as VIP. Even then the badge is shown only when vipUrl is
        // non-empty, so a VIP with no badge URL gets no badge.
        if (info.vipStatus != 0) {
            mView.findViewById<CircleImageView>(R.id.header_icon_img_vip).visibility = if (info.vipUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
            mView.findViewById<CircleImageView>(R.id.header_icon_img_vip)
                    .setCircleImageUrl(info.vipUrl, R.drawable.default_placeholder_oval)
            mView.findViewById<TypeFaceTextView>(R.id.login_text)
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            mView.findViewById<TypeFaceTextView>(R.id.login_text)
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            mView.findViewById<CircleImageView>(R.id.header_icon_img_vip).visibility = View.GONE
        }
        // The verification mark shows only when isAuthentication is exactly 2. Every other value,
        // including 0 and 1, hides it.
        mView.findViewById<ImageView>(R.id.renzheng_tip).visibility = if (info.isAuthentication != 2) View.GONE else View.VISIBLE
        // The + binds tighter than ?:, so a null nickname shows the app name followed by the
        // suffix, while any non-null nickname, even an empty one, is shown as is.
        mView.findViewById<TypeFaceTextView>(R.id.login_text).text = info.nickname
                ?: getString(R.string.app_name) + "用户"
        mView.findViewById<TypeFaceTextView>(R.id.login_tip_text).text = info.sign
        mView.findViewById<TypeFaceTextView>(R.id.meldeno_id).text = info.username
        // Pattern "0" prints no fraction digits and rounds half-even. For example, a value of 12.7
        // would show as 13 and 12.5 as 12.
        mView.findViewById<TypeFaceTextView>(R.id.wodejifen).text =
                DecimalFormat("0").format(info.integral)
        // Chooses expiry text and prompts by the same vipStatus rule as the badge. VIP users get
        // their vipTime and a view prompt, and others get the open-VIP texts.
        if (info.vipStatus != 0) {
            mView.findViewById<TypeFaceTextView>(R.id.huiyuandaoqi_text).text = info.vipTime
            mView.findViewById<TypeFaceTextView>(R.id.huiyuankaitong_tip_text).text =
                    "已开通VIP会员,查看享受特权"
            mView.findViewById<TypeFaceTextView>(R.id.huiyuan_kaitong_text).text = "立即查看>"
        } else {
            mView.findViewById<TypeFaceTextView>(R.id.huiyuandaoqi_text).text =
                    "去开通"
            mView.findViewById<TypeFaceTextView>(R.id.huiyuankaitong_tip_text).text =
                    "去开通VIP会员,立享更多特权"
            mView.findViewById<TypeFaceTextView>(R.id.huiyuan_kaitong_text).text = "立即开通>"
        }
    }

    /**
     * isFirst marks a first-page load. It resets the page number to 1, asks a MainActivity host
     * for requestShiming, and is the only case that writes or reads the cache.
     */
    private fun requestData(isFirst: Boolean) {
        if (isFirst) {
            setPageNum(1)
            if (mContext is MainActivity) {
                (mContext as MainActivity).requestShiming()
            }
        }
        // When logged out, no request is sent. The header is reset and both refresh indicators are
        // closed, so a pull does not keep spinning.
        if (!mContext.isLoginOnly()) {
            dealLoginInfo()
            mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
            mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
            return
        }
        // The subscription is added to the activity's collection from addSub(), and the results
        // are moved to the main thread before next or error touch any views.
        mContext.addSub().add(HttpClientInstance()
                .create(object : HttpClientInstance.IHttpMessage {
                    // Gets the raw response text before it is parsed. Only first-page loads are
                    // cached.
                    override fun httpMessage(message: String?) {
                        if (!isFirst) return
                        // Caches only text that contains an opening brace, ends with a closing
                        // brace and includes "code":200, so error bodies and non-JSON lines never
                        // overwrite the saved profile.
                        if (message != null && message.isNotEmpty() && message.contains("{") && message.endsWith(
                                        "}"
                                ) && message.contains("\"code\":200")
                        ) {
                            // Cache the raw user info response for offline use
                            ExecutorObj.newExecutorService().execute {
                                // Text before the first brace is cut off. For example, a logged
                                // line such as label {"code":200,...} keeps only the part from the
                                // brace onward, which both Gson and the cache receive.
                                val i = message.indexOf("{")
                                val json = message.substring(i)
                                val resp = Gson().fromJson<BaseResponse<PersonInfoBean>>(
                                        json, object : TypeToken<BaseResponse<PersonInfoBean>>() {

                                }.type
                                )
                                // A response whose data is null is not saved. This keeps the row
                                // usable by queryDB and by the error fallback, which both expect
                                // data.
                                resp.data?.let {
                                    val circleLite = CircleInfoLitePal()
                                    circleLite.type = CircleInfoLitePal.TYPE_DATA_MINE
                                    circleLite.circleJson = json
                                    LogUtil.show("缓存到数据库-我的----\n${json}", "litepal")
                                    // Written with type TYPE_DATA_MINE. Readers take the first row
                                    // that matches that type.
                                    circleLite.saveOrUpdate()
                                }
                            }
                        }
                    }
                })
                .userInfo(mContext.userID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<PersonInfoBean>(mContext, this) {
                    // Closes both refresh indicators before drawing. A response with null data
                    // leaves the header showing its previous values.
                    override fun next(t: BaseResponse<PersonInfoBean>) {
                        mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                        mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                        if (t.data != null) {
                            initViewData(t.data!!)
                        }
                    }

                    // On a first-page failure, the cached profile is tried on an executor thread
                    // before any error is shown. Later-page failures show the error at once.
                    override fun error(errorInfo: String?) {
                        if (isFirst) {
                            // Fall back to the cached user info when the request fails
                            ExecutorObj.newExecutorService().execute {
                                val circleLiteInfo =
                                        LitePal.where("type=?", CircleInfoLitePal.TYPE_DATA_MINE).findFirst(CircleInfoLitePal::class.java)
                                // A cached row whose data parses to non-null is drawn through
                                // initViewData on the UI thread, and both indicators are closed as
                                // a successful refresh.
                                if (circleLiteInfo != null) {
                                    val message = circleLiteInfo.circleJson
                                    if (!message.isNullOrEmpty()) {
                                        val resp =
                                                Gson().fromJson<BaseResponse<PersonInfoBean>>(
                                                        message, object : TypeToken<BaseResponse<PersonInfoBean>>() {

                                                }.type
                                                )
                                        resp.data?.let {
                                            mContext.runOnUiThread {
                                                LogUtil.show("解析数据库数据--我的----\n$message", "litepal")
                                                mView.findViewById<SmartRefreshLayout>(R.id.srl)
                                                        .finishLoadmore()
                                                mView.findViewById<SmartRefreshLayout>(R.id.srl)
                                                        .finishRefresh()
                                                initViewData(it)
                                            }
                                        }
                                    }
                                } else {
                                    // With no cached row, the base error handling and the error
                                    // views run on the UI thread. The nickname line shows the
                                    // error text and the tip asks for a pull to reload.
                                    mContext.runOnUiThread {
                                        super.error(errorInfo)
                                        mView.findViewById<TypeFaceTextView>(R.id.login_text)
                                                .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                                        mView.findViewById<TypeFaceTextView>(R.id.login_text).text = errorInfo
                                        mView.findViewById<TypeFaceTextView>(R.id.login_tip_text).text = "下拉刷新,可重新加载数据"
                                        // Passing false ends the load-more and refresh animations
                                        // as failed, unlike the success path, which calls them
                                        // with no argument.
                                        mView.findViewById<SmartRefreshLayout>(R.id.srl)
                                                .finishLoadmore(false)
                                        mView.findViewById<SmartRefreshLayout>(R.id.srl)
                                                .finishRefresh(false)
                                    }
                                }
                            }
                        } else {
                            // This branch already runs on the main thread because of observeOn, so
                            // it updates views directly and ends both indicators as failed.
                            super.error(errorInfo)
                            mView.findViewById<TypeFaceTextView>(R.id.login_text)
                                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                            mView.findViewById<TypeFaceTextView>(R.id.login_text).text = errorInfo
                            mView.findViewById<TypeFaceTextView>(R.id.login_tip_text).text = "下拉刷新,可重新加载数据"
                            mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
                            mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
                        }
                    }
                }))
    }

    /**
     * Sets up the shortcut grid on the given HeaderRecyclerView and returns its adapter. Nested
     * scrolling is turned off, so the grid scrolls along with the NestedScrollView around it.
     */
    private fun initMainRecyclerAdapter(
            baseActivity: BaseActivity,
            recyclerView: HeaderRecyclerView,
            list: ArrayList<BaseDataBean>
    ): BaseRecyclerAdapter<BaseDataBean> {
        recyclerView.setNestedScrollingEnabled(false)
        val mAdapter = object : BaseRecyclerAdapter<BaseDataBean>(
                R.layout.item_mine_order,
                list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            // Binds each cell from list[position]: the entry's drawable as the image background
            // and its title as the label.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val view = holder.itemView
                    val info = list[position]
                    view.findViewById<ImageView>(R.id.order_img)
                            .setBackgroundResource(info.imgResourceBase)
                    view.findViewById<TypeFaceTextView>(R.id.order_text).text = info.titleBase
                }
            }
        }
        // Taps are ignored while isFastClick() is true. The entry's typeBase then chooses the
        // screen to open.
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (!baseActivity.isFastClick()) {
                    val info = list[position]
                    val typeBase = info.typeBase
                    // Every type except settings needs isNoLoginToLogin() to return true before it
                    // opens. A typeBase that matches none of the codes does nothing.
                    if (typeBase == TYPE_YWY) {
                        if (baseActivity.isNoLoginToLogin()) {
                            UserInfoActivity.newInstance(this@MineFragment.mContext, this@MineFragment.mContext.userID)
                        }
                    } else if (typeBase == TYPE_JINRIZUXUN) {
                        if (baseActivity.isNoLoginToLogin()) {
                            FabuTodayzuxActivity.newInstance(mContext)
                        }
                    } else if (typeBase == TYPE_RUZHUYWY) {
                        if (baseActivity.isNoLoginToLogin()) {
                            RuzhuYwyActivity.newInstance(this@MineFragment.mContext)
                        }
                    } else if (typeBase == TYPE_RENZHENGXX) {
                        if (baseActivity.isNoLoginToLogin()) {
                            RenzhengxxActivity.newInstance(this@MineFragment.mContext)
                        }
                    } else if (typeBase == TYPE_KEFUZHONGXIN) {
                        if (baseActivity.isNoLoginToLogin()) {
                            KefuZhongxActivity.newInstance(baseActivity)
                        }
                    } else if (typeBase == TYPE_HUIYUANZHONGXIN) {
                        if (baseActivity.isNoLoginToLogin()) {
                            VipInfoActivity.newInstance(baseActivity)
                        }
                    } else if (typeBase == TYPE_SHEZHI) {
                        SettingActivity.newInstance(this@MineFragment.mContext)
                    }
                }
            }
        })
        // Four columns, so the seven entries fill one row of four and a second row of three.
        val manager = GridLayoutManager(baseActivity, 4)
        manager.orientation = RecyclerView.VERTICAL
        val itemAnimator: RecyclerView.ItemAnimator = recyclerView.itemAnimator
        // A change duration of 0 makes item updates redraw at once, without the change animation.
        itemAnimator.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.setAdapter(mAdapter)
        return mAdapter
    }
}
