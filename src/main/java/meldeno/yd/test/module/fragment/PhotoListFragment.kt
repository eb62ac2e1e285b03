/*
 * Shows a paged list of photo groups for one objectId, where each group row is labelled with a
 * year and month and holds its own nested image grid. requestData fetches pages through
 * HttpClientInstance, appends them to mList and notifies mAdapter. A successful first page is also
 * saved to LitePal on a background executor, and that cached row is read back when a first-page
 * load fails while the list is still empty. changeTextStatus switches a management mode in which
 * mListId holds the selected entries, and requestDeleteComment drops those entries from mList.
 * mAdapter is assigned in initView, so initView must run before any response reaches next or the
 * cache fallback.
 */
package meldeno.yd.test.module.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.base.App
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseFragment
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.ExecutorObj
import cn.beldarix.baseframe.base.HttpClientInstance
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.BasePageInfoBean
import cn.beldarix.baseframe.basebean.DataInfoBean
import cn.beldarix.baseframe.db.CircleInfoLitePal
import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.FastClickUtil
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.MainViewHolder
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.toYearWx
import cn.beldarix.baseframe.util.toMonthWx
import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.util.setImageURLRound
import cn.beldarix.baseframe.util.viewSetLayoutParamsWh
import cn.beldarix.baseframe.widget.imagepick.MyImagePreviewActivity
import cn.beldarix.baseframe.widget.layoutmanage.ScrollLinearLayoutManager
import cn.beldarix.baseframe.base.BaseDialogFragment

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.ninegrid.ImageInfo

import kotlinx.android.synthetic.main.fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.item_photo_list.view.*
import kotlinx.android.synthetic.main.item_photo_list_recycler.view.*

import org.litepal.LitePal

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.module.dialog.AppTipDialogFragment

class PhotoListFragment : BaseFragment() {
    /**
     * Outer adapter over mList. Because it is lateinit, any touch before initView assigns it
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: BaseRecyclerAdapter<DataInfoBean>
    /**
     * Backing list shared by reference with the outer adapter, which reads it by position, so each
     * change here is followed by a notify call.
     */
    val mList = ArrayList<DataInfoBean>()
    /**
     * Entries selected in management mode. In this class only the select-all handler adds to it,
     * and every mode toggle or delete clears it.
     */
    val mListId = ArrayList<DataInfoBean>()
    /**
     * TextView last passed to changeTextStatus, kept so requestDeleteComment can reset its label.
     * It stays null until that first call, hence the safe call where it is used.
     */
    private var bianjiText: TextView? = null
    /**
     * Read from the arguments. Its negation is passed to initSrlRecycler.
     */
    private var isFromMine: Boolean = false
    /**
     * Sent with every page request. It stays 0 when the fragment has no arguments.
     */
    private var objectId = 0
    /**
     * Column count of each nested grid, and also the divisor used to size its cells.
     */
    private var spanCount = 3
    /**
     * Usable row width, set in initMainRecyclerAdapter. initPhotoRecyclerAdapter divides it, and
     * that only runs while outer rows bind, which is after mWidth has been set.
     */
    private var mWidth = 0

    companion object {
        /**
         * Stores both values in a Bundle so they survive fragment recreation. onCreate reads them
         * back under the same keys.
         */
        fun newInstance(objectId: Int = 0, isFromMine: Boolean = false): PhotoListFragment {
            val fragment = PhotoListFragment()
            val args = Bundle()
            args.putInt("objectId", objectId)
            args.putBoolean("isFromMine", isFromMine)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments is null when the fragment is built without newInstance, and then objectId and
        // isFromMine keep their defaults of 0 and false.
        if (arguments != null) {
            objectId = arguments!!.getInt("objectId")
            isFromMine = arguments!!.getBoolean("isFromMine")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recycler_srl
    }

    /**
     * Scrolls to the top and starts a refresh. autoRefresh runs between a drag rate of 1 and the
     * restored 2.5. The refresh listener set in initView then calls requestData(true), which
     * reloads from page 1.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (isInitRoot()) {
            mView.recycler_view.smoothScrollToPosition(0)
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * Second way in besides onCreateView. Both paths call initRootLayout and then initData, and
     * the isInitRoot check keeps this path from loading again once the root has been set up.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInitView()) {//view被初始化了，但懒加载没初始化过
            if (isVisibleToUser && !isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base call comes first, and initRootLayout and initData follow unconditionally before
        // mView is returned.
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    /**
     * Gives the host the label for the management toggle. Before the root is set up it is always
     * 管理. After that it follows the delete bar's visibility, matching the label changeTextStatus
     * writes.
     */
    fun returnSubTitle(): String {
        return if (!isInitRoot()) {
            "管理"
        } else {
            if (mView.delete_layout_parent.visibility == View.VISIBLE) {
                "完成"
            } else {
                "管理"
            }
        }
    }

    /**
     * Toggles management mode based on the delete bar's visibility. The textview is stored before
     * the empty check, so requestDeleteComment can still reset it. Both branches reset the
     * select-all state and clear mListId, so a selection never carries from one mode into the
     * next.
     */
    fun changeTextStatus(textview: TextView) {
        if (isInitRoot()) {
            bianjiText = textview
            // With no items there is nothing to manage, so the mode cannot be entered.
            if (mList.isNullOrEmpty()) {
                return
            }
            if (mView.delete_layout_parent.visibility == View.VISIBLE) {
                textview.text = "管理"
                mView.delete_layout_parent.visibility = View.GONE
                mView.quanxuan_text.text = "全选"
                mView.quanxuan_text.isSelected = false
                mView.delete_text.isSelected = false
                mListId.clear()
                mList.forEach {
                    it.showBianjiBase = false
                    it.isSelectBase = false
                }
                mAdapter.notifyDataSetChanged()
            } else {
                textview.text = "完成"
                mView.delete_layout_parent.visibility = View.VISIBLE
                mView.quanxuan_text.text = "全选"
                mView.quanxuan_text.isSelected = false
                mView.delete_text.isSelected = false
                mListId.clear()
                mList.forEach {
                    it.showBianjiBase = true
                }
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun initView(mView: View) {
        // Deleting needs at least one selected entry. The confirm dialog calls
        // requestDeleteComment only from onConfirmClick.
        mView.delete_text.setOnClickListener {
            if (mListId.isNotEmpty()) {
                val dialog =
                    AppTipDialogFragment.newInstance("确定删除已选择的数据吗？")
                dialog.setOnDismissListener(object :
                    BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        requestDeleteComment()
                    }
                })
                dialog.show(childFragmentManager, AppTipDialogFragment::class.java.name)
            } else {
                showToast(mContext, "请至少选择一个")
            }
        }
        // quanxuan_text.isSelected holds the select-all state, and delete_text.isSelected mirrors
        // it. Selecting marks every entry and copies every entry into mListId, while clearing
        // unmarks them and empties mListId.
        mView.quanxuan_text.setOnClickListener {
            if (!mView.quanxuan_text.isSelected) {
                mView.quanxuan_text.text = "清空"
                mView.quanxuan_text.isSelected = true
                mView.delete_text.isSelected = true
                mListId.clear()
                mList.forEach {
                    it.isSelectBase = true
                    mListId.add(it)
                }
                mAdapter.notifyDataSetChanged()
            } else {
                mView.quanxuan_text.text = "全选"
                mView.quanxuan_text.isSelected = false
                mView.delete_text.isSelected = false
                mListId.clear()
                mList.forEach {
                    it.isSelectBase = false
                }
                mAdapter.notifyDataSetChanged()
            }
        }
        // The adapter is built before the refresh listeners are attached, so a refresh callback
        // never finds mAdapter uninitialized.
        mAdapter = initMainRecyclerAdapter(mContext, mView.recycler_view, mList)
        mContext.initSrlRecycler(mView.srl, mView.recycler_view, !isFromMine)
        // Refresh replaces the list with page 1, while load-more appends the next page.
        mView.srl.setOnRefreshListener { requestData(true) }
        mView.srl.setOnLoadmoreListener { requestData(false) }
    }

    /**
     * Joins each selected idBase with commas, so ids 5 and 8 give "5" and then "5,8". It then
     * resets the management UI and removes every entry whose isSelectBase is true.
     */
    fun requestDeleteComment() {
        setLoading(true)
        var ids = ""
        mListId.forEach {
            if (TextUtils.isEmpty(ids)) {
                ids += "${it.idBase}"
            } else {
                ids += ",${it.idBase}"
            }
        }
        setLoading(false)
        mView.delete_layout_parent.visibility = View.GONE
        mView.quanxuan_text.text = "全选"
        mView.quanxuan_text.isSelected = false
        mView.delete_text.isSelected = false
        bianjiText?.text = "管理"
        mListId.clear()
        // walk backwards so removals don't shift the indices still to visit
        var index = mList.size - 1
        while (index >= 0) {
            // Kept entries also get showBianjiBase set to false, so all rows leave edit display
            // together. For example, with 4 items where 1 and 3 are selected, index 3 is removed
            // first and then index 1, leaving the old items 0 and 2.
            mList[index].run {
                showBianjiBase = false
                if (isSelectBase) {
                    mList.removeAt(index)
                }
            }
            index--
        }
        mAdapter.notifyDataSetChanged()
        // If every entry was removed, the empty view is shown.
        if (mList.isNullOrEmpty()) {
            setNoDataView()
        }
        bianjiVisibility()
    }

    private fun initData() {
        // The loading state is shown first, then page 1 is requested.
        showLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (isInitRoot()) {
        } else {

        }
    }

    override fun retry() {
        super.retry()
        // A retry always restarts from page 1.
        requestData(true)
    }

    override fun requestSearchData(isFirst: Boolean) {
        // Searches are ignored until the root layout has been set up.
        if (isInitRoot()) {
            requestData(isFirst)
        }
    }

    private fun requestData(isFirst: Boolean) {
        // A first load resets paging. Otherwise the next page number, already advanced by earlier
        // successes, is sent.
        if (isFirst) {
            pageNum = 1
        }
        mContext.addSub().add(
            HttpClientInstance().create(object : HttpClientInstance.IHttpMessage {
                override fun httpMessage(message: String?) {
                    // Only a successful first page (code 200) is cached. It is stored under type
                    // TYPE_DATA_PHOTO, the same key the error fallback reads back.
                    if (isFirst && message != null && message.isNotEmpty() && message.contains("{") && message.endsWith(
                            "}"
                        ) && message.contains("\"code\":200")
                    ) {
                        // Parsing and saving run off the main thread. The substring drops whatever
                        // comes before the first brace, so Gson receives only the JSON body.
                        ExecutorObj.newExecutorService().execute {
                            val i = message.indexOf("{")
                            val json = message.substring(i)
                            val baseResponse =
                                Gson().fromJson<BaseResponse<BasePageInfoBean<DataInfoBean>>>(
                                    json,
                                    object :
                                        TypeToken<BaseResponse<BasePageInfoBean<DataInfoBean>>>() {}.type
                                )
                            // The row is written only when the response carries data.
                            baseResponse.data?.run {
                                val circleLite = CircleInfoLitePal().apply {
                                    type = CircleInfoLitePal.TYPE_DATA_PHOTO
                                    circleJson = json
                                }
                                LogUtil.show("缓存到数据库-相册-----\n$json", "litepal")
                                circleLite.saveOrUpdate()
                            }
                        }
                    }
                }
            })
                .photoList(pageNum, objectId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext, this) {
                    override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                        // When t.data is null, nothing inside run happens, and that includes
                        // finishing the refresh and load-more states.
                        showContentView()
                        t.data?.run {
                            // pageNum is advanced only after a successful page, so after page 1 it
                            // becomes 2 and load-more asks for page 2.
                            pageNum++
                            isLastPage = isIsLastPage
                            mView.srl.setEnableLoadmore(!isLastPage)
                            mView.srl.finishLoadmore()
                            mView.srl.finishRefresh()
                            // A first load replaces the list. position is captured before addAll,
                            // so with 20 items and 10 new ones the call is
                            // notifyItemRangeInserted(20, 10).
                            if (isFirst) {
                                mList.clear()
                            }
                            val position = mList.size
                            mList.addAll(list)
                            if (isFirst) {
                                mAdapter.notifyDataSetChanged()
                            } else if (list != null) {
                                mAdapter.notifyItemRangeInserted(
                                    position,
                                    list.size
                                )
                            }
                            // An empty first page shows the no-data view.
                            if (mList.isNullOrEmpty()) {
                                setNoDataView()
                            }
                            bianjiVisibility()
                            // The bottom footer is shown only on the last page, and it is removed
                            // again whenever more pages remain.
                            if (isLastPage) {
                                mView.recycler_view.addFooterView(mViewBottom)
                            } else {
                                mView.recycler_view.removeFooterView(mViewBottom)
                            }
                        }
                    }

                    override fun error(errorInfo: String?) {
                        // The cache is tried only for a failed first page with nothing already
                        // shown. Every other failure goes to the base handler and marks refresh
                        // and load-more as failed.
                        if (isFirst && mList.isNullOrEmpty()) {
                            // fall back to the cached first page
                            ExecutorObj.newExecutorService().execute {
                                // The query runs on the executor thread and takes the first row
                                // saved with the photo type.
                                val circleLiteInfo = LitePal.where("type=?", CircleInfoLitePal.TYPE_DATA_PHOTO)
                                    .findFirst(CircleInfoLitePal::class.java)
                                circleLiteInfo?.run {
                                    val message = circleJson
                                    if (!message.isNullOrEmpty()) {
                                        val baseResponse =
                                            Gson().fromJson<BaseResponse<BasePageInfoBean<DataInfoBean>>>(
                                                message,
                                                object :
                                                    TypeToken<BaseResponse<BasePageInfoBean<DataInfoBean>>>() {}.type
                                            )
                                        val data = baseResponse.data
                                        data?.run {
                                            // View and list changes are posted to the UI thread
                                            // because this block runs on the executor. pageNum is
                                            // advanced here as well, so a later load-more asks for
                                            // page 2.
                                            mContext.runOnUiThread {
                                                LogUtil.show("解析数据库数据--相册------\n$message", "litepal")
                                                showContentView()
                                                pageNum++
                                                isLastPage = isIsLastPage
                                                mView.srl.setEnableLoadmore(!isLastPage)
                                                mView.srl.finishLoadmore()
                                                mView.srl.finishRefresh()
                                                if (isFirst) {
                                                    mList.clear()
                                                }
                                                val position = mList.size
                                                mList.addAll(list)
                                                if (isFirst) {
                                                    mAdapter.notifyDataSetChanged()
                                                } else if (list != null) {
                                                    mAdapter.notifyItemRangeInserted(
                                                        position,
                                                        list.size
                                                    )
                                                }
                                                if (mList.isNullOrEmpty()) {
                                                    setNoDataView()
                                                }
                                                bianjiVisibility()
                                                if (isLastPage) {
                                                    mView.recycler_view.addFooterView(mViewBottom)
                                                } else {
                                                    mView.recycler_view.removeFooterView(mViewBottom)
                                                }
                                            }

                                        }
                                    }
                                } ?: let {
                                    // Reached when no cached row exists. The base error handling
                                    // and the failed-finish calls are then posted to the UI
                                    // thread.
                                    mContext.runOnUiThread {
                                        super.error(errorInfo)
                                        mView.srl.finishLoadmore(false)
                                        mView.srl.finishRefresh(false)
                                    }
                                }
                            }
                        } else {
                            // Already on the main thread here through observeOn, so there is no
                            // need to post.
                            super.error(errorInfo)
                            mView.srl.finishLoadmore(false)
                            mView.srl.finishRefresh(false)
                        }
                    }
                })
        )
    }

    fun bianjiVisibility() {
    }

    /**
     * 主列表
     */
    private fun initMainRecyclerAdapter(
        baseActivity: BaseActivity,
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // Example: if dp2px gives 120 and 36 on a 1080-pixel-wide display, mWidth becomes 1080 −
        // 120 − 36 = 924.
        val dpWidth = StringUtil.dp2px(40f)
        val dpMargin = StringUtil.dp2px(12f)
        recyclerView.setPadding(0, dpMargin, 0, 0)
        mWidth = App.getDisplayW() - dpWidth - dpMargin
        //定义adapter
        val mAdapter = object :
            BaseRecyclerAdapter<DataInfoBean>(R.layout.item_photo_list_recycler, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            // Binds one group row. The year label is hidden when the entry's year equals the
            // current year. The month label is always set.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val info = list[position]
                    val view = holder.itemView
                    val currentYear = System.currentTimeMillis().toYearWx()
                    val year = info.createTime.toYearWx()
                    if (currentYear == year) {
                        view.year_text.visibility = View.GONE
                    } else {
                        view.year_text.visibility = View.VISIBLE
                    }
                    view.year_text.text = year
                    val month = info.createTime.toMonthWx()
                    view.month_text.text = month
                    val recyclerPhoto = view.recycler_view_photo
                    // A new grid adapter over info.goodsList is built on every bind, so a recycled
                    // row never keeps the previous group's images.
                    initPhotoRecyclerAdapter(
                        baseActivity,
                        recyclerPhoto,
                        info.goodsList
                    )
                }
            }
        }
        val manager =
            ScrollLinearLayoutManager(baseActivity)
        manager.orientation = LinearLayoutManager.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        // A change duration of 0 lets notifyDataSetChanged redraw rows without the cross-fade that
        // a change animation would run.
        itemAnimator.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter

        return mAdapter
    }

    fun initPhotoRecyclerAdapter(
        baseActivity: BaseActivity,
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // Turning off nested scrolling keeps the inner grid from scrolling on its own inside the
        // outer list.
        recyclerView.isNestedScrollingEnabled = false
        val leftMargin = StringUtil.dp2px(12f)
        val bottomPadding = StringUtil.dp2px(6f)
        val spacePadding = StringUtil.dp2px(6f)
        // Each cell has spacePadding on its right, so the last column's cell padding plus this
        // right padding equals leftMargin, and the two edges match.
        val rightMargin = leftMargin - spacePadding
        recyclerView.setPadding(leftMargin, 0, rightMargin, 0)
        // Continuing the example: with leftMargin 36 and rightMargin 18, (924 − 54) / 3 = 290, the
        // image is 290 − 18 = 272, and the cell height is 272 + 18 = 290. Integer division
        // truncates any remainder.
        val maxWidth = (mWidth - leftMargin - rightMargin) / spanCount
        val maxItemWidth = maxWidth - spacePadding
        val maxHeight = maxItemWidth + bottomPadding
        //定义adapter
        val mAdapter =
            object : BaseRecyclerAdapter<DataInfoBean>(R.layout.item_photo_list, list) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val info = list[position]
                        val view = holder.itemView
                        // Every bind resets sizes and icons and clears the old drawable before
                        // loading. This keeps a recycled holder from briefly showing the previous
                        // image.
                        view.img_layout.viewSetLayoutParamsWh(maxWidth, maxHeight)
                        view.img_layout.setPadding(0, 0, spacePadding, bottomPadding)
                        view.img_photo.viewSetLayoutParamsWh(maxItemWidth, maxItemWidth)
                        view.img_delete.visibility = View.GONE
                        view.video_tip_img.visibility = View.GONE
                        view.img_photo.setBackgroundResource(0)
                        view.img_photo.setImageDrawable(null)
                        view.img_photo.setImageURLRound(
                            info.url,
                            0,
                            true,
                            maxItemWidth,
                            maxItemWidth
                        )
                    }
                }
            }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            // Builds preview info for every image in this group, but each entry uses the clicked
            // view's size and window position. The y value is shifted up by the status bar height,
            // and CURRENT_ITEM opens the preview at the clicked position.
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (holder is MainViewHolder) {
                    // FastClickUtil suppresses repeated taps, so a double tap does not open two
                    // previews.
                    if (!FastClickUtil.isFastClick()) {
                        val view = holder.itemView
                        val listImgInfo = ArrayList<ImageInfo>()
                        var index = 0
                        list.forEach {
                            index++
                            val imageInfo = ImageInfo()
                            imageInfo.bigImageUrl = it.url
                            imageInfo.thumbnailUrl = it.url
                            imageInfo.imageViewWidth = view.img_photo.width
                            imageInfo.imageViewHeight = view.img_photo.height
                            val points = IntArray(2)
                            view.img_photo.getLocationInWindow(points)
                            imageInfo.imageViewX = points[0]
                            imageInfo.imageViewY = points[1] - AppUtil.getStatusBar(baseActivity)
                            listImgInfo.add(imageInfo)
                        }
                        baseActivity.startActivity(
                            Intent(
                                baseActivity,
                                MyImagePreviewActivity::class.java
                            ).apply {
                                val bundle = Bundle()
                                bundle.putSerializable("IMAGE_INFO", listImgInfo)
                                bundle.putInt("CURRENT_ITEM", position)
                                val extras = bundle
                                putExtras(extras)
                            })
                        // Passing 0 for both animations removes the default activity transition.
                        baseActivity.overridePendingTransition(0, 0)
                    }
                }
            }
        })

        // The grid has spanCount columns, matching the width division used above to size each
        // cell.
        val manager =
            GridLayoutManager(baseActivity, spanCount)
        manager.orientation = LinearLayoutManager.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        itemAnimator.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter

        return mAdapter
    }

}
