/*
 * Shows a paged, pull-to-refresh list of DataInfoBean posts and lets the user select and remove
 * rows in an edit mode; the request type depends on the isFromMine and isCare flags. requestData
 * drives loading: PageObserver fills mList and the adapter on success, and RequestDataCallback
 * stores each successful first-page reply in a LitePal row. When a refresh of an empty list fails,
 * PageObserver.error rebuilds the list from that row through ErrorTask. Row changes made elsewhere
 * arrive as AdapterRefreshEvent and are applied only when the event's eventType equals this
 * adapter's hashCode string. Deleting runs deleteTip, then requestDeleteData, then DeleteObserver,
 * which posts a type 4 event that this fragment's own handler turns into a row removal.
 */
package meldeno.yd.test.module.fragment

import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.BaseView
import cn.beldarix.baseframe.base.ExecutorObj
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.BasePageInfoBean
import cn.beldarix.baseframe.db.CircleInfoLitePal
import cn.beldarix.baseframe.util.showToastCenterText
import cn.beldarix.baseframe.widget.TypeFaceTextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.base.AppManager
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.base.BaseFragment
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpClientInstance
import cn.beldarix.baseframe.basebean.AdapterRefreshEvent
import cn.beldarix.baseframe.basebean.CommentEvent
import cn.beldarix.baseframe.basebean.DataInfoBean
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.widget.headerrecycler.HeaderRecyclerView
import cn.beldarix.baseframe.widget.headerrecycler.LinearItemDecoration
import cn.beldarix.baseframe.widget.layoutmanage.ScrollLinearLayoutManager

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.util.ArrayList

import kotlin.jvm.internal.Ref

import kotlinx.android.synthetic.main.fragment_recycler_srl.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.module.activity.FabuPhotoVodActivity
import meldeno.yd.test.module.activity.FaxianDetailActivity
import meldeno.yd.test.module.activity.UpdateUserInfoActivity
import meldeno.yd.test.module.dialog.AppTipDialogFragment

class FaxianListFragment : BaseFragment() {

    /**
     * Read from the arguments in onCreate. When true it takes precedence over isCare, both for the
     * request type and for the cache row type.
     */
    internal var isFromMine = false
    private var isCare = false
    /**
     * Passed unchanged as the object id of every dongtaiList request.
     */
    private var objectId: Int = 0
    private var bianjiText: TextView? = null
    private var isSearch = false//是否属于点击搜索进来的
    /**
     * Assigned in initView from initMainRecyclerAdapter. Its hashCode string is the tag that links
     * AdapterRefreshEvent, CommentEvent and the delete event to this list.
     */
    lateinit var mAdapter: BaseRecyclerAdapter<DataInfoBean>
    /**
     * Backing list shared with the adapter, so each change made here is followed by a notify call
     * on mAdapter.
     */
    val mList = ArrayList<DataInfoBean>()
    /**
     * Holds the selected items themselves, not ids. Its size is compared with the list size to
     * switch the select-all label, and it is cleared whenever edit mode ends.
     */
    val mListId = ArrayList<DataInfoBean>()

    companion object {
        // The bundle keys written here must match the ones read in onCreate. All four arguments
        // default to off or zero, which gives request type 0.
        fun newInstance(objectId: Int = 0, isFromMine: Boolean = false, isSearch: Boolean = false, isCare: Boolean = false): FaxianListFragment {
            val fragment = FaxianListFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putBoolean("isFromMine", isFromMine)
            bundle.putBoolean("isSearch", isSearch)
            bundle.putBoolean("isCare", isCare)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The SmartRefreshLayout is returned as the base class's empty layout.
     */
    override fun getEmptyLayout() = mView.srl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the fields keep their defaults: objectId 0 and every flag false.
        arguments?.let {
            objectId = it.getInt("objectId")
            isFromMine = it.getBoolean("isFromMine")
            isSearch = it.getBoolean("isSearch")
            isCare = it.getBoolean("isCare")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoActivity.UpdateEvent) {
        // A profile update reloads from page one, but only once the root layout exists, since
        // requestData touches its views.
        if (isInitRoot()) {
            requestData(true)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recycler_srl
    }


    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (isInitRoot()) {
            mView.recycler_view.smoothScrollToPosition(0)
            // The header's maximum drag rate is lowered to 1.0 only around the zero-delay
            // autoRefresh call and set back to 2.5 straight after, so manual pulls keep the larger
            // rate.
            mView.srl.setHeaderMaxDragRate(1.0f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Lazy start: the list is built and loaded the first time the fragment becomes visible
        // after its view exists; isInitRoot then blocks any repeat.
        if (isInitView()) {
            if (isVisibleToUser) {
                if (!isInitRoot()) {
                    initRootLayout()
                    initData()
                }
            }
        }
    }

    private fun initData() {
        // Search lists skip the automatic first load and wait for requestSearchData.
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
     * A retry always restarts from the first page.
     */
    override fun retry() {
        super.retry()
        requestData(true)
    }

    override fun requestSearchData(isRefreshOrLoadmore: Boolean) {
        if (isInitRoot()) {
            // For search lists, an empty list gets the full loading view. A list that already has
            // rows gets only setLoading(true), and only while the fragment is visible to the user.
            if (isSearch) {
                if (mList.isEmpty()) {
                    showLoading()
                } else {
                    if (isUserVisible())
                        setLoading(true)
                }
            }
            requestData(isRefreshOrLoadmore)
        }
    }

    private fun requestData(isRefreshOrLoadmore: Boolean) {
        // true means refresh: paging restarts at 1 and PageObserver clears mList when the response
        // arrives. false keeps pageNum, which the last successful response has already advanced.
        if (isRefreshOrLoadmore) {
            pageNum = 1
        }
        // A followed-feed list with no login shows the no-data view with a prompt and sends no
        // request. On a refresh, pageNum has already been reset by this point.
        if (isCare) {
            if (!mContext.isLoginOnly()) {
                setNoDataView("请先关注")
                return
            }
        }
        // isFromMine is checked first, so isFromMine = true together with isCare = true still
        // gives type 3. isCare alone gives 1, and neither flag gives 0.
        val type = if (isFromMine) {
            3
        } else if (isCare) {
            1
        } else {
            0
        }
        // The subscription is added to the activity's collection. RequestDataCallback sees the raw
        // reply text for caching, and PageObserver receives the parsed page on the main thread.
        mContext.addSub().add(
                HttpClientInstance().create(RequestDataCallback(isRefreshOrLoadmore))
                        .dongtaiList(type, pageNum, objectId, getKeyWord())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(PageObserver(isRefreshOrLoadmore, mContext, this))
        )
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Both branches build and load the list only when the fragment is already visible;
        // otherwise setUserVisibleHint does it later.
        if (isHasPrentFragment()) {
            if (isUserVisible()) {
                initRootLayout()
                initData()
            }
        } else {
            if (!isHasPrentFragment()) {
                if (isUserVisible()) {
                    initRootLayout()
                    initData()
                }
            }
        }
        return mView
    }

    /**
     * Before the root layout exists, the label is always the manage text. After that it follows
     * the delete bar, which changeTextStatus shows only in edit mode.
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

    fun changeTextStatus(textview: TextView) {
        if (isInitRoot()) {
            // The label view is kept so that requestDeleteComment can reset its text after a bulk
            // removal.
            bianjiText = textview
            val view = mView
            // With an empty list this method changes nothing, so edit mode can be neither entered
            // nor left.
            if (mList.isNotEmpty()) {
                if (view.delete_layout_parent.visibility == View.VISIBLE) {
                    textview.text = "管理"
                    view.delete_layout_parent.visibility = View.GONE
                    view.quanxuan_text.text = "全选"
                    view.quanxuan_text.isSelected = false
                    view.delete_text.isSelected = false
                    // Leaving edit mode drops the whole selection and clears both flags on every
                    // item, so a later entry starts with nothing selected.
                    mListId.clear()

                    for (item in mList) {
                        item.isShowBianjiBase = false
                        item.isSelectBase = false
                    }
                    mAdapter.notifyDataSetChanged()
                } else {
                    // Entering edit mode shows the selection mark on every row, with the
                    // select-all and delete buttons reset.
                    textview.text = "完成"
                    view.delete_layout_parent.visibility = View.VISIBLE
                    view.quanxuan_text.text = "全选"
                    view.quanxuan_text.isSelected = false
                    view.delete_text.isSelected = false
                    mListId.clear()
                    for (item in mList) {
                        item.isShowBianjiBase = true
                    }
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: FabuPhotoVodActivity.FabuForwardEvent) {
        // A publish or forward event reloads the list from page one once the root layout exists.
        if (isInitRoot()) {
            requestData(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: CommentEvent) {
        if (isInitRoot() && isUserVisible()) {
            // The tag check keeps comment events raised for other adapters from opening the detail
            // screen. The visibility check keeps a hidden instance from reacting at all.
            if (event.eventType == mAdapter.hashCode().toString()) {
                FaxianDetailActivity.newInstance(
                        mContext,
                        event.objectId,
                        mAdapter.hashCode().toString()
                )
            }
        }
    }

    /**
     * 刷新某一条动态的按钮影响数据，关注，点赞，删除，评论数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AdapterRefreshEvent) {
        // Each case matches rows by event.operateId and copies values from event.resultBean. The
        // redraw of a changed row is skipped whenever AppManager.isForeground returns true for the
        // host activity's class name.
        if (isInitRoot()) {
            val mContext = mContext
            LogUtil.show(
                    "=====AppManager.isForeground(mContext, mContext::class.java.name):${AppManager.isForeground(
                            mContext,
                            mContext::class.java.name
                    )}=====mContext::class.java.name====${mContext::class.java.name}===",
                    "appmanager"
            )
            // Only events tagged with this adapter's hashCode string are applied, so two instances
            // of this fragment do not touch each other's lists.
            if (event.eventType == mAdapter.hashCode().toString()) {
                when (event.operateType) {
                    // Praise: only the first row whose id matches is updated. resultBean.result
                    // becomes isPraise and resultBean.no becomes praiseNum.
                    1 -> {//点赞操作
                        for (i in 0 until mList.size) {
                            val typeBaseBean = mList[i]
                            if (typeBaseBean.id == event.operateId) {
                                typeBaseBean.isPraise = event.resultBean.result
                                typeBaseBean.praiseNum = event.resultBean.no
                                if (!AppManager.isForeground(mContext, mContext::class.java.name)) {
                                    mAdapter.notifyItemChanged(i)
                                }
                                break
                            }
                        }
                    }
                    2 -> {//关注操作
                        for (i in 0 until mList.size) {
                            val vx = mList[i]
                            val user = vx.userInfo
                            // A follow change is matched on the author's userId, not the post id;
                            // every post by that author is updated.
                            if (user.userId == event.operateId) {
                                // Both the author object and the post carry isCare, and both are
                                // set so that either field shows the new follow state.
                                user.isCare = event.resultBean.result
                                vx.isCare = event.resultBean.result
                                if (!AppManager.isForeground(mContext, mContext::class.java.name)) {
                                    mAdapter.notifyItemChanged(i)
                                }
                            }
                        }
                    }
                    3 -> {//评论
                        for (i in 0 until mList.size) {
                            val baseBean = mList[i]
                            // Only the first row with the matching post id gets the new commentNum
                            // from resultBean.no.
                            if (baseBean.id == event.operateId) {
                                baseBean.commentNum = event.resultBean.no
                                if (!AppManager.isForeground(mContext, mContext::class.java.name))
                                    mAdapter.notifyItemChanged(i)
                                break
                            }
                        }
                    }
                    4 -> {//删除操作
                        // Walking backwards and stopping at the first match removes a single row.
                        // The full refresh and the empty check run even when no row matched.
                        for (i in mList.size - 1 downTo 0) {
                            val vx = mList[i]
                            if (vx.id == event.operateId) {
                                mList.removeAt(i)
                                break
                            }
                        }
                        mAdapter.notifyDataSetChanged()

                        if (mList.isEmpty()) {
                            setNoDataView()
                        }
                    }
                    9 -> {//结果不为0时移除对应的动态
                        // Lists built with isFromMine ignore this case. For the others, a result
                        // of 0 keeps the row, and any other value removes it as in case 4.
                        if (!isFromMine) {
                            if (event.resultBean.result != 0) {
                                for (i in mList.size - 1 downTo 0) {
                                    val vx = mList[i]
                                    if (vx.id == event.operateId) {
                                        mList.removeAt(i)
                                        break
                                    }
                                }
                                mAdapter.notifyDataSetChanged()

                                if (mList.isEmpty()) {
                                    setNoDataView()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun initView(mView: View) {
        mView.apply {
            delete_text.setOnClickListener(
                    DeleteSelectedClickListener(this@FaxianListFragment)
            )

            // The select-all listener gets the whole root view so it can find the select-all and
            // delete buttons by id.
            quanxuan_text.setOnClickListener(
                    SelectAllClickListener(mView, this@FaxianListFragment)
            )

            val context = mContext
            // The adapter is assigned here, inside initView, because PageObserver and the event
            // handlers all call mAdapter.
            mAdapter = initMainRecyclerAdapter(context, recycler_view, mList)

            context.initSrlRecycler(srl, recycler_view, !isFromMine)

            // Pull-down refresh restarts at page one, while load-more keeps the current pageNum.
            srl.setOnRefreshListener {
                requestData(true)
            }
            srl.setOnLoadmoreListener {
                requestData(false)
            }
        }
    }

    fun bianjiVisibility() {

    }

    fun requestDeleteComment() {
        setLoading(true)
        var sb = ""
        for (ite in mListId) {
            if (TextUtils.isEmpty(sb)) {
                sb += ite.idBase
            } else {
                sb += "," + ite.idBase
            }
        }
        setLoading(false)
        //初始化按钮和标题
        mView.delete_layout_parent.visibility = View.GONE
        mView.quanxuan_text.text = "全选"
        mView.quanxuan_text.isSelected = false
        mView.delete_text.isSelected = false
        bianjiText?.text = "管理"
        mListId.clear()

        // Walking backwards keeps removeAt(i) from shifting rows not yet visited. For example,
        // with rows 1 and 3 of five selected, index 3 goes first, then index 1, leaving three
        // rows. Every remaining row also loses its selection mark.
        for (i in mList.size - 1 downTo 0) {
            val baseBean = mList[i]
            baseBean.isShowBianjiBase = false
            if (baseBean.isSelectBase) {//更新list
                mList.removeAt(i)
            }
        }
        mAdapter.notifyDataSetChanged()

        if (mList.isEmpty()) {
            setNoDataView()
        }
        bianjiVisibility()
    }

    private fun initMainRecyclerAdapter(baseActivity: BaseActivity, recyclerView: HeaderRecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        //适配器通过该引用拿到自身
        val mFaxianAdapter = Ref.ObjectRef<BaseRecyclerAdapter<DataInfoBean>>()
        // The 8dp value converted to pixels is handed to the adapter along with this fragment and
        // the self reference.
        val dp8 = StringUtil.dp2px(8f)
        // The ref's element stays null until the FaxianListMainAdapter constructor returns, so the
        // adapter can reach itself through it only after construction.
        mFaxianAdapter.element = FaxianListMainAdapter(this, list, mFaxianAdapter, dp8, baseActivity, R.layout.item_dongtai, list)
        val mAdapter = mFaxianAdapter.element
        mAdapter.setOnItemClickListener(
                object : BaseRecyclerAdapter.OnItemClickListener {
                    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                        val itemBean = list[position]
                        val itemView = holder.itemView
                        // Outside edit mode, a click does nothing in this listener.
                        if (itemBean.isShowBianjiBase) {
                            val img = itemView.findViewById<ImageButton>(R.id.select_tip_img)
                            // The row's ImageButton selected state is the toggle. isSelectBase and
                            // mListId follow it, so a redraw and requestDeleteComment see the same
                            // choice.
                            if (img.isSelected) {
                                img.isSelected = false
                                itemBean.isSelectBase = img.isSelected
                                mListId.remove(itemBean)
                            } else {
                                img.isSelected = true
                                itemBean.isSelectBase = img.isSelected
                                mListId.add(itemBean)
                            }
                            if (mListId.size > 0) {
                                mView.delete_text.isSelected = true
                                // For example, with 4 rows, selecting the fourth makes 4 == 4 and
                                // the select-all button turns into the clear label; deselecting
                                // any row switches it back.
                                if (mListId.size == list.size) {
                                    mView.quanxuan_text.isSelected = true
                                    mView.quanxuan_text.text = "清空"
                                } else {
                                    mView.quanxuan_text.isSelected = false
                                    mView.quanxuan_text.text = "全选"
                                }
                            } else {
                                mView.delete_text.isSelected = false
                                mView.quanxuan_text.isSelected = false
                                mView.quanxuan_text.text = "全选"
                            }
                        }
                    }

                    override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                        super.onItemLongClickListener(position, holder)
                    }
                }
        )
        recyclerView.addOnScrollListener(FaxianListScrollListener())

        val linearLayoutManager = ScrollLinearLayoutManager(baseActivity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // Draws a thin divider between rows with left and right insets; setShowLastLine(false)
        // leaves no divider under the last row.
        val itemDecoration = LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05).setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12).setShowLastLine(false)
                .setColorResource(R.color.gray_e1).build()
        recyclerView.addItemDecoration(itemDecoration)
        //notifyItemChanged 时不播放变化动画
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.setAdapter(mAdapter)
        return mAdapter
    }

    /**
     * Asks for confirmation first. Only the confirm button starts the server delete for this
     * objectId.
     */
    fun deleteTip(objectId: Int) {
        val dialog = AppTipDialogFragment.newInstance("确定删除该数据吗？")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(objectId)
            }
        }
        dialog.show(childFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * The loading indicator turned on here is switched off in DeleteObserver.next.
     */
    private fun requestDeleteData(objectId: Int) {
        setLoading(true)
        mContext.addSub().add(
                HttpClient.create()
                        .deleteContent(objectId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(DeleteObserver(objectId, mContext, this))
        )
    }


    /**
     * 全选
     */
    class SelectAllClickListener(
        private val view: View,
        private val fragment: FaxianListFragment
    ) : View.OnClickListener {

        /**
         * The button's own selected state decides the direction. When unselected, every row is
         * selected and added to mListId; when selected, mListId is emptied and every row is
         * unmarked.
         */
        override fun onClick(it: View) {
            if (!view.findViewById<TypeFaceTextView>(R.id.quanxuan_text).isSelected) {
                view.findViewById<TypeFaceTextView>(R.id.quanxuan_text).text = "清空"
                view.findViewById<TypeFaceTextView>(R.id.quanxuan_text).isSelected = true
                view.findViewById<TypeFaceTextView>(R.id.delete_text).isSelected = true
                // mListId is cleared before refilling, so repeated select-all presses never hold
                // duplicates.
                fragment.mListId.clear()
                for (item in fragment.mList) {
                    item.selectBase = true
                    fragment.mListId.add(item)
                }
                fragment.mAdapter.notifyDataSetChanged()
            } else {
                view.findViewById<TypeFaceTextView>(R.id.quanxuan_text).text = "全选"
                view.findViewById<TypeFaceTextView>(R.id.quanxuan_text).isSelected = false
                view.findViewById<TypeFaceTextView>(R.id.delete_text).isSelected = false
                fragment.mListId.clear()
                for (item in fragment.mList) {
                    item.selectBase = false
                }
                fragment.mAdapter.notifyDataSetChanged()
            }
        }
    }


    /**
     * 缓存 数据用的
     */
    class ResponseTypeToken : TypeToken<BaseResponse<BasePageInfoBean<DataInfoBean>>>()




    /**
     * 列表
     */
    inner class PageObserver(private val isFirst: Boolean, activity: BaseActivity, view: BaseView) :
        HttpObserver<BasePageInfoBean<DataInfoBean>>(activity, view) {
        /**
         * showContentView and setLoading(false) run even when data is null. In that case only the
         * refresh and load-more spinners are stopped, and pageNum stays as it was.
         */
        override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
            showContentView()
            setLoading(false)
            if (t.data != null) {

                // pageNum advances only after a page with data, so the next load-more asks for the
                // following page. A refresh from page 1 leaves it at 2.
                pageNum++
                isLastPage = t.data!!.isIsLastPage
                // Load-more is switched off once the server reports the last page.
                mView.findViewById<SmartRefreshLayout>(R.id.srl)
                    .setEnableLoadmore(!isLastPage)
                mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()

                // A refresh replaces the list, so position below becomes 0 and a full notify
                // follows.
                if (isFirst) {
                    mList.clear()
                }
                // For load-more, the new rows are reported as a range. For example, 20 existing
                // rows plus a page of 10 gives an insertion at position 20 for 10 items.
                val position = mList.size
                t.data!!.list?.let { mList.addAll(it) }
                if (isFirst) {
                    mAdapter.notifyDataSetChanged()
                } else if (t.data!!.list != null) {
                    mAdapter.notifyItemRangeInserted(position, t.data!!.list.size)
                }

                if (mList.isEmpty()) {
                    setNoDataView()
                }

                bianjiVisibility()
                //加载完成
                if (isLastPage) {
                    //添加底部view
                    mView.findViewById<HeaderRecyclerView>(R.id.recycler_view)
                        .addFooterView(mViewBottom)
                } else {
                    // On pages before the last, the end-of-list footer is removed, so a list
                    // refreshed after reaching the end does not keep it.
                    mView.findViewById<HeaderRecyclerView>(R.id.recycler_view)
                        .removeFooterView(mViewBottom)
                }
            } else {
                mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
            }
        }

        /**
         * Only a failed refresh of an empty list falls back to the cache. A failed load-more, or a
         * failed refresh with rows already shown, keeps the current rows and marks the spinners as
         * failed.
         */
        override fun error(errorInfo: String?) {
            //判断是刷新  并且是空数据的时候
            if (isFirst && mList.isEmpty()) {
                // The cache read runs on an executor thread, so ErrorTask posts all of its view
                // work back through runOnUiThread.
                ExecutorObj.newExecutorService().execute(ErrorTask(errorInfo))
            } else {
                super.error(errorInfo)
                mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
                mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
            }
        }

        inner class ErrorTask(private val errorInfo: String?) : Runnable {
            override fun run() {
                // The type value is chosen with the same isFromMine-then-isCare order as in
                // HttpMessageTask, so this reads the kind of row that this list's requests write.
                val data = LitePal.where(
                    "type=?",
                    if (isFromMine) CircleInfoLitePal.TYPE_DATA_YINGBO_MINE else if (isCare) CircleInfoLitePal.TYPE_DATA_YINGBO_CARE else CircleInfoLitePal.TYPE_DATA_YINGBO_TUIJIAN
                )
                    .findFirst(CircleInfoLitePal::class.java)
                //如果获取到了详情
                if (data != null && !data.circleJson.isNullOrEmpty()) {
                    if (!data.circleJson.isNullOrEmpty()) {
                        // The stored text was already cut to start at its first brace before
                        // saving, so it parses directly with the same response type.
                        val responseData: BaseResponse<BasePageInfoBean<DataInfoBean>> = Gson().fromJson(
                            data.circleJson,
                            ErrorResponseTypeToken().type
                        )
                        if (responseData.data != null) {
                            // Applies the cached page the way PageObserver.next applies a live
                            // one, including advancing pageNum, so a load-more after a cache fill
                            // asks for page 2.
                            mContext.runOnUiThread {
                                LogUtil.show("解析数据库数据--影博-----isCare--${isCare}-\n${data.circleJson}", "litepal")
                                showContentView()
                                pageNum++
                                isLastPage = responseData.data!!.isIsLastPage
                                mView.findViewById<SmartRefreshLayout>(R.id.srl)
                                    .setEnableLoadmore(!isLastPage)
                                mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                                mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()

                                if (isFirst) {
                                    mList.clear()
                                }
                                val position = mList.size
                                responseData.data!!.list?.let { mList.addAll(it) }
                                if (isFirst) {
                                    mAdapter.notifyDataSetChanged()
                                } else if (responseData.data!!.list != null) {
                                    mAdapter.notifyItemRangeInserted(position, responseData.data!!.list.size)
                                }

                                if (mList.isEmpty()) {
                                    setNoDataView()
                                }

                                bianjiVisibility()
                                //加载完成
                                if (isLastPage) {
                                    //添加底部view
                                    mView.findViewById<HeaderRecyclerView>(R.id.recycler_view)
                                        .addFooterView(mViewBottom)
                                } else {
                                    mView.findViewById<HeaderRecyclerView>(R.id.recycler_view)
                                        .removeFooterView(mViewBottom)
                                }
                            }
                        }
                    }
                } else {
                    // With no cached row, or an empty one, report the error normally; finishing with false marks
                    // the refresh and load-more as failed.
                    mContext.runOnUiThread {
                        super@PageObserver.error(errorInfo)
                        mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
                        mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
                    }
                }
            }
        }
    }


    /**
     * 缓存 数据用的
     */
    class ErrorResponseTypeToken : TypeToken<BaseResponse<BasePageInfoBean<DataInfoBean>>>()

    /**
     * 请求数据回调
     */
    inner class RequestDataCallback(private val isFirst: Boolean) : HttpClientInstance.IHttpMessage {
        /**
         * Only first-page replies are considered. The text must contain a brace, end with one, and
         * contain the code 200 field; for example, a reply shaped like prefix{"code":200,...}.
         */
        override fun httpMessage(message: String?) {
            //当前请求是第一次请求时候
            if (isFirst) {
                //解析并缓存
                if (!message.isNullOrEmpty() && message.contains("{") && message.endsWith(
                        "}"
                    ) && message.contains(
                        "\"code\":200"
                    )
                ) {
                    // Parsing and the database write run on an executor thread, not in this
                    // callback.
                    ExecutorObj.newExecutorService().execute(HttpMessageTask(message))
                }
            }
        }

        inner class HttpMessageTask(private val rawMessage: String) : Runnable {
            override fun run() {
                val startIndex = rawMessage.indexOf("{")
                // Anything before the first brace is dropped, so only the JSON object is parsed
                // and stored.
                val message = rawMessage.substring(startIndex)
                val responseData: BaseResponse<BasePageInfoBean<DataInfoBean>> = Gson().fromJson(
                    message,
                    ResponseTypeToken().type
                )
                // A reply whose data is null is not written to the database.
                if (responseData.data != null) {
                    val circleLite = CircleInfoLitePal()
                    // The type decides which cached row ErrorTask later reads back for this kind
                    // of list.
                    circleLite.type = if (isFromMine) CircleInfoLitePal.TYPE_DATA_YINGBO_MINE else if (isCare) CircleInfoLitePal.TYPE_DATA_YINGBO_CARE else CircleInfoLitePal.TYPE_DATA_YINGBO_TUIJIAN
                    circleLite.circleJson = message
                    LogUtil.show("缓存到数据库-影博---isCare---${isCare}--\n${message}", "litepal")
                    circleLite.saveOrUpdate()
                }
            }
        }
    }


    /**
     * 删除
     */
    inner class DeleteObserver(private val objectId: Int, activity: BaseActivity, view: BaseView) :
        HttpObserver<String>(activity, view) {
        /**
         * The row is not removed here. The posted event, tagged with this adapter's hashCode and
         * operateType 4, reaches eventInfo, which removes the row whose id equals objectId and
         * shows the no-data view if the list becomes empty.
         */
        override fun next(t: BaseResponse<String>) {
            setLoading(false)
            //发通知
            val eventBus = AdapterRefreshEvent()
            eventBus.eventType = mAdapter.hashCode().toString()
            eventBus.operateId = objectId
            eventBus.operateType = 4
            EventBus.getDefault().post(eventBus)
            mContext.showToastCenterText(
                "删除成功"
            )
        }
    }
}
