/*
 * Shows a paged, pull-to-refresh list of ZuxunListInfoBean items loaded from HttpClient.zuXunList,
 * with an edit mode for picking items and deleting them on the server. onCreate reads the
 * arguments, onCreateView (or setUserVisibleHint, when the root is built lazily) builds the root
 * layout and starts the first load, and initView wires the select-all and delete buttons, the
 * adapter over mList, and the refresh and load-more callbacks that call requestData. mList holds
 * the rows on screen and mListId holds the selected subset. Every path that changes the selection
 * keeps those two, each bean's isSelectBase, and the text and selected state of the select-all and
 * delete buttons in step. The hosting screen's "管理"/"完成" text view switches edit mode through
 * changeTextStatus. The fragment also provides helpers that build each item's detail rows, its
 * two-column grid and a looping banner pager.
 */
package meldeno.yd.test.module.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.base.App
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.base.BaseFragment
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.BaseDataBean
import cn.beldarix.baseframe.bean.ZuxunListInfoBean
import cn.beldarix.baseframe.util.AmapUtil
import cn.beldarix.baseframe.util.GlideUtil
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.viewSetLayoutParamsWh
import cn.beldarix.baseframe.widget.TypeFaceTextView
import cn.beldarix.baseframe.widget.headerrecycler.HeaderRecyclerView
import cn.beldarix.baseframe.widget.pagetrans.ViewPageSlideUtil

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.module.activity.TodayZuxunListActivity
import meldeno.yd.test.module.activity.ZuxunDetailActivity
import meldeno.yd.test.module.chat.MapSelectTipDialogFragment

class TodayZuxunListFragment : BaseFragment() {
    /**
     * Assigned only in initView, so touching it before initView has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: BaseRecyclerAdapter<ZuxunListInfoBean>
    /**
     * When true, initData skips the automatic first load and data arrives only through
     * requestSearchData.
     */
    private var isSearch = false
    /**
     * Read from the "type" argument in onCreate and stays 0 when no arguments were set.
     */
    private var type: Int = 0
    /**
     * Uses mView, so the root layout must already be inflated when this is called.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are null when the fragment was built without newInstance, and then type and
        // isSearch keep their defaults of 0 and false.
        val bundle = arguments
        if (bundle != null) {
            type = bundle.getInt("type")
            isSearch = bundle.getBoolean("isSearch")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recycler_srl
    }

    /**
     * Does nothing until the root layout exists, so it never looks up views that are not there
     * yet.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (isInitRoot()) {
            mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            // The header drag rate is lowered to 1 only around the programmatic autoRefresh(0) and
            // then set back to 2.5, so manual pulls keep the larger drag limit.
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * Lazy start: the first time the fragment becomes visible after its view exists but before its
     * root is built, it builds the root and loads data.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInitView() && isVisibleToUser && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Builds the root and starts loading right away, then returns the mView that the base class
     * holds.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    /**
     * Gives the label the host should show: "管理" before the root exists, otherwise "完成" while the
     * delete bar is visible and "管理" when it is hidden.
     */
    fun returnSubTitle() : String {
        return if (!isInitRoot()) {
            "管理"
        } else {
            val deleteLayout = mView.findViewById<LinearLayout>(R.id.delete_layout_parent)
            if (deleteLayout.visibility == View.VISIBLE) "完成" else "管理"
        }


    }

    /**
     * Remembered from the last changeTextStatus call, so a successful delete can reset the host's
     * label to "管理" without the host doing it.
     */
    private var bianjiText : TextView? = null
    /**
     * Toggles edit mode and does nothing while the root is not built or the list is empty. Both
     * branches reset the select-all button to "全选" and clear mListId. Leaving edit mode also
     * clears every isSelectBase, while entering only turns on isShowBianjiBase.
     */
    fun changeTextStatus(textview: TextView) {
        if (isInitRoot()) {
            bianjiText = textview
            if (mList.isNotEmpty()) {
                val deleteLayout = mView.findViewById<LinearLayout>(R.id.delete_layout_parent)
                if (deleteLayout.visibility == View.VISIBLE) {
                    textview.text = "管理"
                    mView.findViewById<LinearLayout>(R.id.delete_layout_parent).visibility = View.GONE
                    mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).text = "全选"
                    mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).isSelected = false
                    mView.findViewById<TypeFaceTextView>(R.id.delete_text).isSelected = false
                    mListId.clear()
                    mList.forEach {
                        it.isShowBianjiBase = false
                        it.isSelectBase = false
                    }
                    mAdapter.notifyDataSetChanged()
                } else {
                    textview.text = "完成"
                    mView.findViewById<LinearLayout>(R.id.delete_layout_parent).visibility = View.VISIBLE
                    mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).text = "全选"
                    mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).isSelected = false
                    mView.findViewById<TypeFaceTextView>(R.id.delete_text).isSelected = false
                    mListId.clear()
                    mList.forEach {
                        it.isShowBianjiBase = true
                         }
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun initView(mView: View) {
        // Tapping delete with nothing selected sends no request.
        mView.findViewById<TypeFaceTextView>(R.id.delete_text).setOnClickListener {
            //删除
            if (mListId.isNotEmpty()) {
                requestDeleteComment()
            }
        }
        // Clears the selection only when the label reads "清空" and every row is selected. Any other
        // state selects all, and mListId is cleared first so rows are not added twice. With 4
        // rows, 4 selected and the label "清空", one tap clears all; with 3 of 4 selected, the tap
        // selects all 4.
        mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).setOnClickListener {
            //全选或清空
            if (mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).text.toString() == "清空"
                    && mList.size == mListId.size) {
                //当前为清空、列表的数据 相同 清空列表选择
                mListId.clear()
                mList.forEach { it.isSelectBase = false }
                mAdapter.notifyDataSetChanged()
                mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).text = "全选"
                mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).isSelected = false
                mView.findViewById<TypeFaceTextView>(R.id.delete_text).isSelected = false
            } else {//全选
                mListId.clear()
                mList.forEach { it.isSelectBase = true; mListId.add(it) }
                mAdapter.notifyDataSetChanged()
                mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).text = "清空"
                mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).isSelected = true
                mView.findViewById<TypeFaceTextView>(R.id.delete_text).isSelected = true
            }
        }
        val context = getMContext()
        // The adapter is built over mList itself, so removing or adding rows in mList and then
        // calling notifyDataSetChanged updates the list.
        mAdapter = initMainRecyclerAdapter(context, mView.findViewById<HeaderRecyclerView>(R.id.recycler_view), mList)
        val refreshLayout: SmartRefreshLayout = mView.findViewById(R.id.srl)
        // A pull refresh starts again from page 1, while load-more passes false so the current
        // page number is kept.
        refreshLayout.setOnRefreshListener {
            requestData(true)
        }
        refreshLayout.setOnLoadmoreListener {
            requestData(false)
        }
    }

    /**
     * Holds the selected beans themselves, not their ids, so the item click removes entries by
     * object equality.
     */
    private val mListId = arrayListOf<ZuxunListInfoBean>()
    internal fun requestDeleteComment() {
        setLoading(true)
        // Joins the selected ids with commas and no leading comma: ids 3, 7 and 9 give "3,7,9".
        var ids = ""
        mListId.forEach {
            if (TextUtils.isEmpty(ids)) {
                ids += it.id
            } else {
                ids += ",${it.id}"
            }
        }
        // Results are observed on the main thread because the success handler changes views and
        // the adapter.
        getMContext().addSub().add(HttpClient.create().deleteZuxun(ids)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(getMContext(), this) {
                    // On success the fragment leaves edit mode and hides the delete bar before it
                    // drops the selected rows.
                    override fun next(t: BaseResponse<String>) {
                        setLoading(false)
                        mView.findViewById<LinearLayout>(R.id.delete_layout_parent).visibility = View.GONE
                        mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).text = "全选"
                        mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).isSelected = false
                        mView.findViewById<TypeFaceTextView>(R.id.delete_text).isSelected = false
                        bianjiText?.text = "管理"
                        mListId.clear()
                        // Walks backwards so that removeAt(i) never shifts the rows not yet
                        // visited. For example, removing index 2 of 4 leaves indexes 1 and 0 where
                        // they were.
                        for (i in mList.size - 1 downTo 0) {
                            val data = mList[i]
                            data.isShowBianjiBase = false
                            if (data.isSelectBase) {
                                mList.removeAt(i)
                            }
                        }
                        mAdapter.notifyDataSetChanged()
                        // Shows the no-data view when the delete emptied the list, then tells the
                        // host activity through bianjiVisibility.
                        if (mList.isEmpty()) {
                            setNoDataView()
                        }
                        bianjiVisibility()
                    }
                }
                ))
    }

    /**
     * Used by search screens and ignored until the root exists. In search mode it shows the full
     * loading view when the list is empty, and otherwise shows the lighter loading state only
     * while the fragment is visible to the user.
     */
    override fun requestSearchData(isFirst: Boolean) {
        if (isInitRoot()) {
            if (isSearch) {
                if (mList.isEmpty()) {
                    showLoading()
                } else {
                    if (isUserVisible) {
                        setLoading(true)
                    }
                }
            }
            requestData(isFirst)
        }
    }



    /**
     * Non-search fragments load page 1 at once behind the loading view, while search fragments
     * wait for requestSearchData.
     */
    private fun initData() {
        if (!isSearch) {
            showLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
        }
    }

    /**
     * A retry always reloads from page 1.
     */
    override fun retry() {
        super.retry()
        requestData(true)
    }

    /**
     * isFirst resets the page number to 1 before the call, while false keeps it as is. The page
     * and the keyword from the base class go to zuXunList, and isFirst is passed on to
     * RequestDataSubscriber with the result.
     */
    private fun requestData(isFirst: Boolean) {
        if (isFirst) {
            setPageNum(1)
        }
        getMContext().addSub().add(
                HttpClient.create().zuXunList(getPageNum(), getKeyWord())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RequestDataSubscriber(this, isFirst, getMContext(), this))
        )
    }

    val mList = arrayListOf<ZuxunListInfoBean>()

    /**
     * Acts only while the fragment is attached and the context is TodayZuxunListActivity, and then
     * passes 0 to setBianjiVisibility.
     */
    internal fun bianjiVisibility() {
        if (activity != null) {
            val context = getMContext()
            if (context is TodayZuxunListActivity)
                context.setBianjiVisibility(0)
        }
    }

    /**
     * 创建组讯列表适配器
     */
    private fun initMainRecyclerAdapter(baseActivity: BaseActivity, recyclerView: HeaderRecyclerView, list: MutableList<ZuxunListInfoBean>): BaseRecyclerAdapter<ZuxunListInfoBean> {
        // Adds 8dp of top padding above the first card.
        recyclerView.setPadding(0, StringUtil.dp2px(8F), 0, 0)
        val mAdapter: BaseRecyclerAdapter<ZuxunListInfoBean> = MainRecyclerAdapter(this, list, baseActivity, R.layout.item_jinri_zuxun, list)

        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)
            }

            // In edit mode a tap toggles the row's selection and then updates the bottom bar.
            // Delete is enabled while any row is selected, and the select-all label reads "清空"
            // only when every row is selected. For example, selecting the third of 3 rows makes
            // the sizes equal, so the label becomes "清空". Outside edit mode the tap opens the
            // detail screen unless it came too fast after the last click.
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val info = list[position]
                val itemView = holder.itemView
                if (info.isShowBianjiBase) {
                    // Reads the toggle state from the row's image button, which stays equal to
                    // info.isSelectBase because both are set together below.
                    if (itemView.findViewById<ImageButton>(R.id.select_tip_img).isSelected) {
                        itemView.findViewById<ImageButton>(R.id.select_tip_img).isSelected = false
                        info.isSelectBase = false
                        mListId.remove(info)
                    } else {
                        itemView.findViewById<ImageButton>(R.id.select_tip_img).isSelected = true
                        info.isSelectBase = true
                        mListId.add(info)
                    }
                    if (mListId.size > 0) {
                        mView.findViewById<TypeFaceTextView>(R.id.delete_text).isSelected = true
                        if (mListId.size == list.size) {
                            mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).isSelected = true
                            mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).text = "清空"
                        } else {
                            mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).isSelected = false
                            mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).text = "全选"
                        }
                    } else {
                        mView.findViewById<TypeFaceTextView>(R.id.delete_text).isSelected = false

                        mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).isSelected = false
                        mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).text = "全选"
                    }
                } else {
                    if (!baseActivity.isFastClick())
                        ZuxunDetailActivity.newInstance(getMContext(), info.id, info.userId, info.dramaName
                                ?: "", info)
                }
            }
        })
        val layoutManager = LinearLayoutManager(baseActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        (recyclerView.itemAnimator).changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }


    companion object {
        /**
         * Both arguments have defaults, so newInstance() gives a non-search list with type 0.
         */
        fun newInstance(type: Int = 0, isSearch: Boolean = false): TodayZuxunListFragment {
            val fragment = TodayZuxunListFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Rebuilds the bean's detail rows from scratch, so calling it again does not duplicate them.
     * Null fields become empty strings, and each title is paired with the content at the same
     * index.
     */
    internal fun initListData(info: ZuxunListInfoBean) {
        info.getListBase().clear()
        val title = arrayOf("剧${getString(R.string.empty_text_one)}${getString(R.string.empty_text_one)}名:",
                "导${getString(R.string.empty_text_one)}${getString(R.string.empty_text_one)}演:",
                "领衔主演:", "影视类型:", "今日拍摄演员:", "拍摄地点:")
        val content = arrayOf(info.dramaName ?: "", info.director ?: "", info.mainPerformer ?: "",
                info.movieTypeName ?: "", info.toDayPerformer ?: "", info.takeCity ?: "")
        // Every detail row is given a span size of 1.
        val spanSize = arrayOf(1, 1, 1, 1, 1, 1)
        for (i in title.indices) {
            val data = BaseDataBean()
            data.titleBase = title[i]
            data.contentBase = content[i]
            data.spanSizeBase = spanSize[i]
            info.getListBase().add(data)
        }
    }

    /**
     * Nested scrolling is turned off so the inner grid scrolls with the outer list, and a tap on
     * any cell opens the detail screen of outInfo.
     */
    internal fun initMainRecyclerAdapterGrid(baseActivity: BaseActivity, recyclerView: RecyclerView, list: ArrayList<BaseDataBean>, outInfo: ZuxunListInfoBean): BaseRecyclerAdapter<BaseDataBean> {
        recyclerView.isNestedScrollingEnabled = false
        val mAdapter: BaseRecyclerAdapter<BaseDataBean> =
                GridRecyclerAdapter(list, R.layout.item_main_detail, list)
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)
            }

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (!baseActivity.isFastClick())
                    ZuxunDetailActivity.newInstance(getMContext(), outInfo.id, outInfo.userId, outInfo.dramaName
                            ?: "", outInfo)
            }
        })
        // Two columns, with each cell's width taken from GridSpanSizeLookup over the same list.
        val layoutManager = GridLayoutManager(baseActivity, 2)
        layoutManager.spanSizeLookup = GridSpanSizeLookup(list)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        (recyclerView.itemAnimator).changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    private fun openMap(info: BaseDataBean, outInfo: ZuxunListInfoBean) {
        // Acts only for a row whose title contains "拍摄地址", and only when the click is not too fast
        // after the last one.
        if (info.titleBase.contains("拍摄地址") && !getMContext().isFastClick()) {
            val fragment = MapSelectTipDialogFragment.newInstance()
            // The map app is chosen when the dialog is dismissed. A dialog type of -1 or 0 opens
            // the location in AMap, and any other value opens it in Baidu Maps.
            fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface?) {
                    //点击取消
                    if (fragment.type == -1 || fragment.type == 0) {
                        //跳转 高德地图
                        AmapUtil.intentAmapLocation(getMContext(), outInfo.latitude, outInfo.longitude, outInfo.takeShotAddress)
                    } else {
                        //跳转 百度地图
                        AmapUtil.intentBaiduLocation(getMContext(), outInfo.latitude, outInfo.longitude, outInfo.takeShotAddress)
                    }
                }
            })
            fragment.show(childFragmentManager, MapSelectTipDialogFragment::class.java.name)
        }
    }

    /**
     * The banner is the screen width minus 12dp on each side, and 168dp high. The listener gets a
     * height 3dp smaller than that.
     */
    internal fun initViewTop(mView: View, mListBanner: ArrayList<String>) {
        val width = App.getDisplayW() - StringUtil.dp2px(12F) * 2
        val height = StringUtil.dp2px(168F)
        mView.findViewById<FrameLayout>(R.id.viewpager_layout_main_top).viewSetLayoutParamsWh(width, height)
        val mContext = getMContext()
        // Pads the caller's list in place so the pager can loop. [A,B,C] first becomes [C,A,B,C],
        // then gets A appended to give [C,A,B,C,A]. A list of one item is left unchanged.
        if (mListBanner.size > 1) {
            mListBanner.add(0, mListBanner[mListBanner.size - 1])
            mListBanner.add(mListBanner.size, mListBanner[1])
        }
        val slideViewUtil = ViewPageSlideUtil(mContext, mView.findViewById<ViewPager>(R.id.viewpager_main_top),
                mListBanner, BannerPageAddViewListener(this, mListBanner, width, height - StringUtil.dp2px(1F) * 3),
                mView.findViewById(R.id.point_layout_main_top))
        val adapter = slideViewUtil.SlideViewPagerAdapter()
        mView.findViewById<ViewPager>(R.id.viewpager_main_top).adapter = adapter
        slideViewUtil.setPoint(false)
    }
}
