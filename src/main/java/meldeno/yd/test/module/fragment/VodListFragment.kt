/*
 * Shows a paged, pull-to-refresh list of video posts and lets the user manage it. Arguments from
 * newInstance choose the request type and objectId. Either onCreateView or the first visible
 * setUserVisibleHint builds the view and loads page one; refresh and load-more then call
 * requestData with or without a page reset. An edit mode, toggled by changeTextStatus, shows check
 * marks on each row, and the chosen beans are kept in mListId in step with their isSelectBase
 * flags, which the select-all, delete and confirm steps all read and reset together. EventBus
 * events tagged with this adapter's hash code patch or remove rows after actions taken on other
 * screens.
 */
package meldeno.yd.test.module.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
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
import cn.beldarix.baseframe.basebean.ListBean
import cn.beldarix.baseframe.basebean.ResultBean
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.widget.TypeFaceTextView
import cn.beldarix.baseframe.widget.headerrecycler.HeaderRecyclerView
import cn.beldarix.baseframe.widget.headerrecycler.LinearItemDecoration
import cn.beldarix.baseframe.widget.layoutmanage.ScrollLinearLayoutManager

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

import kotlin.jvm.internal.Ref
import meldeno.yd.test.R
import meldeno.yd.test.module.chat.VideoPlayFragmentActivity
import meldeno.yd.test.module.dialog.AppTipDialogFragment

class VodListFragment : BaseFragment() {

    companion object {
        /**
         * All flags default to false and objectId to 0; onCreate reads these four keys back, so
         * the key strings here and there must match.
         */
        fun newInstance(objectId: Int = 0, isFromMine: Boolean = false, isSearch: Boolean = false, isCare: Boolean = false): VodListFragment {
            val fragment = VodListFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putBoolean("isSearch", isSearch)
            bundle.putBoolean("isFromMine", isFromMine)
            bundle.putBoolean("isCare", isCare)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Assigned in initView from initMainRecyclerAdapter. Its hashCode string is the tag an
     * AdapterRefreshEvent or CommentEvent must carry to be handled by this fragment.
     */
    internal lateinit var mAdapter: BaseRecyclerAdapter<DataInfoBean>
    /**
     * Backing list shared with the adapter; every change made to it in this class is followed by a
     * notify call on mAdapter.
     */
    val mList = ArrayList<DataInfoBean>()
    internal var mMainClickData: DataInfoBean? = null
    internal var mMainClickAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * Beans chosen in edit mode; they are the same objects held in mList, and each one's
     * isSelectBase flag is kept equal to its membership here.
     */
    val mListId = ArrayList<DataInfoBean>()
    private var isSearch: Boolean = false
    internal var isFromMine: Boolean = false
    internal var isCare: Boolean = false
    private var objectId: Int = 0
    /**
     * Header label handed in by changeTextStatus. It is null until that runs, so
     * requestDeleteComment resets it through ?. and skips it while it is null.
     */
    private var bianjiText: TextView? = null

    override fun getEmptyLayout(): View {
        return mView.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    /**
     * Reads back the flags set by newInstance; without arguments they all stay false and objectId
     * stays 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            objectId = bundle.getInt("objectId")
            isFromMine = bundle.getBoolean("isFromMine")
            isSearch = bundle.getBoolean("isSearch")
            isCare = bundle.getBoolean("isCare")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recycler_srl
    }

    /**
     * Scrolls to the top and starts an immediate refresh. The header drag rate is lowered to 1
     * only around the autoRefresh(0) call and set to 2.5 afterwards, so the rate in force for
     * manual pulls stays 2.5.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if(isInitRoot()){
            mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }


    /**
     * Lazy setup for paged fragments: once the view exists and the page becomes visible, the root
     * layout and first load run only if isInitRoot() reports that they have not run yet.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInitView() && isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    /**
     * 返回副标题文字
     */
    fun returnSubTitle(): String {
        // Edit mode is on exactly when delete_layout_parent is visible, so that visibility is the
        // only state read here; before the root exists the default label is returned.
        return if (!isInitRoot()) {
            "管理"
        } else {
            if (mView.findViewById<LinearLayout>(R.id.delete_layout_parent).visibility == View.VISIBLE) {
                "完成"
            } else {
                "管理"
            }
        }
    }

    /**
     * Toggles edit mode; does nothing before the root exists or while mList is empty.
     */
    fun changeTextStatus(textview: TextView) {
        if (!isInitRoot()) {
            return
        }
        // Kept so requestDeleteComment can reset this same label after a batch delete.
        bianjiText = textview
        val root = mView
        if (mList.isNotEmpty()) {
            if (root.findViewById<LinearLayout>(R.id.delete_layout_parent).visibility == View.VISIBLE) {
                textview.text = "管理"
                root.findViewById<LinearLayout>(R.id.delete_layout_parent).visibility = View.GONE
                root.findViewById<TypeFaceTextView>(R.id.quanxuan_text).text = "全选"
                root.findViewById<TypeFaceTextView>(R.id.quanxuan_text).isSelected = false
                root.findViewById<TypeFaceTextView>(R.id.delete_text).isSelected = false
                // Leaving edit mode drops every selection, both in mListId and in each bean's
                // flags, so no hidden choice carries into the next edit session.
                mListId.clear()
                //把是否显示继承的base类的remark都置false
                mList.forEach {
                    it.isShowBianjiBase = false
                    it.isSelectBase = false
                }
                mAdapter.notifyDataSetChanged()
            } else {
                textview.text = "完成"
                root.findViewById<LinearLayout>(R.id.delete_layout_parent).visibility = View.VISIBLE
                root.findViewById<TypeFaceTextView>(R.id.quanxuan_text).text = "全选"
                root.findViewById<TypeFaceTextView>(R.id.quanxuan_text).isSelected = false
                root.findViewById<TypeFaceTextView>(R.id.delete_text).isSelected = false
                mListId.clear()
                mList.forEach {
                    // Entering edit mode only shows the check marks; mListId was just cleared, and
                    // the flags were reset when edit mode was last left.
                    it.isShowBianjiBase = true
                }
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun initView(mView: View) {
        mView.findViewById<TypeFaceTextView>(R.id.delete_text).setOnClickListener(DeleteClickListener())
        mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).setOnClickListener(QuanxuanClickListener(mView))
        // mAdapter is lateinit, so it must be set here before any event handler or click listener
        // reads it.
        mAdapter = initMainRecyclerAdapter(mContext, mView.findViewById(R.id.recycler_view), mList)

        mContext.initSrlRecycler(
                mView.findViewById(R.id.srl),
                mView.findViewById(R.id.recycler_view)
                , !isFromMine
        )
        (mView.findViewById(R.id.srl) as SmartRefreshLayout)
                .setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // A pull-down always reloads from page one.
                requestData(true)
            }
        })
        (mView.findViewById(R.id.srl) as SmartRefreshLayout)
                .setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                // Load-more calls requestData(false), which sends the current pageNum without
                // resetting it.
                requestData(false)
            }
        })
    }

    /**
     * Ends edit mode after a confirmed batch delete and takes the chosen rows out of the list
     * shown.
     */
    fun requestDeleteComment() {
        setLoading(true)
        var ids = ""
        mListId.forEach {
            if (TextUtils.isEmpty(ids)) {
                ids += it.idBase
            } else {
                ids += ("," + it.idBase)
            }
        }
        setLoading(false)
        // Resets the footer and the header label to the same state as leaving edit mode in
        // changeTextStatus.
        mView.findViewById<LinearLayout>(R.id.delete_layout_parent).visibility = View.GONE
        mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).text = "全选"
        mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).isSelected = false
        mView.findViewById<TypeFaceTextView>(R.id.delete_text).isSelected = false
        bianjiText?.text = "管理"
        mListId.clear()
        // Walks from the end so removeAt does not shift items not yet visited. For example, with
        // items 1 and 3 of 4 selected, index 3 is removed first and index 1 still points at the
        // right bean.
        for (index in mList.size - 1 downTo 0){
            val it =mList[index]
            it.isShowBianjiBase = false
            if (it.isSelectBase) {
                mList.removeAt(index)
            }
        }
        mAdapter.notifyDataSetChanged()
        // Shows the empty view when every row was selected and removed.
        if (mList.isEmpty()) {
            setNoDataView()
        }
        bianjiVisibility()
    }

    private fun initData() {
        // Search lists load nothing at start; they wait until requestSearchData is called.
        if (!isSearch) {
            showLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
    }

    /**
     * Retrying from the error view always reloads page one.
     */
    override fun retry() {
        super.retry()
        requestData(true)
    }

    /**
     * For search lists, a full loading view is shown while nothing is listed yet, and the lighter
     * setLoading overlay only while the page is visible. Any list then fetches the requested page,
     * but only after the root layout exists.
     */
    override fun requestSearchData(isFirst: Boolean) {
        if (isInitRoot()) {
            if (isSearch) {
                if (mList.isEmpty()) {
                    showLoading()
                } else {
                    if (isUserVisible()) {
                        setLoading(true)
                    }
                }
            }
            requestData(isFirst)
        }
    }

    private fun requestData(isFirstPage: Boolean) {
        // Only a first-page request resets pageNum to 1.
        if (isFirstPage) {
            pageNum = 1
        }
        // The request type is 3 when isFromMine is set, else 1 when isCare is set, else 0, so
        // isFromMine wins when both are set. The subscription goes into the activity's addSub()
        // container, and RequestDataObserver receives the result on the main thread along with the
        // first-page flag.
        mContext.addSub().add(
                HttpClientInstance().create(RequestDataMessageListener(this@VodListFragment, isFirstPage)).vodList(if (isFromMine) 3 else if (isCare) 1 else 0, pageNum, objectId, keyWord)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(RequestDataObserver(this@VodListFragment, isFirstPage, mContext, this@VodListFragment))
        )
    }

    fun bianjiVisibility() {
    }

    /**
     * Applies changes made on other screens to matching rows. An event whose eventType differs
     * from this adapter's hashCode string is ignored, so several open lists do not act on each
     * other's events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AdapterRefreshEvent) {
        if (isInitRoot()) {
            LogUtil.show("=====AppManager.isForeground(mContext, mContext::class.java.name):" + AppManager.isForeground(mContext, mContext::class.java.name) + "=====mContext::class.java.name====" + mContext::class.java.name + "===", "appmanager")
            if (event.eventType == mAdapter.hashCode().toString()) {
                when (event.operateType) {
                    // Type 1 copies the praise state and count into the first item whose id
                    // matches. The row is redrawn only when AppManager.isForeground returns false
                    // for this activity.
                    1 -> {
                        for (index in mList.indices) {
                            val dataInfoBean = mList[index]
                            if (dataInfoBean.id == event.operateId) {
                                dataInfoBean.isPraise = event.resultBean.result
                                dataInfoBean.praiseNum = event.resultBean.no
                                if (!AppManager.isForeground(mContext, mContext::class.java.name)) {
                                    mAdapter.notifyItemChanged(index)
                                }
                                break
                            }
                        }
                    }
                    2 -> {
                        for (index in mList.indices) {
                            val dataInfoBean = mList[index]
                            // Here operateId is matched against the author's userId, not the item
                            // id. Every item by that user is changed.
                            if (dataInfoBean.userInfo.userId == event.operateId) {
                                dataInfoBean.userInfo.isCare = event.resultBean.result
                                dataInfoBean.isCare = event.resultBean.result
                                if (!AppManager.isForeground(mContext, mContext::class.java.name)) {
                                    mAdapter.notifyItemChanged(index)
                                }
                            }
                        }
                    }
                    // Type 3 copies resultBean.no into commentNum of the first matching item, with
                    // the same foreground check before redrawing.
                    3 -> {
                        //通知评论数更新

                        for (index in mList.indices) {
                            val dataInfoBean = mList[index]
                            if (dataInfoBean.id == event.operateId) {
                                dataInfoBean.commentNum = event.resultBean.no
                                if (!AppManager.isForeground(mContext, mContext::class.java.name)) {
                                    mAdapter.notifyItemChanged(index)
                                }
                                break
                            }
                        }
                    }
                    // Type 4 removes the first item with that id, searching from the end. The
                    // whole list is redrawn whatever the foreground state, and the empty view
                    // appears if that was the last row.
                    4 -> {
                        for (index in mList.size - 1 downTo 0) {
                            if (mList[index].id == event.operateId) {
                                mList.removeAt(index)
                                break
                            }
                        }
                        mAdapter.notifyDataSetChanged()
                        if (mList.isEmpty()) {
                            setNoDataView()
                        }
                    }
                    // Type 9 removes the matching item only in lists without isFromMine and only
                    // when resultBean.result is non-zero; otherwise the event changes nothing.
                    9 -> {
                        if (!isFromMine) {
                            if (event.resultBean.result != 0) {
                                for (index in mList.size - 1 downTo 0) {
                                    if (mList[index].id == event.operateId) {
                                        mList.removeAt(index)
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

    /**
     * Opens the player for event.objectId with no bean, but only while this page is visible and
     * the event carries this adapter's hash code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: CommentEvent) {
        if (isInitRoot()) {
            if (isUserVisible()) {
                if (event.eventType == mAdapter.hashCode().toString()) {
                    VideoPlayFragmentActivity.newInstance(mContext, null, event.objectId, false)
                }
            }
        }
    }

    /**
     * Builds a VodListAdapter over list and attaches it with a vertical layout manager, row
     * dividers and a scroll listener. It returns the adapter for the mAdapter field, which the
     * local mAdapter here hides.
     */
    private fun initMainRecyclerAdapter(
            baseActivity: BaseActivity,
            recyclerView: HeaderRecyclerView,
            list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        val margin = StringUtil.dp2px(8f)
        // The adapter receives this holder while it is still empty; element is set to the adapter
        // on the statement right after construction.
        val mAdapterRef = Ref.ObjectRef<Any>()
        val mAdapter = VodListAdapter(
                this,
                list, mAdapterRef, margin, baseActivity, R.layout.item_dongtai, list)
        mAdapterRef.element = mAdapter

        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            // In edit mode, a tap toggles the row's check mark, bean.isSelectBase and membership
            // in mListId together. Outside edit mode it opens the player unless isFastClick
            // reports a repeated tap.
            override fun onItemClickListener(position: Int, vh: RecyclerView.ViewHolder) {
                val bean = list[position]
                val itemview = vh.itemView
                if (bean.isShowBianjiBase) {
                    if (itemview.findViewById<ImageButton>(R.id.select_tip_img).isSelected) {
                        itemview.findViewById<ImageButton>(R.id.select_tip_img).isSelected =
                                false
                        bean.isSelectBase = false
                        mListId.remove(bean)
                    } else {
                        itemview.findViewById<ImageButton>(R.id.select_tip_img).isSelected = true
                        bean.isSelectBase = true
                        mListId.add(bean)
                    }
                    // The footer follows the selection count. Any selection enables delete. When
                    // all rows are picked, for example 3 of 3, select-all becomes selected and
                    // reads 清空, so its next tap clears; at 2 of 3 it goes back to 全选.
                    if (mListId.size > 0) {
                        mView.findViewById<TypeFaceTextView>(R.id.delete_text).isSelected = true
                        if (mListId.size == list.size) {
                            mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).isSelected =
                                    true
                            mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).text = "清空"
                        } else {
                            mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).isSelected =
                                    false
                            mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).text = "全选"
                        }
                    } else {
                        mView.findViewById<TypeFaceTextView>(R.id.delete_text).isSelected = false
                        mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).isSelected = false
                        mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).text = "全选"
                    }
                } else {
                    if (!baseActivity.isFastClick) {
                        VideoPlayFragmentActivity.newInstance(baseActivity, bean, bean.id, false)
                    }
                }
            }
        })
        recyclerView.addOnScrollListener(
                VodListScrollListener())
        val layoutManager = ScrollLinearLayoutManager(baseActivity)
        layoutManager.orientation =
                LinearLayoutManager.VERTICAL
        val itemDivider = LinearItemDecoration.Builder(mContext).setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1).build()
        recyclerView.addItemDecoration(itemDivider)
        val itemAnimator = recyclerView.itemAnimator
        // A zero change duration makes notifyItemChanged swap a row without the default
        // cross-fade.
        itemAnimator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /** Shares the promoted post popularizeId through the list's share sheet. */
    internal fun share(popularizeId: Int) {
        // Returns quietly when no loaded item has that popularizeId. Otherwise the first match is
        // shared through a share listener built on the current adapter, which is clicked with no
        // view.
        val info = mList.firstOrNull { it.popularizeId == popularizeId } ?: return
        // The cast holds because initMainRecyclerAdapter always builds a VodListAdapter.
        VodItemShareClickListener(mAdapter as VodListAdapter, info).onClick(null)
    }

    /**
     * Asks for confirmation before deleting one item; the delete request is sent from
     * onConfirmClick.
     */
    fun deleteTip(objectId: Int) {
        val msgDialog = AppTipDialogFragment.newInstance("确定删除该数据吗？")
        msgDialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(objectId)
            }
        })
        msgDialog.show(childFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * Shows the loading overlay and sends the delete for objectId. DeleteDataObserver receives the
     * result on the main thread together with that id.
     */
    private fun requestDeleteData(objectId: Int) {
        setLoading(true)
        mContext.addSub().add(
                HttpClient.create().deleteContent(objectId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(DeleteDataObserver(this@VodListFragment, objectId, mContext, this@VodListFragment))

        )
    }

    /**
     * Does nothing while no row is selected. Otherwise the dialog states the count, so 2 selected
     * beans put 2 in the message, and confirming calls requestDeleteComment.
     */
    private inner class DeleteClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (mListId.size > 0) {
                val selectIds = ArrayList<String>()
                mListId.forEach {
                    selectIds.add(it.idBase.toString())
                }
                val msgDialog = AppTipDialogFragment.newInstance("确定删除选中的" + selectIds.size + "个数据吗？")
                msgDialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        requestDeleteComment()
                    }
                })
                msgDialog.show(childFragmentManager, AppTipDialogFragment::class.java.name)

            }
        }
    }

    /**
     * The button's own selected state tells which way to toggle. view is the fragment root passed
     * in from initView.
     */
    private inner class QuanxuanClickListener internal constructor(private val view: View) :
            View.OnClickListener {

        override fun onClick(v: View) {
            // Selected means everything is chosen, so a tap clears every flag and empties mListId.
            if (v.isSelected) {
                view.findViewById<TypeFaceTextView>(R.id.quanxuan_text).isSelected = false
                view.findViewById<TypeFaceTextView>(R.id.quanxuan_text).text = "全选"

                mList.forEach {
                    it.isSelectBase = false
                }
                mListId.clear()
                mAdapter.notifyDataSetChanged()
            } else {
                view.findViewById<TypeFaceTextView>(R.id.quanxuan_text).isSelected = true
                view.findViewById<TypeFaceTextView>(R.id.quanxuan_text).text = "清空"

                mList.forEach {
                    it.isSelectBase = true
                }
                // Cleared before addAll so beans already chosen are not added a second time.
                mListId.clear()
                mListId.addAll(mList)
                mAdapter.notifyDataSetChanged()
            }
        }
    }
}
