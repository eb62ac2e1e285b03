/*
 * Serves as the app's root screen: a five-page ViewPager driven by a custom bottom tab bar, plus
 * background work started on create and resume. Creation runs the upgrade check, then builds the
 * location client, the pages and the handling of the launch intent (push extras and a deep-link
 * URI); onNewIntent repeats that intent handling for later intents. Location fixes flow from
 * LocationListener into shared preferences and out as a RefreshLocation event, which eventInfo
 * receives on the main thread to upload the position and fill two borrowed TextViews. The stored
 * Shiming status, refreshed by requestShiming, gates the publish tab, and onResume attempts the
 * chat login and attaches chat listeners each time.
 */
package meldeno.yd.test

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import cn.beldarix.baseframe.adapter.FragmentAdapter
import cn.beldarix.baseframe.base.AppManager
import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.base.BaseFragment
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpClientInstance
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.UpgradeInfoBean
import cn.beldarix.baseframe.basebean.XieyiBean
import cn.beldarix.baseframe.bean.ShimingRenzhengStatusBean
import cn.beldarix.baseframe.jpush.JPushBean
import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.getCity
import cn.beldarix.baseframe.util.getCityLocation
import cn.beldarix.baseframe.util.getDistrictLocation
import cn.beldarix.baseframe.util.getLatitude
import cn.beldarix.baseframe.util.getLongitude
import cn.beldarix.baseframe.util.getShimingStatus
import cn.beldarix.baseframe.util.initAnimator
import cn.beldarix.baseframe.util.setCity
import cn.beldarix.baseframe.util.setCityLocation
import cn.beldarix.baseframe.util.setDistrict
import cn.beldarix.baseframe.util.setDistrictLocation
import cn.beldarix.baseframe.util.setLatitude
import cn.beldarix.baseframe.util.setLocationDesc
import cn.beldarix.baseframe.util.setLongitude
import cn.beldarix.baseframe.util.setProvince
import cn.beldarix.baseframe.util.setProvinceLocation
import cn.beldarix.baseframe.util.setShimingStatus
import cn.beldarix.baseframe.util.setTikuVersionLatestLocalSaving
import cn.beldarix.baseframe.util.sharedPreferences
import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.util.network.NetWorkMonitorManager
import cn.beldarix.baseframe.util.network.NetWorkState
import cn.beldarix.baseframe.widget.TypeFaceTextView
import cn.beldarix.baseframe.widget.download.UpdateAppUtil
import cn.beldarix.baseframe.widget.xtablayout.XTabLayout

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient

import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.activity.FaxianDetailActivity
import meldeno.yd.test.module.activity.ShimingxxActivity
import meldeno.yd.test.module.activity.SysNotifyListActivity
import meldeno.yd.test.module.activity.UpdateUserInfoActivity
import meldeno.yd.test.module.activity.YingpinZhushouActivity
import meldeno.yd.test.module.activity.ZhaopinZhushouActivity
import meldeno.yd.test.module.chat.ChatActivity
import meldeno.yd.test.module.chat.IMListener
import meldeno.yd.test.module.chat.VideoPlayFragmentActivity
import meldeno.yd.test.module.dialog.AppTipDialogFragment
import meldeno.yd.test.module.fragment.DouyingTabFragment
import meldeno.yd.test.module.fragment.FabuTabFragment
import meldeno.yd.test.module.fragment.FaxianTabFragment
import meldeno.yd.test.module.fragment.MainFragment
import meldeno.yd.test.module.fragment.MineFragment
import meldeno.yd.test.util.LoginUtil
import meldeno.yd.test.widget.CustomMedia.JZMediaIjk
import meldeno.yd.test.widget.CustomMedia.Jzvd

class MainActivity : AppBaseActivity() {
    /**
     * Created by initLocation during initView, and null before that; this is why requestLocation
     * checks it and onDestroy reaches it only through safe calls.
     */
    private var mLocationClient: LocationClient? = null

    private var unReadNum: Int = 0
    /**
     * Lets onResume skip the Shiming status request on the first resume, because initData has
     * already sent one during onCreate.
     */
    private var isFirstResume: Boolean = true
    //上次选中底部按钮的位置
    private var lastPosition: Int = 0
    /**
     * Assigned in initView during onCreate, before any touch can reach dispatchTouchEvent, which
     * uses it without a check.
     */
    private lateinit var gestureDetector: GestureDetector
    /**
     * Set to true by an upward drag longer than the touch slop. It is reset by a downward drag or
     * when the gesture ends with ACTION_UP or ACTION_CANCEL.
     */
    private var isSlideToTop = false
    /**
     * The touch slop value from ViewConfiguration, used by MyGestureListener as the minimum
     * vertical travel that counts as a deliberate drag.
     */
    private val distance = ViewConfiguration.getTouchSlop()

    override fun supportSlideBack(): Boolean {
        return false
    }

    /**
     * The five page fragments are created together in initViewpager. goToMain, goToShopFragment
     * and the tab listener find their positions with mList.indexOf, so those calls are valid only
     * after initViewpager has run.
     */
    private lateinit var mMainFragment: MainFragment
    private lateinit var mFaxianFragment: FaxianTabFragment
    private lateinit var mPublishFragment: FabuTabFragment
    private lateinit var mDouyingFragment: DouyingTabFragment
    private lateinit var mMineFragment: MineFragment
    /**
     * Drops the references to the two location TextViews, so later location events stop writing
     * into views that an earlier RefreshLocation handed over.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshLocation2) {
        addressTipText = null
        addressTipTextCity = null
    }

    /**
     * A marker event with no data; posting an instance is enough to trigger the clearing
     * subscriber above.
     */
    class RefreshLocation2

    //定位监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshLocation) {
        // Adopts whichever TextViews the event carries, so the sender decides which views show the
        // address. LocationListener sends back the views already held here.
        addressTipText = event.addressTipText
        addressTipTextCity = event.addressTipTextCity
        // A latitude of exactly 0.0 is how the failure branch of LocationListener reports that
        // there is no fix, so this asks for a new fix instead of uploading.
        if (event.latitude == 0.0) {
            requestLocation()
        } else {
            // Longitude is passed first because the first parameter of requestUploadLocation is
            // jingdu. The address sent is the stored city, not the full address string the event
            // carries.
            requestUploadLocation(event.longitude, event.latitude, getMContext().sharedPreferences().getCityLocation())
            addressTipText?.text = event.addressDesc
            addressTipTextCity?.text = event.addressCity
        }
    }

    /**
     * Filled from RefreshLocation events and cleared by RefreshLocation2. While these are null,
     * location results are still stored and uploaded but nothing is shown.
     */
    private var addressTipText: TextView? = null
    private var addressTipTextCity: TextView? = null

    /**
     * The event carried from LocationListener to eventInfo. Any field the sender leaves alone
     * keeps its default, so latitude 0.0 and empty strings mean unset.
     */
    class RefreshLocation {
        var latitude: Double = 0.0
        var longitude: Double = 0.0
        var address: String = ""
        var addressDesc: String = ""
        var addressCity: String = ""
        var city: String = ""
        var area: String = ""
        var addressTipText: TextView? = null
        var addressTipTextCity: TextView? = null
    }

    /**
     * Registers the listener before start(). The POI list, description and address options are
     * what let LocationListener read poiList, locationDescribe and address.
     */
    private fun initLocation() {
        // Stored in the companion object, so each call replaces the listener held there; onDestroy
        // unregisters whichever one is current.
        mLocationListener = LocationListener(this)
        //声明LocationClient类
        mLocationClient = LocationClient(this.getApplicationContext())
        //注册监听函数
        mLocationClient?.registerLocationListener(mLocationListener)
        //定位初始化
        val option = LocationClientOption()
        option.setIsNeedLocationPoiList(true)
        option.setIsNeedLocationDescribe(true)
        option.setIsNeedAddress(true)
        option.coorType = "bd09ll"//默认gcj02，设置返回的定位结果坐标系，
        // 1000 * 60 * 30 = 1,800,000 ms, so after the first fix the client repeats the request on
        // its own every 30 minutes.
        option.scanSpan = 1000 * 60 * 30
        option.isOpenGps = true // 打开gps
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy // 设置定位模式
        mLocationClient?.locOption = option
        mLocationClient?.start()
    }

    /**
     * The first call builds and starts the client, which delivers a fix by itself. Later calls
     * reuse the running client and ask it for a fresh fix.
     */
    private fun requestLocation() {
        if (mLocationClient == null) {
            initLocation()
        } else {
            mLocationClient?.requestLocation()
        }
    }

    private fun requestUploadLocation(jingdu: Double, weidu: Double, address: String) {
        // Only logged-in users upload. The response and any error are ignored, and the
        // subscription is added through addSub().
        if (getMContext().isLoginOnly()) {
            // Locale.US fixes the decimal separator to a dot. The pattern always gives six
            // decimals and drops a zero integer part, e.g. 116.4 becomes "116.400000" and 0.5
            // becomes ".500000".
            val df = DecimalFormat("#.000000", DecimalFormatSymbols(Locale.US))
            getMContext().addSub().add(HttpClient.create().uploadLocation(getMContext().getUserID(), df.format(jingdu), df.format(weidu), address)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpObserver<String>(getMContext(), this@MainActivity) {
                        override fun next(t: BaseResponse<String>) {
                        }

                        override fun error(errorInfo: String?) {
                        }
                    }))
        }
    }

    /**
     * Handles the notification extras in two independent blocks, so a single intent can open a
     * notice screen and a chat at the same time.
     */
    private fun jPush(intent: Intent?) {
        if (intent != null) {
            // Only a JPushBean stored under "action" is acted on. Type values not listed in the
            // when are ignored.
            if (intent.hasExtra("action")) {
                val bean = intent.getSerializableExtra("action")
                if (bean is JPushBean) {
                    when (bean.type) {
                        10 -> {
                            SysNotifyListActivity.newInstance(getMContext(), 1, "人工助手", R.drawable.xx_rgzsxx)
                        }
                        11 -> {//招聘助手
                            ZhaopinZhushouActivity.newInstance(getMContext())
                        }
                        12 -> {//应聘助手
                            YingpinZhushouActivity.newInstance(getMContext())
                        }
                        100 -> {
                            SysNotifyListActivity.newInstance(getMContext(), 0, "系统助手", R.drawable.xx_xxzsx)
                        }
                    }
                }
            }
            if (intent.hasExtra("actionmessage")) {
                val username = intent.getStringExtra("actionmessage")
                intent.getStringExtra("actionmessagetype")
                // Conversation ids starting with "-" are skipped. Otherwise a chat opens unless
                // ChatActivity is already in the foreground on the same conversation: with "u1"
                // showing, username "u1" does nothing while "u2" opens a new chat.
                if (!username.startsWith("-")) {
                    if (!AppManager.isForeground(getMContext(), ChatActivity::class.java.name)
                            || username != ChatActivity.getConversationId()) {
                        ChatActivity.newInstance(getMContext(), "", username)
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    /**
     * AppManager.finishAllActivity runs before super.onCreate. The video player is configured
     * before initView creates the pages.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        AppManager.finishAllActivity()
        super.onCreate(savedInstanceState)
        // These player settings are static on Jzvd, so they apply to every player in the app, not
        // only to this screen.
        Jzvd.SAVE_PROGRESS = false
        Jzvd.setMediaInterface(JZMediaIjk())




        // The upgrade request is sent before the views are set up; its result is handled later on
        // the main thread.
        this.requestUpgrade()

        initView()
    }

    /**
     * Videos are released whenever this screen pauses, and again on resume, so no player is left
     * open across screen changes.
     */
    override fun onPause() {
        super.onPause()
        Jzvd.releaseAllVideos()
    }

    /**
     * Runs on every resume, including the first one after onCreate.
     */
    override fun onResume() {
        super.onResume()
        LogUtil.show("packageName:" + packageName + "\n===versionName:" +
                packageManager.getPackageInfo(packageName, 0)
                        .versionName + "==\n===versionCode:" + packageManager.getPackageInfo(packageName, 0)
                .versionCode, "包名")
        // When the user is not logged in, the stored login data is cleared every time the screen
        // resumes.
        if (!getMContext().isLoginOnly()) {
            LoginUtil.clearLoginInfo(getMContext())
        }
        Jzvd.releaseAllVideos()
        // loginIM acts only for logged-in users, while addIMListener attaches the chat listeners
        // on every resume regardless of login.
        loginIM()
        addIMListener()
        // Skipped once because initData already requested the status during onCreate. After that,
        // each return to this screen refreshes it, for example after visiting ShimingxxActivity.
        if (!isFirstResume) {
            requestShiming()
        }
        isFirstResume = false

    }

    private fun initOpenNotifyDialog() {//有时候需要这个提示去打开通知栏
        val isNotify = AppUtil.isNotificationEnabled(getMContext())
        if (!isNotify) {
            val mDialog = AppTipDialogFragment.newInstance("打开通知栏，即时获取最新" + getString(R.string.app_name) + "相关消息，如果通知栏未打开，将会影响相关消息的接收，是否打开？", true, true, "去打开", "取消", R.color.main_color, R.color.black, true)
            mDialog.setOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    super.onConfirmClick()
                    AppUtil.goOpenNotify(getMContext())
                }
            })
            mDialog.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
    }

    /**
     * initLocation makes mLocationClient non-null, so later requestLocation calls reuse the
     * client. initData runs last, after the pager and tab bar exist.
     */
    override fun initView() {
        //透明状态栏，以及内容延伸到状态栏
        getImmersionBar().statusBarDarkFont(false).keyboardEnable(false, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING).fitsSystemWindows(false).transparentStatusBar().init()
        getMContext().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        // The matching unregister happens in onDestroy.
        NetWorkMonitorManager.getInstance().register(this)
        gestureDetector = GestureDetector(getMContext(), MyGestureListener())
        initLocation()
        initViewpager()
        initData()
    }

    /**
     * Switches pages without animation. The position is looked up in mList rather than hard-coded,
     * so it follows the list order.
     */
    fun goToMain() {
        viewpager.setCurrentItem(mList.indexOf(mMainFragment), false)
    }

    private lateinit var mAdapter: FragmentAdapter
    private val mList = ArrayList<BaseFragment>()

    /**
     * Titles, icons and fragments are three parallel lists indexed by tab position, so all three
     * must keep the same order and length.
     */
    private fun initViewpager() {
        mList.clear()
        val titles = arrayListOf<String>()
        val imgResources = arrayListOf<Int>()
        titles.add("首页")
        titles.add("影博")
        titles.add("发布")
        titles.add("又影")
        titles.add("我的")

        imgResources.add(R.drawable.main_selector)
        imgResources.add(R.drawable.shop_selector)
        imgResources.add(R.drawable.fabu_selector)
        imgResources.add(R.drawable.message_selector)
        imgResources.add(R.drawable.mine_selector)

        mMainFragment = MainFragment.newInstance()
        mFaxianFragment = FaxianTabFragment.newInstance()
        mPublishFragment = FabuTabFragment.newInstance()
        mDouyingFragment = DouyingTabFragment.newInstance()
        mMineFragment = MineFragment.newInstance()
        mList.add(mMainFragment)
        mList.add(mFaxianFragment)
        mList.add(mPublishFragment)
        mList.add(mDouyingFragment)
        mList.add(mMineFragment)
        // A limit equal to the page count (5) keeps all five pages attached while off screen
        // instead of letting the pager drop distant ones.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
        // setupWithViewPager creates one tab per adapter page, and the loop below then gives each
        // tab its custom view.
        tab_layout.setupWithViewPager(viewpager)
        for (i in 0 until mList.size) {
            // If a tab is missing, the return leaves the whole method, so the listeners below are
            // not attached.
            val tab = tab_layout.getTabAt(i) ?: return
            val view = LayoutInflater.from(getMContext()).inflate(R.layout.item_tab_main_bot, null)
            tab.customView = view

            (view.findViewById(R.id.tab_img) as ImageView).setImageResource(imgResources[i])
            (view.findViewById(R.id.tab_text) as TypeFaceTextView).text = titles[i]
            // Only the first tab starts selected, which matches the pager's initial page 0.
            view.isSelected = i == 0
        }
        tab_layout.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            // Reselecting any tab except publish replays the tab animation and calls
            // clickBottomRefresh on each fragment whose isUserVisible is true.
            override fun onTabReselected(tab: XTabLayout.Tab) {
                if (tab.customView != null) {
                    if (tab.position != mList.indexOf(mPublishFragment)) {
                        tab.customView!!.initAnimator()
                        for (f in mList) {
                            if (f.isUserVisible) {
                                f.clickBottomRefresh()
                            }
                        }
                    }
                }
            }

            override fun onTabUnselected(tab: XTabLayout.Tab) {

            }

            // The publish tab moves the pager only when the stored Shiming status is true;
            // otherwise shimingTipDialog handles it and may send the selection back to
            // lastPosition. Every other tab always switches and updates lastPosition.
            override fun onTabSelected(tab: XTabLayout.Tab) {
                if (tab.customView != null) {
                    if (tab.position == mList.indexOf(mPublishFragment)) {
                        if (!getMContext().sharedPreferences().getShimingStatus()) {
                            shimingTipDialog()
                        } else {
                            tab.customView!!.initAnimator()
                            lastPosition = tab.position//最后选中的底部按钮
                            viewpager.setCurrentItem(tab.position, false)
                        }
                    } else {
                        tab.customView!!.initAnimator()
                        lastPosition = tab.position//最后选中的底部按钮
                        viewpager.setCurrentItem(tab.position, false)

                    }
                }
            }
        })
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }
        })
    }

    fun goToShopFragment() {
        // Like goToMain, this looks up the page position through mList.indexOf.
        viewpager.setCurrentItem(mList.indexOf(mFaxianFragment), false)
    }

    fun getUnreadNum(): Int {
        return unReadNum
    }

    fun setUnreadNum(unReadNum: Int) {
    }

    private fun loginIM() {
        // Attempts the chat login only when the app session is logged in, using the user id as the
        // chat username. Neither success nor failure is acted on.
        if (isLoginOnly()) {
            EMClient.getInstance().login(getMContext().getUserID().toString(), "IM_PASSWORD_PLACEHOLDER", object : EMCallBack {
                override fun onSuccess() {
                }

                override fun onError(code: Int, error: String?) {
                }

                override fun onProgress(progress: Int, status: String?) {
                }
            })
        }
    }

    private fun addIMListener() {
        // All four listeners come from IMListener and are given the application context rather
        // than the activity.
        EMClient.getInstance().chatManager().addMessageListener(IMListener.getMsgListener(getMContext().applicationContext))
        EMClient.getInstance().addConnectionListener(IMListener.getConnectionListener(getMContext().applicationContext))
        EMClient.getInstance().groupManager().addGroupChangeListener(IMListener.getGroupChangeListener(getMContext().applicationContext))
        EMClient.getInstance().contactManager().setContactListener(IMListener.getFriendListener(getMContext().applicationContext))
    }

    override fun onNewIntent(intent: Intent?) {
        // For an intent delivered to the running instance, the deep link is handled before the
        // push extras, the reverse of the order in initData.
        super.onNewIntent(intent)
        LogUtil.show("====onNewIntent=========", "scheme")
        getSchemeData(intent)
        jPush(intent)
    }

    private fun initData() {
        // Handles the launch intent, then loads the Shiming status that onResume skips on its
        // first call.
        jPush(intent)
        getSchemeData(intent)
        requestShiming()
    }

    private fun getSchemeData(intent: Intent?) {
        // Logs each part of the URI, then opens a screen only when both the id and type query
        // parameters are non-empty.
        if (intent != null) {
            val uri = intent.data
            if (uri != null) {
                val url = uri.toString()
                LogUtil.show("完整的url信息" + url, "scheme")
                val scheme = uri.scheme
                LogUtil.show("scheme部分$scheme", "scheme")
                val host = uri.host
                LogUtil.show("host部分$host", "scheme")
                val port = uri.port
                LogUtil.show("port部分$port", "scheme")
                val authority = uri.authority
                LogUtil.show("authority部分$authority", "scheme")
                val path = uri.path
                LogUtil.show("访问路径$path", "scheme")
                var pathStr = ""
                if (uri.pathSegments != null) {
                    // Segments are joined with "+++" only for the log line, e.g. the path /a/b
                    // gives "a+++b".
                    uri.pathSegments.forEach {
                        pathStr = if (pathStr.isEmpty()) {
                            it
                        } else {
                            "$pathStr+++" + it
                        }
                    }
                }
                LogUtil.show("访问路径pathSegments    " + pathStr, "scheme")
                val query = uri.query
                LogUtil.show("Query部分    " + query, "scheme")

                val urlParam = uri.getQueryParameter("url")
                if (!urlParam.isNullOrEmpty()) {
                    LogUtil.show("获取指定参数值url    " + urlParam, "scheme")
                }
                val id = uri.getQueryParameter("id")
                val type = uri.getQueryParameter("type")
                if (!id.isNullOrEmpty() && !type.isNullOrEmpty()) {
                    LogUtil.show("获取指定参数值id    " + id, "scheme")
                    LogUtil.show("获取指定参数值type    " + type, "scheme")
                    if (type != null) {
                        // Type "0" opens FaxianDetailActivity and "1" opens
                        // VideoPlayFragmentActivity; any other type does nothing.
                        when (type) {
                            "0" -> {

                                // id.toInt() throws for a non-numeric id such as "abc". The catch
                                // prints the error and nothing opens.
                                try {
                                    FaxianDetailActivity.newInstance(getMContext(), id.toInt(), "")
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }
                            "1" -> {

                                try {
                                    VideoPlayFragmentActivity.newInstance(getMContext(), null, id.toInt(), false)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Time of the last back press that showed the exit hint; 0 means there has been none yet.
     */
    private var exitTime: Long = 0
    override fun onBackPressed() {
        // Leaving takes two presses within 2000 ms. A press at t=10,000 shows the toast and
        // records the time; a second press at 11,500 reaches super.onBackPressed, while one at
        // 12,500 only shows the toast again.
        if (System.currentTimeMillis() - exitTime > 2000) {
            showToast("再次点击退出" + getString(R.string.app_name))
            exitTime = System.currentTimeMillis()
        } else {
            super.onBackPressed()

        }
    }

    fun netWorkChange(networkState: NetWorkState) {
        LogUtil.show("====networkState" + networkState.name + "========", "network")
    }


    companion object {

        fun newInstance(mContext: Context) {
            // Starts the activity with a plain intent that has no flags or extras.
            mContext.startActivity(Intent(mContext, MainActivity::class.java))
        }

        /**
         * Held in the companion object, so it outlives any single activity. LocationListener
         * refers to its activity only through a WeakReference.
         */
        private var mLocationListener: BDAbstractLocationListener? = null
    }

    override fun onDestroy() {
        // Undoes the registrations made in initView, clears the tracked subscriptions and the
        // toast, then resets a stored flag.
        super.onDestroy()
        NetWorkMonitorManager.getInstance().unregister(this)
        // Unregisters only when a listener exists; the safe calls also cover a client that was
        // never created.
        mLocationListener?.let { mLocationClient?.unRegisterLocationListener(it) }
        mLocationClient?.stop()
        getMSubscription().clear()
        toast().cancel()
        getMContext().sharedPreferences().setTikuVersionLatestLocalSaving(false)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Every event passes through the gesture detector first. Its return value is ignored, so
        // gestures never stop normal dispatch.
        gestureDetector.onTouchEvent(ev)
        // 拦截getY判断滑动方向
        if (ev != null && (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL)) {
            // Ending the gesture resets the flag, so it describes only the drag in progress.
            isSlideToTop = false
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 手势识别监听器
     *
     */
    inner class MyGestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Compares the gesture's starting point with the current point, not the per-call distance
         * arguments. Moving from y=500 up to y=400 with a slop of 16 sets the flag because 100 >
         * 16; moves within the slop leave it unchanged. Returning false leaves the scroll
         * unconsumed.
         */
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
            if (e1 != null && e2 != null) {
                if (e2.y - e1.y > distance) {
                    isSlideToTop = false
                }
                if (e1.y - e2.y > distance) {
                    isSlideToTop = true
                }
            }
            return false
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
            if (e1 != null && e2 != null) {
                if (e2.y - e1.y > distance) {

                }
                if (e1.y - e2.y > distance) {

                }
            }
            return false
        }
    }

    /**
     * 获取升级配置信息
     * @param json String?
     * @return UpgradeInfoBean?
     */
    private fun getUpgradeExt(json: String?): UpgradeInfoBean? {
        // Returns null for null or empty input, for text that does not start with "{", and when
        // Gson fails to parse it, so callers only need a null check.
        if (!json.isNullOrEmpty()) {
            if (json.startsWith("{")) {
                try {
                    return Gson().fromJson<UpgradeInfoBean>(json, object : TypeToken<UpgradeInfoBean>() {}.type)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }

    private fun requestUpgrade() {
        // Requests a XieyiBean with the argument -10 and treats its content as upgrade JSON.
        // Errors are ignored.
        getMContext().addSub().add(HttpClient.create().getXieyi(-10)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<XieyiBean>(getMContext(), this@MainActivity) {

                    override fun next(t: BaseResponse<XieyiBean>) {
                        t.data?.apply {
                            //升级更新app
                            if (!this.content.isNullOrEmpty()) {
                                try {
                                    // getUpgradeExt already catches its own parse errors; this try
                                    // also covers UpdateAppUtil.checkAndroidO.
                                    val data = this@MainActivity.getUpgradeExt(this.content)
                                    if (data != null) {
                                        UpdateAppUtil.checkAndroidO(getMContext(), data)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }

                    override fun error(errorInfo: String?) {
                    }
                }))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful result for request code 10012 repeats the upgrade check.
        if (resultCode == Activity.RESULT_OK && requestCode == 10012) {
            this@MainActivity.requestUpgrade()
        }

    }

    private fun shimingTipDialog() {
        val isLogin = getMContext().isNoLoginToLogin()
        // When isNoLoginToLogin returns false, the tab bar is returned to lastPosition. The select
        // is posted, so it runs after the tab layout finishes handling the current selection.
        if (!isLogin) tab_layout.post { tab_layout.getTabAt(lastPosition)?.select() }
        // When logged in but the Shiming status is false, the status is refreshed and a dialog is
        // shown. The pager has not moved to publish at this point.
        if (isLogin && !getMContext().sharedPreferences().getShimingStatus()) {
            requestShiming()//每次底部菜单的进来都刷新手机真实（实名）认证状态
            val mDialog = AppTipDialogFragment.newInstance("您好！您还暂未实名，根据工信部有关要求请您先去实名后才能" +
                    "发布信息，感谢您的配合，谢谢！", true, false, "去实名", "取消", R.color.main_color, R.color.black)
            // Confirming opens ShimingxxActivity. Dismissing reselects lastPosition so the tab bar
            // matches the page still showing.
            mDialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    ShimingxxActivity.newInstance(getMContext())
                }

                override fun onDismiss(contentComment: CharSequence) {
                    tab_layout.getTabAt(lastPosition)?.select()
                }
            }
            mDialog.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoActivity.UpdateEvent) {
        // A user-info update event triggers a fresh Shiming status request.
        this.requestShiming()
    }

    /**
     * 保存个人或企业的实名认证状态
     * @param data ShimingRenzhengStatusBean
     */
    internal fun initViewData(data: ShimingRenzhengStatusBean) {
        data.apply {
            // Either status equal to 1 counts. For example, singleStatus 0 with companyStatus 1
            // stores true, and any other pair of values stores false.
            val isRenzheng: Boolean = this.singleStatus == 1 || this.companyStatus == 1
            getMContext().sharedPreferences().setShimingStatus(isRenzheng)
        }
    }


    fun requestShiming() {
        // Sends nothing for logged-out users. On success with data, initViewData stores the flag;
        // errors and null data leave the stored flag unchanged.
        if (getMContext().isLoginOnly()) {
            getMContext().addSub().
                    add(HttpClientInstance().create(object : HttpClientInstance.IHttpMessage {
                        override fun httpMessage(message: String?) {
                        }
                    }).shimingStatus().
                            observeOn(AndroidSchedulers.mainThread()).
                            subscribe(object : HttpObserver<ShimingRenzhengStatusBean>(getMContext(), this@MainActivity) {
                                override fun next(t: BaseResponse<ShimingRenzhengStatusBean>) {
                                    t.data?.let {
                                        initViewData(it)
                                    }
                                }

                                override fun error(errorInfo: String?) {
                                }
                            }))
        }
    }

    /**
     * Holds its activity only weakly, so the listener kept in the companion object does not keep a
     * destroyed activity in memory. Once the activity has been collected, fixes are ignored.
     */
    class LocationListener(activity: MainActivity) : BDAbstractLocationListener() {
        private val weakReference: WeakReference<MainActivity> = WeakReference(activity)
        override fun onReceiveLocation(location: BDLocation?) {
            weakReference.get()?.apply {
                if (location != null) {
                    LogUtil.show(getString(R.string.app_name) + "===返回码===========" +
                            location.locType, "address")
                    //定位类型：61 GPS定位，161 网络定位
                    if (location.locType == BDLocation.TypeGpsLocation || location.locType == BDLocation.TypeNetWorkLocation) {
                        //获取位置描述信息
                        val list = location.poiList
                        // The POI list is only logged here.
                        list?.forEach { poi ->
                            LogUtil.show("====name:" + poi.name + "===id:=" + poi.id + "=====rank:" + poi.rank, "map")
                        }

                        val weidu = location.latitude//纬度
                        val jingdu = location.longitude//经度
                        val addressData = location.addrStr
                        val currentAdd = location.address
                        LogUtil.show("" + getString(R.string.app_name) + "======纬度====" +
                                weidu + "==============经度====" + jingdu +
                                "========返回码===========" + location.locType + "====" + addressData
                                + "==="
                                + currentAdd?.province + "---" + currentAdd?.city + "--" +
                                currentAdd?.district + '-' + currentAdd?.street + '-' +
                                location.locationDescribe + "----" + location.locTypeDescription, "address")

                        // Coordinates and the description are saved before the address is checked.
                        // They therefore update even when address is null and no event is posted.
                        sharedPreferences().setLatitude(weidu)
                        sharedPreferences().setLongitude(jingdu)
                        sharedPreferences().setLocationDesc(location.locationDescribe)
                        currentAdd?.let {
                            // The fallback text is kept unless province, city and district are all
                            // non-empty. Only in that case are the location fields stored and the
                            // text built from province, city, district and street.
                            var addressStrTmp = "北京市"
                            if (!it.province.isNullOrEmpty()) {
                                if (!it.city.isNullOrEmpty()) {
                                    if (!it.district.isNullOrEmpty()) {
                                        sharedPreferences().setProvinceLocation(it.province)
                                        sharedPreferences().setCityLocation(it.city)
                                        sharedPreferences().setDistrictLocation(it.district)
                                        //定位信息首次置入地址
                                        if (sharedPreferences().getCity().isEmpty()) {
                                            // The chosen province, city and district are filled
                                            // from the fix only while no city has been stored, so
                                            // an existing stored city is not overwritten here.
                                            sharedPreferences().setProvince(it.province)
                                            sharedPreferences().setCity(it.city)
                                            sharedPreferences().setDistrict(it.district)
                                        }
                                        addressStrTmp = it.province + it.city + it.district + it.street
                                    }
                                }
                            }
                            val addressStr = addressStrTmp

                            val event = RefreshLocation()
                            // Read back from the preferences written just above, so they match
                            // this fix.
                            event.latitude = sharedPreferences().getLatitude()
                            event.longitude = sharedPreferences().getLongitude()
                            event.address = addressStr
                            event.addressCity = sharedPreferences().getCityLocation()
                            event.city = sharedPreferences().getCityLocation()
                            event.area = sharedPreferences().getDistrictLocation()
                            event.addressTipText = this.addressTipText
                            event.addressTipTextCity = this.addressTipTextCity
                            event.addressDesc = location.locationDescribe
                            EventBus.getDefault().post(event)
                        }
                    } else {
                        // Every locType other than GPS or network ends up here.
                        LogUtil.show("定位失败")

                        val event = RefreshLocation()
                        // Latitude 0.0 makes eventInfo request a new fix. city and area still
                        // carry the last stored location values.
                        event.latitude = 0.0
                        event.longitude = 0.0
                        event.address = ""
                        event.addressTipText = this.addressTipText
                        event.addressDesc = "定位失败"
                        event.addressCity = "定位失败"
                        event.city = sharedPreferences().getCityLocation()
                        event.area = sharedPreferences().getDistrictLocation()
                        event.addressTipTextCity = this.addressTipTextCity
                        EventBus.getDefault().post(event)
                    }
                }
            }
        }
    }
}
