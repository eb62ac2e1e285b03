/*
 * Shows a paged list of BaikeInfoBean entries fetched from HttpClient.baikeList in a
 * pull-to-refresh recycler. Each row holds a banner pager, a key/value grid and two horizontal
 * image strips. newInstance stores the flags in arguments and onCreate reads them back.
 * onCreateView then builds the root and, unless isSearch is set, loads page one; in search mode
 * loading waits for requestSearchData. requestData appends results to mList, which the main
 * adapter shares, and uses isLastPage to toggle load-more and the footer. When isSelectBaike is
 * set, tapping a row or its grid posts a PublishEvent and finishes the host activity; tapping an
 * image opens MyImagePreviewActivity at the tapped index.
 */
package meldeno.yd.test.module.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.base.App
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseFragment
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.BasePageInfoBean
import cn.beldarix.baseframe.bean.BaikeInfoBean
import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.EventBusUtil
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.MainViewHolder
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.setImageURLRound
import cn.beldarix.baseframe.util.viewSetLayoutParamsWh
import cn.beldarix.baseframe.widget.TypeFaceTextView
import cn.beldarix.baseframe.widget.MyRecyclerView
import cn.beldarix.baseframe.widget.headerrecycler.HeaderRecyclerView
import cn.beldarix.baseframe.widget.headerrecycler.LinearItemDecoration
import cn.beldarix.baseframe.widget.imagepick.MyImagePreviewActivity
import cn.beldarix.baseframe.widget.layoutmanage.ScrollLinearLayoutManager
import cn.beldarix.baseframe.widget.pagetrans.ViewPageSlideUtil

import com.lzy.ninegrid.ImageInfo
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.io.Serializable

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.module.chat.PublishEvent
import meldeno.yd.test.widget.LayoutTitleWithContent

/**
 * The three flags below are set only in onCreate, from the arguments. If no arguments were
 * attached, they keep their declared defaults.
 */
class SearchFragment:BaseFragment(){
    private var type = 0
    private var isSearch = false
    private var isSelectBaike = false
    companion object {
        /**
         * Both flags default to false and type is always written as 0. The bundle keys must match
         * the ones onCreate reads, or the flags silently fall back to their defaults.
         */
        fun newInstance(isSearch: Boolean = false, isSelectBaike: Boolean = false): SearchFragment {
            val homeFragment = SearchFragment()
            val bundle = Bundle()
            bundle.putBoolean("isSearch", isSearch)
            bundle.putBoolean("isSelectBaike", isSelectBaike)
            bundle.putInt("type", 0)
            homeFragment.arguments = bundle
            return homeFragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recycler_srl
    }

    /**
     * Hands the base class the SmartRefreshLayout as its empty-layout view. mView must already be
     * inflated, or the !! throws.
     */
    override fun getEmptyLayout(): View {
        return  mView!!.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            type = args.getInt("type")
            isSearch = args.getBoolean("isSearch")
            isSelectBaike = args.getBoolean("isSelectBaike")
        }
    }

    /**
     * This is a second entry point for building the root and loading data. It runs only once the
     * view is initialized, the fragment is visible and the root is not yet built, so it cannot
     * load twice on top of onCreateView.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInitView() && isVisibleToUser && !isInitRoot){
            initRootLayout()
            initData()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Builds the root and starts the first load right away. The setUserVisibleHint path therefore
     * matters only while isInitRoot is still false.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    /**
     * Scrolls to the top and triggers an immediate refresh, which fires the refresh listener and
     * so calls requestData(true). The drag rate is lowered to 1 only for the auto refresh, then
     * restored to 2.5 for manual pulls.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (isInitRoot) {
            mView!!.findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            mView!!.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * This list is shared with the main adapter, which reads it by position. Only requestData
     * changes its contents, and every change is followed by an adapter notify.
     */
    val mList = ArrayList<BaikeInfoBean>()
    /**
     * Assigned in initView. requestData's success path uses it, so initView must have run before
     * any response arrives.
     */
    lateinit var mAdapter : BaseRecyclerAdapter<BaikeInfoBean>

    override fun initView(mView: View) {
        val context = mContext
        mAdapter = initMainRecyclerAdapter(context, mView.findViewById(R.id.recycler_view),mList)
        val header = MaterialHeader(mContext as Context)
        header.setColorSchemeColors(mView.resources.getColor(R.color.red_f0))
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setRefreshHeader(header)

        // A pull refresh reloads from page one, while load-more continues from the current
        // pageNum.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData(true)
            }
        })
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object :OnLoadmoreListener{
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestData(false)
            }
        })
    }

    /**
     * Does nothing until the root is built. In search mode it shows the loading view only while
     * mList is empty, otherwise it calls isUserVisible. In every mode it then requests data with
     * the given isFirst.
     */
    override fun requestSearchData(isFirst: Boolean) {
        if (isInitRoot){
            if (isSearch){
                if (mList.isEmpty()){
                    showLoading()
                } else {
                    isUserVisible()
                }
            }
            requestData(isFirst)
        }
    }

    /**
     * In search mode nothing loads here, so the list stays empty until requestSearchData is
     * called.
     */
    private fun initData() {
        if (!isSearch){
            showLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot){
        }
    }
    /**
     * Retry always restarts from the first page and shows the loading view first.
     */
    override fun retry() {
        showLoading()
        requestData(true)
    }

    /**
     * pageNum is reset to 1 only for a first-page request. For example, after two pages have
     * loaded pageNum is 3; a refresh sets it to 1, and a successful response moves it to 2.
     */
    private fun requestData(isFirst:Boolean) {
        if (isFirst){
            pageNum = 1
        }
        // The keyword from getKeyWord is sent with every page. Results are observed on the main
        // thread because the callbacks touch views, and the subscription is added to the host
        // activity's subscription holder.
        mContext.addSub().add(HttpClient.create().baikeList(pageNum,getKeyWord()).observeOn(AndroidSchedulers.mainThread()).subscribe(object :HttpObserver<BasePageInfoBean<BaikeInfoBean>>(mContext,this){
            override fun next(t: BaseResponse<BasePageInfoBean<BaikeInfoBean>>) {
                setLoading(false)
                showContentView()
                // If the response has no data, only the refresh and load-more animations are
                // ended. mList, pageNum and isLastPage are left untouched.
                if (t.data == null) {
                    mView!!.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                    mView!!.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                }
                t.data?.let {data ->

                    pageNum++
                    isLastPage = data.isIsLastPage
                    // Load-more is disabled once the server reports the last page and re-enabled
                    // when a refresh returns a page that is not the last.
                    mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
                    mView!!.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                    mView!!.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                    if (isFirst){
                        mList.clear()
                    }
                    // The insert start is captured before addAll. For example, with 20 items
                    // already shown and 10 new ones, notifyItemRangeInserted(20, 10) is sent.
                    val position = mList.size
                    data.list?.let { mList.addAll(it) }
                    // A first-page load clears the list first, so only a full notify keeps the
                    // adapter consistent.
                    if (isFirst){
                        mAdapter.notifyDataSetChanged()
                    } else {
                        data.list?.let {
                            mAdapter.notifyItemRangeInserted(position, it.size)
                        }
                    }
                    // The no-data view is shown only when the list is still empty after this page
                    // has been merged.
                    if (mList.isEmpty()){
                        setNoDataView()
                    }
                    // The bottom footer appears only on the last page. A later refresh that is not
                    // the last page removes it again.
                    if (isLastPage){
                        mView!!.findViewById<HeaderRecyclerView>(R.id.recycler_view).addFooterView(mViewBottom)
                    } else {
                        mView!!.findViewById<HeaderRecyclerView>(R.id.recycler_view).removeFooterView(mViewBottom)
                    }
                }
            }

            // Both finish calls pass false to mark the attempt as failed. The list and pageNum
            // stay as they were, so a retry repeats the same request.
            override fun error(errorInfo: String?) {
                super.error(errorInfo)
                mView!!.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
                mView!!.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
            }

        }))
    }

    /**
     * Posts a type 7 PublishEvent carrying the entry's name and id and an empty ateValue, then
     * finishes the host activity. In select mode a single pick closes the screen.
     */
    private fun ateData(info:BaikeInfoBean){
        val rawEntity = PublishEvent()
        rawEntity.type = 7
        rawEntity.ateName = info.name
        rawEntity.ateId = info.id
        rawEntity.ateValue = ""
        EventBusUtil.post(rawEntity)
        mContext.finish()
    }

    /**
     * Builds the outer list adapter over the given list, which is mList. It also sets the row
     * divider, a vertical layout and click handling, where a row click acts only when
     * isSelectBaike is set.
     */
    private fun initMainRecyclerAdapter(baseActivity:BaseActivity, recyclerView: HeaderRecyclerView, list:ArrayList<BaikeInfoBean>): BaseRecyclerAdapter<BaikeInfoBean> {
        val mAdapter = object : BaseRecyclerAdapter<BaikeInfoBean>(R.layout.item_baike_list,list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val mView = holder.itemView
                    // list is the same object as mList, so position indexes straight into the data
                    // requestData manages.
                    val item = list[position]
                    // A fresh photo list is built on each bind. initViewTop pads it with
                    // wrap-around copies, so it must not be shared.
                    val listImg = StringUtil.getPhotoRealList(item.photo)
                    initViewTop(mView, listImg)
                    mView.findViewById<TypeFaceTextView>(R.id.description_text).text = item.description?:""

                    // Joins articleName, a dot, publishTimeStr and a bracketed quoteTimeStr into
                    // one line. Any missing part becomes an empty string rather than "null".
                    mView.findViewById<TypeFaceTextView>(R.id.ziliao_text).text = (item.articleName?:"")+"."+(item.publishTimeStr?:"")+"【引用日期"+(item.quoteTimeStr?:"")+"】"

                    mView.findViewById<LayoutTitleWithContent>(R.id.layout_title_content).contentText.text = item.name?:""
                    mView.findViewById<LayoutTitleWithContent>(R.id.layout_title_content).titleText.text = "词条名"+getString(R.string.empty_text_one)
                    mView.findViewById<LayoutTitleWithContent>(R.id.layout_title_content).titleText.setPadding(0,0,0,0)

                    // New inner adapters for the grid and both image strips are created and
                    // attached on every bind of this row.
                    initMainRecyclerAdapterGrid(baseActivity, mView.findViewById<MyRecyclerView>(R.id.recycler_view_item) as RecyclerView, item.customizeContentJson,item)
                    initCanyanRecyclerAdapter(baseActivity, mView.findViewById<MyRecyclerView>(R.id.recycler_view_canyin) as RecyclerView, item.customizeWorksJson)
                    initTupianRecyclerAdapter(baseActivity, mView.findViewById<MyRecyclerView>(R.id.recycler_view_tupian) as RecyclerView, item.galleryList)
                }
            }
        }
        // isFastClick guards against repeated taps, so a double tap cannot post the selection
        // event twice.
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (!baseActivity.isFastClick()){
                    if (isSelectBaike){
                        ateData(list[position])
                    }
                }
            }
        })
        val manager = ScrollLinearLayoutManager(baseActivity)
        manager!!.orientation = LinearLayoutManager.VERTICAL
        // Draws a divider of dp_05 with 12dp side insets between rows, and no divider after the
        // last row.
        var mDecoration = LinearItemDecoration.Builder(mContext)
            .setSpan(R.dimen.dp_05)
            .setLeftPadding(R.dimen.dp_12)
            .setRightPadding(R.dimen.dp_12)
            .setShowLastLine(false)
            .setColorResource(R.color.gray_e1)
            .build()
        recyclerView.addItemDecoration(mDecoration)
        // A change duration of 0 makes item updates redraw in place without the change animation.
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.setAdapter(mAdapter)
        return mAdapter
    }

    /**
     * Horizontal strip of works. Each image is requested at 80 by 60 dp converted to pixels, and
     * tapping one opens the preview over the whole strip.
     */
    fun initCanyanRecyclerAdapter(baseActivity:BaseActivity, recyclerView: RecyclerView, list: ArrayList<BaikeInfoBean.CustomizeWorksJsonBean>): BaseRecyclerAdapter<BaikeInfoBean.CustomizeWorksJsonBean> {
        val itemWidth = StringUtil.dp2px(80f).toInt()
        val itemHeight = StringUtil.dp2px(60f).toInt()
        val mAdapter = object : BaseRecyclerAdapter<BaikeInfoBean.CustomizeWorksJsonBean>(R.layout.item_baike_canyan,list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val mView = holder.itemView
                    val item = list[position]
                    mView.findViewById<ImageView>(R.id.canyan_img).setImageURLRound(item.photo, 0, true, itemWidth, itemHeight)
                    mView.findViewById<TypeFaceTextView>(R.id.canyan_text).text = item.name?:""
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (!baseActivity.isFastClick()){
                    val info = list[position]
                    val view = holder.itemView
                    val listImgInfo = ArrayList<ImageInfo>()
                    var index = 0
                    // Builds one ImageInfo per work, in list order. Every entry gets the size and
                    // window position of the tapped item's image view, not its own.
                    for (bean in list){
                        val imageInfo = ImageInfo()
                        imageInfo.bigImageUrl = bean.photo?:""
                        imageInfo.thumbnailUrl = bean.photo?:""
                        imageInfo.imageViewWidth = view.findViewById<ImageView>(R.id.canyan_img).width
                        imageInfo.imageViewHeight = view.findViewById<ImageView>(R.id.canyan_img).height
                        val locationsInfo = IntArray(2)
                        //获取在窗口内的坐标
                        view.findViewById<ImageView>(R.id.canyan_img).getLocationInWindow(locationsInfo)
                        imageInfo.imageViewX = locationsInfo[0]
                        // The status bar height is subtracted, so the Y value is measured from
                        // below the status bar rather than from the window top.
                        imageInfo.imageViewY = locationsInfo[1]-AppUtil.getStatusBar(baseActivity)
                        listImgInfo.add(imageInfo)
                        index++
                    }
                    var intent = Intent(baseActivity, MyImagePreviewActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("IMAGE_INFO", listImgInfo as Serializable)
                    // The preview list keeps the adapter's order one to one, so the tapped adapter
                    // position is also the preview start index.
                    bundle.putInt("CURRENT_ITEM", position)
                    intent.putExtras(bundle)
                    baseActivity.startActivity(intent)
                    // Passing 0, 0 suppresses the default activity transition animation.
                    baseActivity.overridePendingTransition(0, 0)
                }
            }
        })
        val manager = LinearLayoutManager(baseActivity)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter
        return mAdapter
    }
    /**
     * Horizontal gallery strip built like the works strip, but it reads each entry's url for both
     * the thumbnail and the large image.
     */
    fun initTupianRecyclerAdapter(baseActivity:BaseActivity, recyclerView: RecyclerView, list: ArrayList<BaikeInfoBean.GalleryListBean>): BaseRecyclerAdapter<BaikeInfoBean.GalleryListBean> {
        val itemWidth = StringUtil.dp2px(80f).toInt()
        val itemHeight = StringUtil.dp2px(60f).toInt()
        val mAdapter = object : BaseRecyclerAdapter<BaikeInfoBean.GalleryListBean>(R.layout.item_baike_tupian,list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val mView = holder.itemView
                    val item = list[position]
                    mView.findViewById<ImageView>(R.id.tupian_img).setImageURLRound(item.url, 0, true, itemWidth, itemHeight)
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (!baseActivity.isFastClick()){
                    val info = list[position]
                    val view = holder.itemView
                    val listImgInfo = ArrayList<ImageInfo>()
                    var index = 0
                    for (bean in list){
                        val imageInfo = ImageInfo()
                        imageInfo.bigImageUrl = bean.url
                        imageInfo.thumbnailUrl = bean.url
                        imageInfo.imageViewWidth = view.findViewById<ImageView>(R.id.tupian_img).width
                        imageInfo.imageViewHeight = view.findViewById<ImageView>(R.id.tupian_img).height
                        val locationsInfo = IntArray(2)
                        //获取在窗口内的坐标
                        view.findViewById<ImageView>(R.id.tupian_img).getLocationInWindow(locationsInfo)
                        imageInfo.imageViewX = locationsInfo[0]
                        // As in the works strip, every entry uses the tapped view's geometry, with
                        // Y taken from below the status bar.
                        imageInfo.imageViewY = locationsInfo[1]-AppUtil.getStatusBar(baseActivity)
                        listImgInfo.add(imageInfo)
                        index++
                    }
                    var intent = Intent(baseActivity, MyImagePreviewActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("IMAGE_INFO", listImgInfo as Serializable)
                    bundle.putInt("CURRENT_ITEM", position)
                    intent.putExtras(bundle)
                    baseActivity.startActivity(intent)
                    baseActivity.overridePendingTransition(0, 0)
                }
            }
        })
        val manager = LinearLayoutManager(baseActivity)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter
        return mAdapter
    }
    /**
     * Lists the custom key/value pairs in a single-column grid. Nested scrolling is turned off so
     * the outer list handles scrolling. Tapping any pair selects the whole outer entry, outInfo.
     */
    fun initMainRecyclerAdapterGrid(baseActivity:BaseActivity, recyclerView: RecyclerView, list: ArrayList<BaikeInfoBean.CustomizeContentJsonBean>, outInfo:BaikeInfoBean): BaseRecyclerAdapter<BaikeInfoBean.CustomizeContentJsonBean> {
        recyclerView.isNestedScrollingEnabled = false
        val mAdapter = object : BaseRecyclerAdapter<BaikeInfoBean.CustomizeContentJsonBean>(R.layout.item_main_detail,list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val item = list[position]
                    val mView = holder.itemView
                    // Names shorter than 4 characters are padded with empty_text_one so titles
                    // line up. For example, a 2-character name gets 2 copies, while a name of 4 or
                    // more is left unchanged.
                    var contentStr = item.name?:""
                    val contentSize = 4
                    if((contentSize-contentStr.length)>0){
                        for (i in 0 until contentSize-contentStr.length){
                            contentStr += mView.resources.getString(R.string.empty_text_one)
                        }
                    }
                    mView.findViewById<LayoutTitleWithContent>(R.id.layout_title_content).contentText.text = item.values?:""
                    mView.findViewById<LayoutTitleWithContent>(R.id.layout_title_content).titleText.text = contentStr
                    mView.findViewById<LayoutTitleWithContent>(R.id.layout_title_content).titleText.setPadding(0,0,0,0)
                }
            }
        }
        // The click selects outInfo, not the tapped pair, and only in select mode.
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (!baseActivity.isFastClick()){
                    if (isSelectBaike){
                        ateData(outInfo)
                    }
                }
            }
        })
        val manager = GridLayoutManager(baseActivity,1)
        manager.orientation = GridLayoutManager.VERTICAL
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * Sizes the banner container to the display width minus 24 dp and a fixed 168 dp height. For
     * example, at 1080 px wide and density 3 this gives 1008 by 504 px. The same w and h are used
     * for every banner image request.
     */
    fun initViewTop(mView:View,mListBanner:ArrayList<String>){
        //动态控制viewpager的高、宽
        val w = App.getDisplayW() - StringUtil.dp2px(12f) * 2
        val h = StringUtil.dp2px(168f)
        mView.findViewById<FrameLayout>(R.id.viewpager_layout_main_top).viewSetLayoutParamsWh(w,h)
        // With more than one image the list is wrapped for circular paging. [A,B,C] becomes
        // [C,A,B,C,A]: after the first insert, index 1 holds A. A single image is not padded.
        if(mListBanner.size>1){//复制首尾
            mListBanner.add(0,mListBanner[mListBanner.size-1])
            mListBanner.add(mListBanner.size,mListBanner[1])
        }
        val context = mContext
        val pager = mView.findViewById<ViewPager>(R.id.viewpager_main_top)

        val listener = object : ViewPageSlideUtil.AddViewListener{
            override fun addView(position: Int): View {
                // position indexes the padded list, so positions 0 and size-1 are the wrap-around
                // copies.
                val info = mListBanner[position]
                val mViewNew = LayoutInflater.from(mContext).inflate(R.layout.item_banner_shop, null)
                mViewNew.findViewById<ImageView>(R.id.image_banner).setImageURLRound(info, 0, true, w, h)
                mViewNew.findViewById<TypeFaceTextView>(R.id.text_banner).visibility = View.GONE
                mViewNew.findViewById<View>(R.id.view_banner_top).visibility = View.GONE
                mViewNew.findViewById<ImageView>(R.id.image_banner).setOnClickListener { clickedView ->
                    if (!mContext.isFastClick()) {
                        val listImgInfo = ArrayList<com.lzy.ninegrid.ImageInfo>()
                        var index = 0
                        for (bean in mListBanner){
                            // The preview list skips the two padded copies when there are several
                            // images, so it holds only the real images in their real order.
                            if(!(mListBanner.size>1&&(index == 0 || index == mListBanner.size-1))){
                                val imageInfo = ImageInfo()
                                imageInfo.bigImageUrl = bean
                                imageInfo.thumbnailUrl = bean
                                imageInfo.imageViewWidth = mViewNew.findViewById<ImageView>(R.id.image_banner).width
                                imageInfo.imageViewHeight = mViewNew.findViewById<ImageView>(R.id.image_banner).height
                                val locationsInfo = IntArray(2)
                                //获取在窗口内的坐标
                                mViewNew.findViewById<ImageView>(R.id.image_banner).getLocationInWindow(locationsInfo)
                                imageInfo.imageViewX = locationsInfo[0]
                                imageInfo.imageViewY = locationsInfo[1]-AppUtil.getStatusBar(mContext)
                                listImgInfo.add(imageInfo)
                            }
                            index++
                        }
                        // The log and the index below use the same mapping from padded position to
                        // real index.
                        LogUtil.show("=====点击position:"+position
                                +"=====实际position:"+(if (position == 0) listImgInfo.size-1 else if(position == mListBanner.size-1) 0 else position-1),"position")
                        val intent = Intent(mContext, MyImagePreviewActivity::class.java)
                        val bundle = Bundle()
                        bundle.putSerializable("IMAGE_INFO", listImgInfo as Serializable)
                        // Maps the padded position to a real index. With [C,A,B,C,A], position 0
                        // gives 2, position 4 gives 0, and position 2 (B) gives 1. For a single
                        // unpadded image, position 0 gives listImgInfo.size-1, which is 0.
                        bundle.putInt("CURRENT_ITEM",if (position == 0) listImgInfo.size-1 else (if(position == mListBanner.size-1) 0 else position-1))
                        intent.putExtras(bundle)
                        mContext.startActivity(intent)
                        mContext.overridePendingTransition(0, 0)
                    }
                }
                return mViewNew
            }

            // Each page indicator dot is 6 dp square with a 4 dp left margin. It starts selected
            // only when its index equals lastPosition.
            override fun initPointParams(index: Int, lastPosition: Int): ImageView? {
                val pointImage = ImageView(mContext)
                pointImage.setBackgroundResource(R.drawable.shape_point_selector_line)
                var params: LinearLayout.LayoutParams? = null
                params = LinearLayout.LayoutParams(StringUtil.dp2px(6f), StringUtil.dp2px(6f))
                pointImage.isSelected = index == lastPosition
                params!!.leftMargin = StringUtil.dp2px(4f)
                pointImage.layoutParams = params
                return pointImage
            }

            // Selected and unselected dots keep the same 6 dp size, so isSelect does not change
            // the layout.
            override fun selectPointParams(params: ViewGroup.LayoutParams, isSelect: Boolean): ViewGroup.LayoutParams? {
                params.width = StringUtil.dp2px(6f)
                params.height = StringUtil.dp2px(6f)
                return params
            }
        }
        // The utility receives the padded list and the listener, so the pages and dots it builds
        // depend on the wrap-around copies added above.
        val viewPageSlideUtil = ViewPageSlideUtil(context, pager, mListBanner,listener, mView.findViewById<LinearLayout>(R.id.point_layout_main_top))
        val slideViewPagerAdapter = viewPageSlideUtil.SlideViewPagerAdapter()
        val viewPager = mView.findViewById<ViewPager>(R.id.viewpager_main_top)
        viewPager.adapter = slideViewPagerAdapter
        viewPageSlideUtil.setPoint(false)
    }
}
