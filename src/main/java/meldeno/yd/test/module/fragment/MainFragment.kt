/*
 * Builds the home tab: a looping banner, two tickers rotated by one main-thread Handler, a
 * four-cell category grid and three MainListFragment pages in a ViewPager. Setup runs once the
 * view exists and the tab is visible, through onCreateView or setUserVisibleHint. It then creates
 * the pages and sends three requests whose observers are handed this fragment. City picks, search
 * keywords and pull-to-refresh all fan out to the pages in mList, and onDestroy clears the Handler
 * and the banner slider.
 */
package meldeno.yd.test.module.fragment

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.design.widget.AppBarLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.adapter.FragmentAdapter
import cn.beldarix.baseframe.base.App
import cn.beldarix.baseframe.base.BaseFragment
import cn.beldarix.baseframe.base.HttpClientInstance
import cn.beldarix.baseframe.basebean.KindInfoBean
import cn.beldarix.baseframe.bean.NotifyListInfoBean
import cn.beldarix.baseframe.bean.ZuxunListInfoBean
import cn.beldarix.baseframe.db.HistoryLitePal
import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.OptionData
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.getCityLocation
import cn.beldarix.baseframe.util.sharedPreferences
import cn.beldarix.baseframe.util.viewSetLayoutParamsMarginFrame
import cn.beldarix.baseframe.widget.TypeFaceEditText
import cn.beldarix.baseframe.widget.TypeFaceTextView
import cn.beldarix.baseframe.widget.pagetrans.ViewPageSlideUtil
import cn.beldarix.baseframe.widget.wheelview.OptionsPickerView
import cn.beldarix.baseframe.widget.xtablayout.XTabLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.MainActivity
import meldeno.yd.test.R
import meldeno.yd.test.module.activity.KindListActivity
import meldeno.yd.test.module.activity.RuzhuMoreActivity
import meldeno.yd.test.module.activity.SearchActivity
import meldeno.yd.test.module.activity.TodayZuxunListActivity
import meldeno.yd.test.widget.LayoutNotifySwitch
import meldeno.yd.test.widget.LayoutZixunSwitch

/**
 * Home tab 首页: banner, notice and crew-call tickers, member categories, and the three recruitment
 * lists (role / crew / extras) filtered by the city picker and the search box.
 */
class MainFragment : BaseFragment() {
    val mListPhoto = ArrayList<KindInfoBean>()
    private val mListKind = ArrayList<KindInfoBean>()
    /**
     * The three list pages in tab order; search, city changes and refresh all act on them.
     */
    private val mList = ArrayList<MainListFragment>()
    private val mListGonggao = ArrayList<NotifyListInfoBean>()
    private val mListZixun = ArrayList<ZuxunListInfoBean>()
    /**
     * Positions currently shown by the two tickers; each is reset to 0 when its list is reloaded.
     */
    private var indexGonggao = 0
    private var indexZixun = 0
    /**
     * Bound to the main looper so switchRunnable can update the ticker views directly.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var viewPageSlideUtil: ViewPageSlideUtil? = null
    private var mOptionData: OptionData? = null
    /**
     * Last picker selection, so the picker reopens on it. All three at zero also lets eventInfo
     * replace the city; picking the first entry at every level also leaves them at zero.
     */
    private var option1 = 0
    private var option2 = 0
    private var option3 = 0

    private val switchRunnable = object : Runnable {
        override fun run() {
            // A list of 0 or 1 entries never advances, so its first entry stays in place. With 3
            // entries and index 2, (2 + 1) % 3 wraps back to 0.
            if (mListGonggao.size > 1) {
                indexGonggao = (indexGonggao + 1) % mListGonggao.size
                val info = mListGonggao[indexGonggao]
                mView.findViewById<LayoutNotifySwitch>(R.id.layout_notify_switch).setViewText(info.title, info.content)
            }
            if (mListZixun.size > 1) {
                indexZixun = (indexZixun + 1) % mListZixun.size
                val info = mListZixun[indexZixun]
                mView.findViewById<LayoutZixunSwitch>(R.id.layout_zixun_switch).setViewText(
                        "剧名：" + (info.dramaName ?: ""), "导演：" + (info.director ?: ""),
                        "主演：" + (info.mainPerformer ?: ""), "拍摄地：" + (info.takeCity ?: ""))
            }
            // Reposts itself, so it repeats every SWITCH_TIME until restartSwitch or onDestroy
            // removes it.
            handler.postDelayed(this, SWITCH_TIME)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_main
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Setup needs the views built, and the isInitRoot check keeps later visibility changes
        // from repeating it.
        if (isInitView && isVisibleToUser && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Covers the case where the tab is already visible when its view is created, since the
        // hint alone is ignored before isInitView holds.
        if (isUserVisible) {
            initRootLayout()
            initData()
        }
        return mView
    }

    override fun initView(mView: View) {
        // The top margin equals the status bar height, so the header sits below it.
        mView.findViewById<FrameLayout>(R.id.header_layout).viewSetLayoutParamsMarginFrame(0, StringUtil.getStatusHeight(mContext), 0, 0)
        val locationText = mView.findViewById<TypeFaceTextView>(R.id.location_text)
        // With no stored city the label shows "全国". initViewpager later reads this text as the
        // pages' starting city.
        locationText.text = mContext.sharedPreferences().getCityLocation().ifEmpty { "全国" }
        mView.findViewById<View>(R.id.location_layout).setOnClickListener(LocationClickListener(mView, this))
        val searchEdit = mView.findViewById<TypeFaceEditText>(R.id.search_edit)
        searchEdit.setOnEditorActionListener(SearchActionListener(mView, this))
        searchEdit.addTextChangedListener(SearchDrawableWatcher(mView, this))
        searchEdit.setOnTouchListener(RectTouchListener(mView, this))
        mView.findViewById<View>(R.id.search_layout).setOnTouchListener(HideKeyboardTouchListener(mView, this))

        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        mContext.initSrlMaterialHeader(srl)
        mContext.initCoordinatorRecycler(srl, mView.findViewById<AppBarLayout>(R.id.appBarLayout), true, false)
        // The spinner is finished right after the requests are sent, not when their results
        // arrive.
        srl.setOnRefreshListener {
            clickBottomRefresh()
            srl.finishRefresh()
        }
        initKindRecycler(mView.findViewById(R.id.recycler_view_kind))
        mView.findViewById<View>(R.id.layout_zixun_switch).setOnClickListener {
            if (!mContext.isFastClick) TodayZuxunListActivity.newInstance(mContext)
        }
    }

    private fun initData() {
        // initViewpager must run after initView, because it reads the city label that initView
        // fills.
        initViewpager()
        requestTopData()
    }

    private fun requestTopData() {
        mContext.addSub().add(HttpClientInstance().create(BannerHttpCallback()).bannerList(0)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(BannerHttpObserver(this, mContext, this)))
        mContext.addSub().add(HttpClientInstance().create(NotifyListHttpMessage()).notifyList(0, 1)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(NotifyListHttpObserver(this, mContext, this)))
        mContext.addSub().add(HttpClientInstance().create(ZuxunHttpMessage()).zuXunList(1)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(ZuxunHttpObserver(this, mContext, this)))
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Does nothing before setup. Only pages currently visible to the user reload; the others
        // keep their data.
        if (isInitRoot) {
            requestTopData()
            mList.forEach {
                if (it.isUserVisible) it.requestData(true)
            }
        }
    }

    private fun initViewpager() {
        mList.clear()
        val titles = arrayListOf("角色演员", "幕后人员", "临时演员")
        val city = mView.findViewById<TypeFaceTextView>(R.id.location_text).text.toString()
        // Types 0, 1 and 2 line up with the three titles above.
        for (type in 0..2) {
            mList.add(MainListFragment.newInstance(type, true, false, city))
        }
        val viewPager = mView.findViewById<ViewPager>(R.id.viewpager)
        // Set to the page count so all three pages stay attached instead of being recreated while
        // swiping.
        viewPager.offscreenPageLimit = mList.size
        viewPager.adapter = FragmentAdapter(childFragmentManager, mList, titles)
        mView.findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(viewPager)
    }

    private fun initKindRecycler(recyclerView: RecyclerView) {
        mListKind.clear()
        // Types 46 to 48 are handed to KindListActivity as the category. Type 0 on "更多" sends the
        // tap to RuzhuMoreActivity instead.
        mListKind.add(KindInfoBean().apply { name = "导演"; type = 46; imgResources = R.drawable.sy_dy })
        mListKind.add(KindInfoBean().apply { name = "剧本"; type = 47; imgResources = R.drawable.sy_jb })
        mListKind.add(KindInfoBean().apply { name = "演员"; type = 48; imgResources = R.drawable.sy_dy2 })
        mListKind.add(KindInfoBean().apply { name = "更多"; type = 0; imgResources = R.drawable.sy_mhry })
        val adapter = KindRecyclerAdapter(mListKind, R.layout.item_main_kind, mListKind)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (mContext.isFastClick) return
                val info = mListKind[position]
                if (info.type == 0) {
                    RuzhuMoreActivity.newInstance(mContext, "入驻更多")
                } else {
                    KindListActivity.newInstance(mContext, info.name, info.type)
                }
            }
        })
        // Four columns, so the four cells fill one row.
        recyclerView.layoutManager = GridLayoutManager(mContext, 4)
        recyclerView.adapter = adapter
    }

    /** Shows the banner; more than one picture gets a wrap copy at each end for endless sliding. */
    fun initViewTop(list: ArrayList<KindInfoBean>) {
        val banners = ArrayList<KindInfoBean>()
        // [A, B, C] becomes [C, A, B, C, A]. One picture gets no copies, and an empty list gives
        // an empty banner.
        if (list.size > 1) banners.add(list[list.size - 1])
        banners.addAll(list)
        if (list.size > 1) banners.add(list[0])
        // Screen width minus a 12dp margin each side, with height two fifths of that. If 12dp is
        // 36px on a 1080px screen, width is 1008 and height 2016 / 5 = 403 after integer division.
        val width = App.getDisplayW() - StringUtil.dp2px(12f) * 2
        val height = width * 2 / 5
        val pager = mView.findViewById<ViewPager>(R.id.viewpager_main_top)
        // The old slider's callbacks are removed before replacing it, so a reload leaves only one
        // slider running.
        viewPageSlideUtil?.removeAllCallback()
        viewPageSlideUtil = ViewPageSlideUtil(mContext, pager, banners, BannerAddViewListener(this, banners, width, height),
                mView.findViewById<LinearLayout>(R.id.point_layout_main_top))
        pager.adapter = viewPageSlideUtil!!.SlideViewPagerAdapter()
        viewPageSlideUtil!!.setPoint(false)
    }

    fun initGonggaoData(list: List<NotifyListInfoBean>?) {
        mListGonggao.clear()
        // A null list is treated as empty.
        list?.let { mListGonggao.addAll(it) }
        indexGonggao = 0
        val layout = mView.findViewById<LayoutNotifySwitch>(R.id.layout_notify_switch)
        if (mListGonggao.isEmpty()) {
            layout.setCurrentView("暂无公告", "")
        } else {
            layout.setCurrentView(mListGonggao[0].title, mListGonggao[0].content)
        }
        // Restarting gives the first entry a full SWITCH_TIME on screen. Both tickers share
        // switchRunnable, so this also resets the notice ticker's timing.
        restartSwitch()
    }

    fun initZixunData(list: List<ZuxunListInfoBean>?) {
        mListZixun.clear()
        list?.let { mListZixun.addAll(it) }
        indexZixun = 0
        val layout = mView.findViewById<LayoutZixunSwitch>(R.id.layout_zixun_switch)
        if (mListZixun.isEmpty()) {
            layout.setCurrentView("暂无组讯", "", "", "")
        } else {
            val info = mListZixun[0]
            layout.setCurrentView("剧名：" + (info.dramaName ?: ""), "导演：" + (info.director ?: ""),
                    "主演：" + (info.mainPerformer ?: ""), "拍摄地：" + (info.takeCity ?: ""))
        }
        restartSwitch()
    }

    private fun restartSwitch() {
        // Removing before posting leaves at most one pending switchRunnable, even with both init
        // methods calling this.
        handler.removeCallbacks(switchRunnable)
        handler.postDelayed(switchRunnable, SWITCH_TIME)
    }

    /** City picker: the chosen city filters the three lists ("全国" means no filter). */
    fun showChoose(textView: TextView) {
        AppUtil.hideInput(mContext as Activity)
        // OptionData is made once and reused, but getAreaList runs on every open.
        if (mOptionData == null) mOptionData = OptionData()
        mOptionData?.run {
            getAreaList(mContext)
            AppUtil.initCityPickView(mContext, option1, option2, option3, areaList1, areaList2, null,
                    object : OptionsPickerView.OnOptionsSelectListener {
                        override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, unUseInt: Int, unUseView: View?) {
                            option1 = options1
                            option2 = options2
                            option3 = options3
                            // The city comes from the first two levels only; options3 is stored
                            // but not used for the name.
                            val city = areaList2[options1][options2].name
                            textView.text = city
                            // Every page reloads with the new city whether visible or not, unlike
                            // refresh.
                            mList.forEach { it.requestData(city) }
                        }
                    }).show()
        }
    }

    /** A touch on the clear icon at the right of the box empties it. */
    fun setRect(editText: EditText, event: MotionEvent) {
        val rect = Rect()
        editText.getLocalVisibleRect(rect)
        // left becomes the visible width minus 48dp, so only the rightmost 48dp counts. At 300px
        // wide with 48dp as 144px, touches with x of 156 or more clear the box.
        rect.left = rect.right - rect.left - StringUtil.dp2px(48f)
        if (rect.contains(event.x.toInt(), event.y.toInt())) {
            editText.setText("")
        }
    }

    fun setDrawable(mContext: Context, editText: EditText, rightResource: Int) {
        // An emptied box hides the clear icon and runs search(""), so pages holding an old keyword
        // reload unfiltered.
        if (editText.length() < 1) {
            editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            search("")
        } else {
            editText.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.resources.getDrawable(rightResource), null)
            editText.compoundDrawablePadding = StringUtil.dp2px(6f)
        }
    }

    /** Keeps the keyword in the search history (at most MAX_HISTORY) and searches the three lists. */
    fun insertHistory(keyword: String) {
        // An empty keyword is not stored, but search still runs with it.
        if (keyword.isNotEmpty()) {
            val bean = HistoryLitePal()
            bean.keyword = keyword
            bean.type = SearchActivity.TYPE_ALL
            bean.time = System.currentTimeMillis().toString()
            // Reads all-type history newest first. With MAX_HISTORY or more rows, rows sharing the
            // oldest time are deleted before the new one is saved, so ten entries stay at ten. The
            // save happens in the async callback, after search has already started.
            LitePal.where("type=?", SearchActivity.TYPE_ALL.toString()).order("time desc")
                    .findAsync(HistoryLitePal::class.java)
                    .listen { result ->
                        if (result != null && result.size >= MAX_HISTORY) {
                            LitePal.deleteAll(HistoryLitePal::class.java, "time=?", result[result.size - 1].time)
                        }
                        bean.saveOrUpdate()
                    }
        }
        search(keyword)
    }

    private fun search(keyword: String) {
        mList.forEach {
            // Only pages whose keyword differs reload, so repeating the same search sends no
            // request.
            if (it.keyWord != keyword) {
                it.keyWord = keyword
                it.requestSearchData(true)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MainActivity.RefreshLocation) {
        // Applies only after setup and while the picker selection is all zero. An empty stored
        // city leaves the label unchanged.
        if (isInitRoot && option1 == 0 && option2 == 0 && option3 == 0) {
            val city = mContext.sharedPreferences().getCityLocation()
            if (city.isNotEmpty()) mView.findViewById<TypeFaceTextView>(R.id.location_text).text = city
        }
    }

    override fun onDestroy() {
        // Drops the pending ticker runnable so it no longer touches this fragment's views after
        // destruction.
        handler.removeCallbacksAndMessages(null)
        viewPageSlideUtil?.removeAllCallback()
        super.onDestroy()
    }

    companion object {
        /**
         * Ticker interval in milliseconds.
         */
        private const val SWITCH_TIME = 3000L
        /**
         * History cap used by insertHistory.
         */
        private const val MAX_HISTORY = 10
        fun newInstance(): MainFragment {
            return MainFragment()
        }
    }
}
