/*
 * Shows one listing's details from a ZuxunListInfoBean: a title, two image carousels, a six-row
 * label/value list, a schedule line that only VIP users can open, and a button that starts map
 * navigation. Callers use newInstance, which puts the ids and title in Intent extras and hands the
 * bean over as a sticky EventBus event, not as an extra. eventInfo stores the bean in info, and
 * initView fills the views only if info is already set when it runs. The first carousel's helper
 * is kept in viewPageSlideUtil, and onResume, onPause and onDestroy start, stop and clear its
 * posted runnables. onStart clears every sticky event, and onDestroy posts the bean again when the
 * activity is being recreated.
 */
package meldeno.yd.test.module.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.base.App
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.basebean.BaseDataBean
import cn.beldarix.baseframe.bean.ZuxunListInfoBean
import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.EventBusUtil
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.MainViewHolder
import cn.beldarix.baseframe.util.MapNaviUtils
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.getVipStatus
import cn.beldarix.baseframe.util.sharedPreferences
import cn.beldarix.baseframe.util.setImageURLRound
import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.util.toYearMonthDayVip
import cn.beldarix.baseframe.util.viewSetLayoutParamsWh
import cn.beldarix.baseframe.widget.TypeFaceTextView
import cn.beldarix.baseframe.widget.imagepick.MyImagePreviewActivity
import cn.beldarix.baseframe.widget.pagetrans.ViewPageSlideUtil
import com.lzy.ninegrid.ImageInfo
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.chat.ChatActivity
import meldeno.yd.test.module.chat.MapSelectTipDialogFragment
import meldeno.yd.test.module.dialog.AppTipDialogFragment
import meldeno.yd.test.widget.LayoutTitleWithContent

/**
 * 组讯详情
 */
class ZuxunDetailActivity : AppBaseActivity() {
    /**
     * Adapter over mListGrid, created in initView before initListData can call
     * notifyDataSetChanged on it.
     */
    private lateinit var mAdapterGrid: BaseRecyclerAdapter<BaseDataBean>
    /**
     * Comes from the "objectId" extra; initViewData replaces it with the bean's id.
     */
    private var objectId: Int = 0//id
    /**
     * Comes from the "userId" extra and is later replaced by the bean's userId; the chat button
     * uses whatever value it holds at click time.
     */
    private var userId: Int = 0//id
    /**
     * Set only by initViewTop, so it stays null when no bean arrived; every lifecycle call on it
     * uses ?. for that reason.
     */
    private var viewPageSlideUtil: ViewPageSlideUtil? = null//顶部
    private var title: String = ""//标题
    private var isExpand = true//是否展开

    /**
     * Filled only by eventInfo; when it is null, initView leaves every data view empty.
     */
    private var info: ZuxunListInfoBean? = null

    /**
     * Shared with the grid adapter, which reads it by position, so this list must be changed in
     * place and followed by a notify call.
     */
    private val mListGrid = ArrayList<BaseDataBean>()

    companion object {
        // The bean is posted before startActivity so the new instance can receive it as a sticky
        // event. A null bean posts nothing, and the screen then shows only the extras' title.
        fun newInstance(mContext: Context, objectId: Int, userId: Int, title: String, info: ZuxunListInfoBean?) {
            if (info != null) {
                EventBusUtil.postSticky(KindInfoEvent().also { it.info = info })
            }
            val intent = Intent(mContext, ZuxunDetailActivity::class.java)
                .putExtra("objectId", objectId)
                .putExtra("title", title)
                .putExtra("userId", userId)
            mContext.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_zuxun_detail
    }

    override fun getEmptyLayout(): View {
        return findViewById<FrameLayout>(R.id.root_layout)
    }

    /**
     * Carries the bean between screens; the sticky subscription here and the posts in newInstance
     * and onDestroy all use this type.
     */
    class KindInfoEvent {
        var info: ZuxunListInfoBean? = null
    }

    /**
     * Sticky with ThreadMode.MAIN, so the latest posted event is handed over on the main thread
     * even though it was posted before this screen existed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: KindInfoEvent) {
        this.info = event.info
    }

    /**
     * Runs after onCreate, when initView has already read info.
     */
    override fun onStart() {
        super.onStart()
        // Removes every sticky event, not only this one, so an old bean is not handed to the next
        // screen that subscribes.
        EventBusUtil.removeAllSticky()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The current field value, 0, is the default when the extra is missing.
        objectId = intent.getIntExtra("objectId", objectId)
        userId = intent.getIntExtra("userId", userId)
        title = intent.getStringExtra("title")
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Restarts the first carousel's auto-scroll each time the screen becomes visible again.
        removeAndPostRunnable()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the carousel's pending runnables.
        removeAllCallback()
        // Hands the bean on to the instance recreated after a configuration change.
        if (isChangingConfigurations && info != null) {
            EventBusUtil.postSticky(KindInfoEvent().also { it.info = info })
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops auto-scroll while the screen is not in the foreground; onResume posts it again.
        removeRunnable()
    }

    override fun onStop() {
        super.onStop()
    }


    override fun initView() {
        findViewById<TypeFaceTextView>(R.id.biaoti_text).text = title
        findViewById<ImageButton>(R.id.more_img).setImageResource(R.drawable.dy_yl)
        findViewById<ImageButton>(R.id.more_img).visibility = View.VISIBLE
        // The button's icon and visibility are set in code here, and a click opens a chat with the
        // poster's userId.
        findViewById<ImageButton>(R.id.more_img).setOnClickListener {
            // Ignores repeated taps that come too close together, so at most one chat screen
            // opens.
            if (isFastClick()) {
                return@setOnClickListener
            }
            ChatActivity.newInstance(mContext, "", userId.toString())
        }
        StringUtil.setFullScreenAndMargin(immersionBar, mContext, findViewById(R.id.header_layout))

        //刷新控件
        findViewById<SmartRefreshLayout>(R.id.srl).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData()
        }

        //顶部
        val viewPagerW = App.displayW
        // Both banner frames get the full screen width and 1/1.3 of it as height, for example 1080
        // px wide gives (1080 / 1.3).toInt() = 830 px. This sizing happens before any data is
        // loaded.
        val viewPagerH = (viewPagerW / 1.3f).toInt()
        findViewById<FrameLayout>(R.id.viewpager_layout_main_top).viewSetLayoutParamsWh(viewPagerW, viewPagerH)
        findViewById<FrameLayout>(R.id.viewpager_layout_main_top2).viewSetLayoutParamsWh(viewPagerW, viewPagerH)

        //列表数据
        mAdapterGrid = initMainRecyclerAdapterGrid(mContext, findViewById(R.id.recycler_view_grid), mListGrid)//网格

        // Only a bean received through the sticky event fills the views.
        info?.let {
            initViewData(it)
        }


        initData()
    }

    //设置显示数据
    private fun initListData(info: ZuxunListInfoBean) {
        // Clearing first means calling this again replaces the rows instead of adding a second
        // set.
        mListGrid.clear()
        // The labels are matched to nameList by index. forEachIndexed walks contentList and reads
        // the other two arrays at the same index, so all three arrays must keep the same length.
        val contentList = arrayOf("剧" + getString(R.string.empty_text_one) + getString(R.string.empty_text_one) + "名:", "导" + getString(R.string.empty_text_one) + getString(R.string.empty_text_one) + "演:", "领衔主演:", "影视类型:", "今日拍摄演员:", "拍摄地点:")
        // Null bean fields become empty strings, so each row still shows its label.
        val nameList = arrayOf(info.dramaName ?: "", info.director ?: "", info.mainPerformer ?: "", info.movieTypeName ?: "", info.toDayPerformer ?: "", info.takeCity ?: "")
        // Each row takes one span; with the grid's single column, every row fills the full width.
        val spanList = arrayOf(1, 1, 1, 1, 1, 1)
        contentList.forEachIndexed { index, _ ->
            mListGrid.add(BaseDataBean().also { base1 ->
                base1.titleBase = contentList[index]
                base1.contentBase = nameList[index]
                base1.spanSizeBase = spanList[index]
            })
        }
        mAdapterGrid.notifyDataSetChanged()

    }

    //数据
    private fun initData() {
    }


    //重试
    override fun retry() {
        super.retry()
        requestData()
    }

    private fun initViewData(info: ZuxunListInfoBean) {
        // Bean values replace the values from the extras, so later clicks use the bean's ids.
        objectId = info.id
        userId = info.userId
        // Keeps the title from the extras when dramaName is null.
        title = info.dramaName ?: title
        findViewById<TypeFaceTextView>(R.id.biaoti_text).text = title

        //图片轮播
        initViewTop(mContext, StringUtil.getPhotoRealList(info.photo))
        initViewTop2(mContext, StringUtil.getPhotoRealList(info.tripAnnounceUrl))

        initListData(info)//设置跟多信息

        // The schedule layout is shown only when the stored VIP status is not 0. Status 0 opens
        // the VIP screen instead and leaves the schedule hidden.
        findViewById<TypeFaceTextView>(R.id.dianjichakan).setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            if (sharedPreferences(mContext).getVipStatus() == 0) {
                VipInfoActivity.newInstance(mContext)//会员
                return@setOnClickListener
            }
            findViewById<LinearLayout>(R.id.paishe_xingcheng_layout).visibility = View.VISIBLE
        }

        // Builds the date, then "start-end", then the trip address.
        findViewById<TypeFaceTextView>(R.id.paishexingcheng_text).text =
                info.createTime.toYearMonthDayVip() + " " + info.tripStartTimeStr + "-" + info.tripEndTimeStr + "，" + info.tripTakeAddress
        findViewById<TypeFaceTextView>(R.id.daohang_text).setOnClickListener {
            openMap(info)
        }
    }

    //地图
    private fun openMap(info: ZuxunListInfoBean) {
        if (mContext.isFastClick()) {
            return
        }
        val dialog = MapSelectTipDialogFragment.newInstance()
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onDismissClick(type: Int) {
                when (type) {
                    1 -> {//百度
                        if (MapNaviUtils.isBaiduMapInstalled()) {
                            MapNaviUtils.openBaiDuNavi(mContext, 0, 0, null, info.tripLat, info.tripLon, info.tripTakeAddress ?: "")
                        } else {
                            AppTipDialogFragment.newInstance("还未安装百度地图！\n是否下载百度地图？").also { dialog2 ->
                                dialog2.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                                    override fun onConfirmClick() {
                                        // Opening the page can throw, for example when no app can
                                        // handle the VIEW intent; the catch turns that into a
                                        // toast instead of a crash.
                                        try {
                                            val uri = Uri.parse("http://map.baidu.com/zt/client/index/")
                                            Intent(Intent.ACTION_VIEW, uri).also {
                                                mContext.startActivity(it)
                                                mContext.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            mContext.showToast("链接地址错误")
                                        }
                                    }
                                }
                            }.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                        }
                    }
                    //高德
                    2 -> {
                        if (MapNaviUtils.isGdMapInstalled()) {
                            MapNaviUtils.openGaoDeNavi(mContext, 0, 0, null, info.tripLat, info.tripLon, info.tripTakeAddress ?: "")
                        } else {
                            AppTipDialogFragment.newInstance("还未安装高德地图！\n是否下载高德地图？").also { dialog2 ->
                                dialog2.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                                    override fun onConfirmClick() {
                                        try {
                                            val uri = Uri.parse("http://www.autonavi.com/")
                                            Intent(Intent.ACTION_VIEW, uri).also {
                                                mContext.startActivity(it)
                                                mContext.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            mContext.showToast("链接地址错误")
                                        }
                                    }
                                }
                            }.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                        }
                    }
                }
            }
        }
        // The same fast-click guard at the top stops the picker from opening twice.
        dialog.show(supportFragmentManager, MapSelectTipDialogFragment::class.java.name)
    }

    //请求
    private fun requestData() {
    }

    //网格RecyclerAdapter
    private fun initMainRecyclerAdapterGrid(baseActivity: BaseActivity, mRecycler: RecyclerView, list: ArrayList<BaseDataBean>): BaseRecyclerAdapter<BaseDataBean> {
        // With nested scrolling turned off, the list moves together with its scrolling parent.
        mRecycler.setNestedScrollingEnabled(false)
        //给RecyclerView添加适配器
        val adapter: BaseRecyclerAdapter<BaseDataBean> = object : BaseRecyclerAdapter<BaseDataBean>(R.layout.item_main_detail, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            // Each row sets both texts of its LayoutTitleWithContent from the bean at that
            // position.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val info = list[position]
                    holder.itemView.apply {
                        findViewById<LayoutTitleWithContent>(R.id.layout_title_content).getContentText().text = info.contentBase
                        findViewById<LayoutTitleWithContent>(R.id.layout_title_content).getTitleText().text = info.titleBase
                    }
                }
            }

        }

        // A span count of 1 makes the grid a single vertical column.
        val manager = GridLayoutManager(baseActivity, 1)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val bean = list[position]
                return 1
            }
        }
        manager.orientation = GridLayoutManager.VERTICAL
        // With change duration 0, notifyDataSetChanged redraws the rows with no cross-fade.
        mRecycler.itemAnimator.changeDuration = 0
        mRecycler.layoutManager = manager
        mRecycler.adapter = adapter
        return adapter
    }

    /**
     * 顶部轮播图 动态设置
     */
    private fun initViewTop(mContext: BaseActivity, mListBanner: ArrayList<String>): ViewPageSlideUtil {
        //顶部
        val viewPagerW = App.displayW
        val viewPagerH = (viewPagerW / 1.3f).toInt()
        findViewById<FrameLayout>(R.id.viewpager_layout_main_top).viewSetLayoutParamsWh(viewPagerW, viewPagerH)
        // Pads the list so the carousel can wrap around. For [A,B,C], the last item goes to the
        // front, giving [C,A,B,C], and then the item now at index 1 goes to the end, giving
        // [C,A,B,C,A]. Lists of 0 or 1 items are left as they are.
        if (mListBanner.size > 1) {
            mListBanner.add(0, mListBanner[mListBanner.size - 1])
            mListBanner.add(mListBanner.size, mListBanner[1])
        }
        //轮播图
        val help = ViewPageSlideUtil(mContext, findViewById(R.id.viewpager_main_top), mListBanner, object : ViewPageSlideUtil.AddViewListener {
            override fun addView(position: Int): View {
                val view = LayoutInflater.from(mContext).inflate(R.layout.item_banner_shop, null)
                val url = mListBanner[position]
                view.findViewById<ImageView>(R.id.image_banner).setImageURLRound(url, 0, true, viewPagerW, viewPagerH)
                view.findViewById<ImageView>(R.id.image_banner).setOnClickListener {
                    if (mContext.isFastClick()) {
                        return@setOnClickListener
                    }
                    val listImgInfo = ArrayList<ImageInfo>()
                    mListBanner.forEachIndexed { index, data ->
                        if (mListBanner.size <= 1 || (index != 0 && index != mListBanner.size - 1)) {
                            val imageInfo = ImageInfo()
                            imageInfo.bigImageUrl = data
                            imageInfo.thumbnailUrl = data
                            // Every entry records the clicked banner's size and window position,
                            // so the preview starts from the on-screen banner.
                            imageInfo.imageViewWidth = view.findViewById<ImageView>(R.id.image_banner).width
                            imageInfo.imageViewHeight = view.findViewById<ImageView>(R.id.image_banner).height
                            val points = IntArray(2)
                            view.findViewById<ImageView>(R.id.image_banner).getLocationInWindow(points)
                            imageInfo.imageViewX = points[0]
                            // Window Y minus the status bar height gives a position below the
                            // status bar.
                            imageInfo.imageViewY = points[1] - AppUtil.getStatusBar(mContext)
                            listImgInfo.add(imageInfo)
                        }
                    }
                    // Logs the same real index that is passed as CURRENT_ITEM below.
                    LogUtil.show("=====点击position:" + position + "=====实际position:" + if (position == 0) {
                        listImgInfo.size - 1
                    } else if (position == mListBanner.size - 1) {
                        0
                    } else {
                        position - 1
                    }, "position")
                    val intent = Intent(mContext, MyImagePreviewActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("IMAGE_INFO", listImgInfo)
                    // Converts a padded position to a real index. With [C,A,B,C,A]: position 0
                    // (the copy of C) gives 2, position 4 (the copy of A) gives 0, and position 2
                    // (B) gives 1.
                    bundle.putInt("CURRENT_ITEM", if (position == 0) {
                        listImgInfo.size - 1
                    } else if (position == mListBanner.size - 1) {
                        0
                    } else {
                        position - 1
                    })
                    intent.putExtras(bundle)
                    mContext.startActivity(intent)
                    // Passing 0, 0 turns off the default transition.
                    mContext.overridePendingTransition(0, 0)
                }
                return view
            }

            // Each indicator dot is 6 dp square with a 4 dp left margin, and it starts selected
            // when its index equals lastPosition.
            override fun initPointParams(index: Int, lastPosition: Int): ImageView {
                val pointImage = ImageView(mContext)
                pointImage.setBackgroundResource(R.drawable.shape_point_selector_line)
                val params = LinearLayout.LayoutParams(StringUtil.dp2px(6f), StringUtil.dp2px(6f))
                pointImage.isSelected = index == lastPosition
                params.leftMargin = StringUtil.dp2px(4f)
                pointImage.layoutParams = params
                return pointImage
            }

            // The size stays 6 dp whether or not isSelect is set.
            override fun selectPointParams(params: ViewGroup.LayoutParams, isSelect: Boolean): ViewGroup.LayoutParams {
                params.apply {
                    width = StringUtil.dp2px(6f)
                    height = StringUtil.dp2px(6f)
                    return this
                }
            }

        }, findViewById(R.id.point_layout_main_top))
        // The adapter is the helper's own inner class, which uses the listener above to build each
        // page.
        findViewById<ViewPager>(R.id.viewpager_main_top).adapter = help.SlideViewPagerAdapter()
        help.setPoint()
        // Only this first helper is stored, so the lifecycle pause, resume and clear calls affect
        // only this carousel.
        viewPageSlideUtil = help
        return help
    }

    /**
     * Works like initViewTop, but for the trip announcement images, using the second pager and dot
     * row. Its helper is not stored, so the lifecycle methods never reach it.
     */
    private fun initViewTop2(mContext: BaseActivity, mListBanner: ArrayList<String>) {
        //顶部
        val viewPagerW = App.displayW
        val viewPagerH = (viewPagerW / 1.3f).toInt()
        findViewById<FrameLayout>(R.id.viewpager_layout_main_top2).viewSetLayoutParamsWh(viewPagerW, viewPagerH)
        if (mListBanner.size > 1) {
            mListBanner.add(0, mListBanner[mListBanner.size - 1])
            mListBanner.add(mListBanner.size, mListBanner[1])
        }
        //轮播图
        val help = ViewPageSlideUtil(mContext, findViewById(R.id.viewpager_main_top2), mListBanner, object : ViewPageSlideUtil.AddViewListener {
            override fun addView(position: Int): View {
                val view = LayoutInflater.from(mContext).inflate(R.layout.item_banner_shop, null)
                val url = mListBanner[position]
                view.findViewById<ImageView>(R.id.image_banner).setImageURLRound(url, 0, true, viewPagerW, viewPagerH)
                view.findViewById<ImageView>(R.id.image_banner).setOnClickListener {
                    if (mContext.isFastClick()) {
                        return@setOnClickListener
                    }
                    val listImgInfo = ArrayList<ImageInfo>()
                    mListBanner.forEachIndexed { index, data ->
                        if (mListBanner.size <= 1 || (index != 0 && index != mListBanner.size - 1)) {
                            val imageInfo = ImageInfo()
                            imageInfo.bigImageUrl = data
                            imageInfo.thumbnailUrl = data
                            imageInfo.imageViewWidth = view.findViewById<ImageView>(R.id.image_banner).width
                            imageInfo.imageViewHeight = view.findViewById<ImageView>(R.id.image_banner).height
                            val points = IntArray(2)
                            view.findViewById<ImageView>(R.id.image_banner).getLocationInWindow(points)
                            imageInfo.imageViewX = points[0]
                            imageInfo.imageViewY = points[1] - AppUtil.getStatusBar(mContext)
                            listImgInfo.add(imageInfo)
                        }
                    }
                    LogUtil.show("=====点击position:" + position + "=====实际position:" + if (position == 0) {
                        listImgInfo.size - 1
                    } else if (position == mListBanner.size - 1) {
                        0
                    } else {
                        position - 1
                    }, "position")
                    val intent = Intent(mContext, MyImagePreviewActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("IMAGE_INFO", listImgInfo)
                    bundle.putInt("CURRENT_ITEM", if (position == 0) {
                        listImgInfo.size - 1
                    } else if (position == mListBanner.size - 1) {
                        0
                    } else {
                        position - 1
                    })
                    intent.putExtras(bundle)
                    mContext.startActivity(intent)
                    mContext.overridePendingTransition(0, 0)
                }
                return view
            }

            override fun initPointParams(index: Int, lastPosition: Int): ImageView {
                val pointImage = ImageView(mContext)
                pointImage.setBackgroundResource(R.drawable.shape_point_selector_line)
                val params = LinearLayout.LayoutParams(StringUtil.dp2px(6f), StringUtil.dp2px(6f))
                pointImage.isSelected = index == lastPosition
                params.leftMargin = StringUtil.dp2px(4f)
                pointImage.layoutParams = params
                return pointImage
            }

            override fun selectPointParams(params: ViewGroup.LayoutParams, isSelect: Boolean): ViewGroup.LayoutParams {
                params.apply {
                    width = StringUtil.dp2px(6f)
                    height = StringUtil.dp2px(6f)
                    return this
                }
            }

        }, findViewById(R.id.point_layout_main_top2))
        findViewById<ViewPager>(R.id.viewpager_main_top2).adapter = help.SlideViewPagerAdapter()
        help.setPoint(false)
    }

    //移除所有回调
    private fun removeAllCallback() {
        //所有未执行的runnable都不会被执行了，activity可以释放了
        viewPageSlideUtil?.removeAllCallback()
    }

    /**
     * Called from onPause.
     */
    private fun removeRunnable() {
        viewPageSlideUtil?.removeRunnable()
    }

    /**
     * Called from onResume.
     */
    private fun removeAndPostRunnable() {
        viewPageSlideUtil?.removeAndPostRunnable()
    }
}
