/*
 * Shows a detail page for one RuzhuInfoBean: a photo slider, a one-column list of label/value
 * rows, and two text-and-image sections. The bean does not travel in the Intent. newInstance posts
 * it as a sticky KindInfoEvent and then starts the activity, and eventInfo stores it in info.
 * initView then calls initViewData only if info is already set at that point. initViewData fills
 * the title, builds the slider through initViewTop, and fills the rows through initListData. The
 * slider's auto-scroll is stopped in onPause and onDestroy and restarted in onResume, through the
 * nullable viewPageSlideUtil.
 */
package meldeno.yd.test.module.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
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
import cn.beldarix.baseframe.basebean.BaseDataBean
import cn.beldarix.baseframe.bean.RuzhuInfoBean
import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.EventBusUtil
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.MainViewHolder
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.clickSinglePhoto
import cn.beldarix.baseframe.util.setImageURLRound
import cn.beldarix.baseframe.util.viewSetLayoutParamsWh
import cn.beldarix.baseframe.widget.TypeFaceTextView
import cn.beldarix.baseframe.widget.imagepick.MyImagePreviewActivity
import cn.beldarix.baseframe.widget.pagetrans.ViewPageSlideUtil

import com.lzy.ninegrid.ImageInfo

import kotlinx.android.synthetic.main.activity_kind_detail.*

import kotlin.math.abs

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.chat.ChatActivity
import meldeno.yd.test.widget.LayoutTitleWithContent

/**
 * Only the type, objectId, userId and title extras come through the Intent. Everything else on
 * screen comes from the bean delivered by the sticky event.
 */
class KindDetailActivity : AppBaseActivity() {
    /**
     * Stays null until initViewTop runs, which only happens when a bean was delivered. That is why
     * every lifecycle helper below checks it for null first.
     */
    private var viewPageSlideUtil: ViewPageSlideUtil? = null
    private var objectId: Int = 0
    private var userId: Int = 0
    /**
     * Chooses the row labels and the bean fields shown in initListData. It defaults to 0 when the
     * extra is missing, which falls into the else branch.
     */
    private var type: Int = 0
    /**
     * Records whether the app bar was last seen fully expanded, so the collapse and expand logs
     * fire once per change rather than on every scroll offset.
     */
    private var isExpand: Boolean = true
    private var title = ""

    //全部数据
    private var info: RuzhuInfoBean? = null
    //下面的grid
    //adapter
    private lateinit var mAdapterGrid: BaseRecyclerAdapter<BaseDataBean>
    /**
     * The adapter holds this exact list, so initListData clears and refills it in place and then
     * notifies, rather than replacing it.
     */
    private val mListGrid = ArrayList<BaseDataBean>()

    override fun getLayoutId(): Int {
        return R.layout.activity_kind_detail
    }

    override fun getEmptyLayout(): View {
        return findViewById<FrameLayout>(R.id.root_layout)
    }

    /**
     * Sticky, so it receives an event posted before this activity subscribed, such as the one from
     * newInstance. It only stores the bean; drawing happens in initView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: KindInfoEvent) {
        this.info = event.info
    }

    override fun onStart() {
        super.onStart()
        // Clears sticky events once this screen is started, so a later subscriber is not handed
        // the same bean again.
        EventBusUtil.removeAllSticky()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each integer extra falls back to the field's current value, 0, when absent.
        type = intent.getIntExtra("type", type)
        objectId = intent.getIntExtra("objectId", objectId)
        userId = intent.getIntExtra("userId", userId)
        title = intent.getStringExtra("title")
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Restarts the slider's auto-scroll that onPause stopped.
        removeAndPostRunnable()
    }

    override fun onDestroy() {
        super.onDestroy()
        removeAllCallback()
        // Hands the bean on to the instance recreated after a configuration change.
        if (isChangingConfigurations && info != null) {
            EventBusUtil.postSticky(KindInfoEvent().also { it.info = info })
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the slider's scheduled scrolling while the screen is not in front.
        removeRunnable()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun initView() {
        findViewById<TypeFaceTextView>(R.id.biaoti_text).text = title

        findViewById<ImageButton>(R.id.more_img).setImageResource(R.drawable.dy_yl)
        findViewById<ImageButton>(R.id.more_img).visibility=View.VISIBLE
        // Opens ChatActivity with the current userId. initViewData may have replaced that value
        // with the bean's userId, and isFastClick drops rapid repeat taps.
        findViewById<ImageButton>(R.id.more_img).setOnClickListener {
            if (!isFastClick()){
                ChatActivity.newInstance(mContext,"",userId.toString())

            }
        }

        StringUtil.setFullScreenAndMargin(immersionBar, mContext, header_layout)
        // Makes the toolbar 48dp plus the status bar height, to go with the full-screen setup on
        // the line above.
        viewSetLayoutParamsWh(
            toolbar, LinearLayout.LayoutParams.MATCH_PARENT,
            StringUtil.dp2px(48f) + StringUtil.getStatusHeight(mContext)
        )

        // Pull-to-refresh is turned off, so the listener is attached but not triggered by a user
        // pull.
        srl.setEnableRefresh(false)
        srl.setOnRefreshListener {
            requestData()
        }
        // verticalOffset is 0 when expanded and goes down to -totalScrollRange when collapsed.
        appBarLayout.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            LogUtil.show("=======verticalOffset=====$verticalOffset=======", "offset")
            // Header alpha is |offset| / range. For example, an offset of -150 with a range of 300
            // gives 0.5, and full collapse gives 1.
            header_bg_layout.setBackgroundColor(
                StringUtil.changeColorAlpha(
                    resources.getColor(R.color.main_color),
                    abs((verticalOffset * 1.0f)) / appBarLayout.totalScrollRange
                )
            )
            // Collapse counts as complete only when the remaining range reaches zero. Any smaller
            // offset counts as expanded.
            if (appBarLayout.totalScrollRange - abs(verticalOffset) <= 0) {
                if (isExpand) {
                    isExpand = false
                    LogUtil.show("完全折叠", "expand")
                }
            } else {
                if (!isExpand) {
                    isExpand = true
                    LogUtil.show("展开", "expand")
                }
            }
        }
        val qualityWidth = App.displayW
        // The slider height is the width divided by 1.3, cut to an int. For example, a width of
        // 1080 gives 830. initViewTop applies the same sizing again.
        val qualityHeight = (qualityWidth / 1.3f).toInt()
        viewSetLayoutParamsWh(
            viewpager_layout_main_top,
            qualityWidth,
            qualityHeight
        )
        mAdapterGrid = initMainRecyclerAdapterGrid(
            mContext,
            recycler_view_grid, mListGrid
        )
        // Only draws content if the sticky event has already set info by this point in onCreate.
        // Otherwise the page stays unfilled.
        if (null != info) {

            initViewData(info!!)
        }

        initData()
    }

    /**
     * Builds three arrays by index (labels, values, span sizes), which must be the same length,
     * and turns them into BaseDataBean rows. Each branch sets its own section headings.
     */
    private fun initListData(info: RuzhuInfoBean) {
        mListGrid.clear()
        var mListTemp: Array<String>
        var mListTemp1: Array<String>
        var mListTemp2: Array<Int>

        // Types 48, 46 and 49 give six, six and eight personal rows. Type 47 gives eight rows with
        // different headings. Any other value takes the else branch, which hides the second
        // section.
        when (type) {
            48 -> {
                gerenjianjie_tip_text.text = "个人简介"
                congyijianjie_tip_text.text = "从艺简介"
                mListTemp = arrayOf(
                    "姓" + getString(R.string.empty_text_one) + getString(R.string.empty_text_one) + "名:",
                    "职" + getString(R.string.empty_text_one) + getString(R.string.empty_text_one) + "业:",
                    "籍" + getString(R.string.empty_text_one) + getString(R.string.empty_text_one) + "贯:",
                    "演员类型:",
                    "参与作品:",
                    "工作状态:")
                mListTemp1 = Array(mListTemp.size, { "" })
                mListTemp1[0] = info?.name ?: ""
                mListTemp1[1] = info?.occupation ?: ""
                mListTemp1[2] = info?.nativePlace ?: ""
                mListTemp1[3] = info?.performerType ?: ""
                mListTemp1[4] = info?.works ?: ""
                // Only a workStatus of exactly 0 picks the first message. Any other value, or a
                // null status, picks the second.
                mListTemp1[5] = if (info?.workStatus == 0) {
                    "现已下戏，期待合作"
                } else {
                    "正在戏上，下回合作"
                }

                mListTemp2 = arrayOf(2, 2, 2, 2, 2, 2)
            }
            46 -> {
                gerenjianjie_tip_text.text = "个人简介"
                congyijianjie_tip_text.text = "从艺简介"
                mListTemp = arrayOf(
                    "姓" + getString(R.string.empty_text_one) + getString(R.string.empty_text_one) + "名:",
                    "职" + getString(R.string.empty_text_one) + getString(R.string.empty_text_one) + "业:",
                    "籍" + getString(R.string.empty_text_one) + getString(R.string.empty_text_one) + "贯:",
                    "工作状态:",
                    "主要成就:",
                    "代表作品:")
                mListTemp1 = Array(mListTemp.size, { "" })
                mListTemp1[0] = info?.name ?: ""
                mListTemp1[1] = info?.occupation ?: ""
                mListTemp1[2] = info?.nativePlace ?: ""

                mListTemp1[3] = if (info?.workStatus == 0) {
                    "现已下戏，期待合作"
                } else {
                    "正在戏上，下回合作"
                }

                mListTemp1[4] = info?.achievement ?: ""
                mListTemp1[5] = info?.works ?: ""

                mListTemp2 = arrayOf(2, 2, 2, 2, 2, 2)
            }
            49 -> {
                gerenjianjie_tip_text.text = "个人简介"
                congyijianjie_tip_text.text = "从艺简介"
                mListTemp = arrayOf(
                    "姓" + getString(R.string.empty_text_one) + getString(R.string.empty_text_one) + "名:",
                    "职" + getString(R.string.empty_text_one) + getString(R.string.empty_text_one) + "业:",
                    "籍" + getString(R.string.empty_text_one) + getString(R.string.empty_text_one) + "贯:",
                    "入行时间:",
                    "代表作品:",
                    "主要成就:",
                    "工作状态:",
                    "合作过幕后人员:")
                mListTemp1 = Array(mListTemp.size, { "" })
                mListTemp1[0] = info?.name ?: ""
                mListTemp1[1] = info?.occupation ?: ""
                mListTemp1[2] = info?.nativePlace ?: ""
                mListTemp1[3] = info?.startTimeStr ?: ""
                mListTemp1[4] = info?.works ?: ""
                mListTemp1[5] = info?.achievement ?: ""
                mListTemp1[6] = if (info?.workStatus == 0) {
                    "现已下戏，期待合作"
                } else {
                    "正在戏上，下回合作"
                }
                mListTemp1[7] = info?.collaborateBackstageCrew ?: ""

                mListTemp2 = arrayOf(2, 2, 2, 2, 2, 2, 2, 2)
            }
            //剧本
            47 -> {
                gerenjianjie_tip_text.text = "人物简介"
                congyijianjie_tip_text.text = "故事大纲"
                mListTemp = arrayOf("剧本名称:",
                    "类型题材:",
                    "编剧作者:",
                    "影视类型:",
                    "创作时间:",
                    "完成时间:",
                    "创作作品:",
                    "版权证书:")
                mListTemp1 = Array(mListTemp.size, { "" })
                mListTemp1[0] = info?.name ?: ""
                mListTemp1[1] = info?.theme ?: ""
                mListTemp1[2] = info?.author ?: ""
                mListTemp1[3] = info?.movieTypeName ?: ""
                mListTemp1[4] = info?.startTimeStr ?: ""
                mListTemp1[5] = info?.endTimeStr ?: ""
                mListTemp1[6] = info?.works ?: ""
                mListTemp1[7] = if (info.copyrightNo.isNullOrEmpty()) "无" else info.copyrightNo
                mListTemp2 = arrayOf(2, 2, 2, 2, 2, 2, 2, 2)
            }
            else -> {
                gerenjianjie_tip_text.text = "租赁简介"
                congyijianjie_tip_text.text = "从艺简介"
                // This branch hides the second section's layout, heading and divider. Nothing in
                // this class sets them back to visible.
                congyijianjie_layout.visibility = View.GONE
                congyijianjie_tip_text.visibility = View.GONE
                congyijianjie_view_tip.visibility = View.GONE
                mListTemp = arrayOf("名" + getString(R.string.empty_text_one) + getString(R.string.empty_text_one) + "称:",
                    "数" + getString(R.string.empty_text_one) + getString(R.string.empty_text_one) + "量:",
                    "价" + getString(R.string.empty_text_one) + getString(R.string.empty_text_one) + "格:",
                    "联" + getString(R.string.empty_text) + "系" + getString(R.string.empty_text) + "人:",
                    "联系电话",
                    "联系地址:")
                mListTemp1 = Array(mListTemp.size, { "" })
                mListTemp1[0] = info?.name ?: ""
                // Missing amount or price becomes an empty string, so only the unit character is
                // shown.
                mListTemp1[1] = (info?.amount ?: "").toString() + '个'
                mListTemp1[2] = (info?.price ?: "").toString() + '元'
                mListTemp1[3] = info?.contact ?: ""
                mListTemp1[4] = info?.contactPhone ?: ""
                mListTemp1[5] = info?.contactAddress ?: ""
                mListTemp2 = arrayOf(2, 2, 2, 2, 2, 2)
            }
        }



        // Indexing runs over mListTemp, so mListTemp1 and mListTemp2 must have at least as many
        // entries.
        for (i in mListTemp.indices) {
            val info = BaseDataBean()
            info.titleBase = mListTemp[i]
            info.contentBase = mListTemp1[i]
            info.spanSizeBase = mListTemp2[i]
            mListGrid.add(info)
        }
        // Needed because the list was changed in place behind the adapter.
        mAdapterGrid.notifyDataSetChanged()
    }

    private fun initData() {
    }

    override fun retry() {
        super.retry()
        requestData()
    }

    /**
     * Overwrites objectId and userId with the bean's values, and keeps the Intent title only when
     * the bean's name is null.
     */
    private fun initViewData(info: RuzhuInfoBean) {
        objectId = info.id
        userId = info.userId
        title = info.name ?: title
        biaoti_text.text = title
        val mListBanner = StringUtil.getPhotoRealList(info.photo)
        initViewTop(
            mContext, mListBanner
        )
        initListData(info)
        val mListGeren = StringUtil.getPhotoRealList(info.singleUrl)
        // Only the first parsed URL is used. With none, the image is hidden and its click listener
        // does nothing.
        if (mListGeren.isNotEmpty()) {
            gerenjianjie_img.setImageURLRound(mListGeren[0])
            gerenjianjie_img.visibility = View.VISIBLE
        } else {
            gerenjianjie_img.setImageURLRound(R.drawable.default_placeholder)
            gerenjianjie_img.visibility = View.GONE
        }
        // The listener reads the list captured when it was set, so it keeps pointing at this
        // bean's photos.
        gerenjianjie_img.setOnClickListener {
            if (!mContext.isFastClick()) {
                if (mListGeren.isNotEmpty()) {
                    clickSinglePhoto(mContext, gerenjianjie_img, mListGeren[0])
                }
            }
        }
        gerenjianjie_text.text = info.singleSign ?: ""
        // Handled the same way as the first section's image, using experienceUrl instead of
        // singleUrl.
        val mListCongyi = StringUtil.getPhotoRealList(info.experienceUrl)
        if (mListCongyi.isNotEmpty()) {
            congyijianjie_img.setImageURLRound(mListCongyi[0])
            congyijianjie_img.visibility = View.VISIBLE
        } else {
            congyijianjie_img.visibility = View.GONE
            congyijianjie_img.setImageURLRound(R.drawable.default_placeholder)
        }
        congyijianjie_img.setOnClickListener {
            if (!mContext.isFastClick()) {
                if (mListCongyi.isNotEmpty()) {
                    clickSinglePhoto(mContext, congyijianjie_img, mListCongyi[0])
                }
            }
        }
        congyijianjie_text.text = info.experienceSign ?: ""
    }

    private fun requestData() {

    }

    /**
     * Carrier for the bean, both from newInstance and from the repost in onDestroy.
     */
    class KindInfoEvent {
        var info: RuzhuInfoBean? = null
    }

    companion object {
        /**
         * The sticky post has to happen before startActivity, so the event is waiting when the new
         * activity subscribes. With a null info nothing is posted, and the page opens without
         * content.
         */
        fun newInstance(
            mContext: Context,
            type: Int,
            objectId: Int,
            userId: Int,
            title: String,
            info: RuzhuInfoBean?
        ) {
            if (null != info) {
                val event = KindInfoEvent()
                event.info = info
                EventBusUtil.postSticky(event)
            }
            val intent = Intent(mContext, KindDetailActivity::class.java)
            intent.putExtra("objectId", objectId)
                .putExtra("title", title)
                .putExtra("userId", userId)
                .putExtra("type", type)
            mContext.startActivity(intent)
        }

    }

    /**
     * Builds a one-column grid: each row sets the title and content text on its
     * LayoutTitleWithContent view from the shared list.
     */
    private fun initMainRecyclerAdapterGrid(
        baseActivity: BaseActivity,
        recyclerView: RecyclerView,
        list: ArrayList<BaseDataBean>
    ): BaseRecyclerAdapter<BaseDataBean> {
        // Turned off so the list scrolls with the surrounding layout instead of on its own.
        recyclerView.isNestedScrollingEnabled = false
        val mAdapter = object : BaseRecyclerAdapter<BaseDataBean>(
            R.layout.item_main_detail, list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val info = list[position]
                    holder.itemView.findViewById<LayoutTitleWithContent>(R.id.layout_title_content)
                        .contentText.text = info.contentBase
                    holder.itemView.findViewById<LayoutTitleWithContent>(R.id.layout_title_content)
                        .titleText.text = info.titleBase
                }
            }
        }
        val manager = GridLayoutManager(baseActivity, 1)
        // Every position gets span 1 of 1, so each item fills a whole row.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val info = list[position]
                return 1
            }
        }
        manager.orientation = GridLayoutManager.VERTICAL
        recyclerView.itemAnimator.changeDuration =
            0 //防止闪烁
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * Sizes the slider, pads the URL list for looping, builds the ViewPageSlideUtil, and then
     * attaches its adapter and dots in that order.
     */
    private fun initViewTop(
        mContext: BaseActivity, mListBanner: ArrayList<String>
    ): ViewPageSlideUtil {
        val qualityWidth = App.displayW
        val qualityHeight = (qualityWidth / 1.3f).toInt()
        viewSetLayoutParamsWh(
            viewpager_layout_main_top,
            qualityWidth,
            qualityHeight
        )
        // With more than one image, the last image is added in front and the first at the end,
        // changing the caller's list in place. For example, [A,B,C] becomes [C,A,B,C,A]. One image
        // is left as it is.
        if (mListBanner.size > 1) {
            mListBanner.add(0, mListBanner[mListBanner.size - 1])
            mListBanner.add(mListBanner.size, mListBanner[1])
        }
        viewPageSlideUtil = ViewPageSlideUtil(mContext,
            viewpager_main_top,
            mListBanner,
            object :
                ViewPageSlideUtil.AddViewListener {
                // position indexes the padded list, so the copies at each end inflate and show the
                // same image as the real page they mirror.
                override fun addView(position: Int): View {
                    @SuppressLint("InflateParams") val view =
                        LayoutInflater.from(mContext).inflate(R.layout.item_banner_shop, null)
                    val data = mListBanner[position]
                    view.findViewById<ImageView>(R.id.image_banner).setImageURLRound(
                        data, 0, true, qualityWidth, qualityHeight
                    )
                    val imageBanner = view.findViewById<ImageView>(R.id.image_banner)
                    imageBanner.setOnClickListener {
                        if (!mContext.isFastClick()) {
                            // Rebuilds the preview list on each tap from the padded list, skipping
                            // both end copies. [C,A,B,C,A] gives [A,B,C], and a single image gives
                            // a one-item list.
                            val imageInfos = ArrayList<ImageInfo>()
                            mListBanner.forEachIndexed { index, s ->
                                if (mListBanner.size > 1) {
                                    if (index == 0 || index == mListBanner.size - 1) {

                                    } else {
                                        val imageInfo = ImageInfo()
                                        imageInfo.bigImageUrl = s
                                        imageInfo.thumbnailUrl = s
                                        imageInfo.imageViewWidth =
                                            view.findViewById<ImageView>(R.id.image_banner).width
                                        imageInfo.imageViewHeight =
                                            view.findViewById<ImageView>(R.id.image_banner).height
                                        val points =
                                            IntArray(2)
                                        view.findViewById<ImageView>(R.id.image_banner)
                                            .getLocationInWindow(points)
                                        imageInfo.imageViewX = points[0]
                                        // Y is measured in window coordinates minus the status bar
                                        // height, so the preview can start its animation from
                                        // where the banner sits.
                                        imageInfo.imageViewY = points[1] - AppUtil.getStatusBar(mContext)
                                        imageInfos.add(imageInfo)
                                    }
                                } else {
                                    val imageInfo = ImageInfo()
                                    imageInfo.bigImageUrl = s
                                    imageInfo.thumbnailUrl = s
                                    imageInfo.imageViewWidth =
                                        view.findViewById<ImageView>(R.id.image_banner).width
                                    imageInfo.imageViewHeight =
                                        view.findViewById<ImageView>(R.id.image_banner).height
                                    val points =
                                        IntArray(2)
                                    view.findViewById<ImageView>(R.id.image_banner)
                                        .getLocationInWindow(points)
                                    imageInfo.imageViewX = points[0]
                                    imageInfo.imageViewY = points[1] - AppUtil.getStatusBar(mContext)
                                    imageInfos.add(imageInfo)
                                }
                            }
                            LogUtil.show("=====点击position:$position" +
                                    "=====实际position:${when (position) {
                                        0 -> {
                                            imageInfos.size - 1
                                        }
                                        mListBanner.size - 1 -> {
                                            0
                                        }
                                        else -> {
                                            position - 1
                                        }
                                    }}", "position")
                            val intent = Intent(mContext, MyImagePreviewActivity::class.java)
                            val bundle = Bundle()
                            bundle.putSerializable(
                                "IMAGE_INFO",
                                imageInfos
                            )
                            // Maps a padded position to a real one. For [C,A,B,C,A], position 0
                            // gives 2, the end position 4 gives 0, and position 2 gives 1. A
                            // single image at position 0 gives 0.
                            bundle.putInt(
                                "CURRENT_ITEM", when (position) {
                                    0 -> {
                                        imageInfos.size - 1
                                    }
                                    mListBanner.size - 1 -> {
                                        0
                                    }
                                    else -> {
                                        position - 1
                                    }
                                }
                            )
                            intent.putExtras(bundle)
                            mContext.startActivity(intent)
                            // Disables the default window animation when the preview opens.
                            mContext.overridePendingTransition(0, 0)
                        }
                    }
                    return view
                }

                // Each dot is 6dp square with a 4dp left margin, and it starts selected only when
                // its index equals lastPosition.
                override fun initPointParams(index: Int, lastPosition: Int): ImageView? {
                    val pointImage = ImageView(mContext)
                    pointImage.setBackgroundResource(R.drawable.shape_point_selector_line)
                    val params = LinearLayout.LayoutParams(
                        StringUtil.dp2px(6f), StringUtil.dp2px(6f)
                    )
                    pointImage.isSelected = index == lastPosition
                    params.leftMargin = StringUtil.dp2px(4f)
                    pointImage.layoutParams = params
                    return pointImage
                }

                // Returns the same 6dp size whether or not the dot is selected, so only the
                // selector background shows the change.
                override fun selectPointParams(
                    params: ViewGroup.LayoutParams, isSelect: Boolean
                ): ViewGroup.LayoutParams? {
                    params.width = StringUtil.dp2px(6f)
                    params.height = StringUtil.dp2px(6f)
                    return params
                }
            },
            point_layout_main_top
        )
        // The adapter is attached before setPoint, and both go through the instance just assigned.
        viewpager_main_top.adapter = viewPageSlideUtil!!.SlideViewPagerAdapter()
        viewPageSlideUtil!!.setPoint()
        return viewPageSlideUtil!!
    }

    /**
     * Called from onDestroy, so every pending slider callback is dropped when the activity goes
     * away.
     */
    private fun removeAllCallback() {
        if (null != viewPageSlideUtil) {
            viewPageSlideUtil!!.removeAllCallback()
        }
    }

    private fun removeRunnable() {
        if (null != viewPageSlideUtil) {
            viewPageSlideUtil!!.removeRunnable()
        }
    }

    /**
     * Delegates to the slider only when initViewTop has created it. Without a bean there is no
     * slider to resume.
     */
    private fun removeAndPostRunnable() {
        if (null != viewPageSlideUtil) {
            viewPageSlideUtil!!.removeAndPostRunnable()
        }
    }
}
