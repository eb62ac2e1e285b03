/*
 * Shows a paged, pull-to-refresh list of PersonInfoBean rows, filled either by a keyword search or
 * by one of three per-user lists picked by the type argument. newInstance stores isSearchVod, type
 * and userId in the fragment arguments, and onCreate reads them back. onCreateView, or
 * setUserVisibleHint when the root is not yet built, builds the layout and calls initData, which
 * loads page 1 unless the fragment is in search mode; in search mode requestSearchData starts the
 * load. requestData keeps pageNum, isLastPage, the footer and the refresh layout's load-more
 * switch in step with each page the server returns, appending into mList. The adapter built in
 * initMainRecyclerAdapter binds rows straight from that same list.
 */
package meldeno.yd.test.module.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseFragment
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.ExecutorObj
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.AdapterRefreshEvent
import cn.beldarix.baseframe.basebean.BasePageInfoBean
import cn.beldarix.baseframe.basebean.PersonInfoBean
import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.MainViewHolder
import cn.beldarix.baseframe.util.setCircleImageUrl
import cn.beldarix.baseframe.widget.CircleImageView
import cn.beldarix.baseframe.widget.TypeFaceTextView
import cn.beldarix.baseframe.widget.headerrecycler.HeaderRecyclerView
import cn.beldarix.baseframe.widget.headerrecycler.LinearItemDecoration

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.module.activity.UserInfoActivity

class PersonFragment : BaseFragment() {

    /**
     * Passed to careList and fansList only; pingbiList and searchPerson ignore it. Stays 0 when no
     * argument is given.
     */
    private var userId = 0
    /**
     * Chooses the request branch in requestData and whether rows show jiechu_text; outside search
     * mode, a value other than the three constants sends no request at all.
     */
    private var type = TYPE_CARE
    /**
     * When true, every load goes to searchPerson with keyWord, and initData does not load on its
     * own.
     */
    private var isSearchVod:Boolean =false
    /**
     * Assigned in initView; eventInfo and the row listeners read it, so it must not be touched
     * before the root layout exists.
     */
    private lateinit var mAdapter:BaseRecyclerAdapter<PersonInfoBean>
    /**
     * The adapter holds this same instance, so every change here must be followed by a notify call
     * before the screen reflects it; adapter positions index straight into it.
     */
    val mList= ArrayList<PersonInfoBean>()

    companion object {
        /**
         * 新建一个用户列表的fragment
         * @param isSearchVod 是否为搜索结果
         * @param type 列表类型
         * @param userId
         */
        fun newInstance(isSearchVod:Boolean = false,type: Int = 0 ,userId: Int = 0): PersonFragment {
            // Values go into the arguments Bundle rather than fields, so Android restores them
            // when it recreates the fragment. Example: newInstance(type = TYPE_FANS, userId = 7)
            // gives a non-search fans list for user 7.
            return PersonFragment().apply {
                val args = Bundle()
                args.putBoolean("isSearchVod",isSearchVod)
                args.putInt("type",type)
                args.putInt("userId",userId)
                arguments = args
            }
        }
        // The default type of newInstance, 0, equals this constant, so a bare newInstance() shows
        // the care list.
        const val TYPE_CARE = 0
        const val TYPE_FANS =1
        const val TYPE_PINGBI = 2

    }

    /**
     * Looks the refresh layout up in mView, so mView must already be inflated when the base class
     * asks for it.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing keys read as false and 0, which match the field defaults, so a fragment without
        // arguments behaves like newInstance().
        arguments?.let {
            isSearchVod = it.getBoolean("isSearchVod")
            userId = it.getInt("userId")
            type = it.getInt("type")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recycler_srl
    }
    /**
     * Runs only after the root is built and while refresh is enabled.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if(isInitRoot()) {
            if (mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) {
                mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
                // The header drag rate is lowered to 1.0 just around autoRefresh(0) and put back
                // to 2.5 straight after, so the user's own pulls keep the larger rate.
                mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1.0f)
                mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
                mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
            }
        }
    }


    /**
     * Delivered on the main thread by EventBus. Events are matched by the adapter's hash code
     * string, the same tag the row care button passes to requestCare.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AdapterRefreshEvent) {
        // Checked before mAdapter is read, because reading an unassigned lateinit property throws.
        if(isInitRoot()) {
            if (event.eventType == mAdapter.hashCode().toString()) {
                event.operateType
            }
        }
    }


    /**
     * Lazy start for pager-style hosts: once the view exists and the page turns visible, build the
     * root and load if that has not happened yet.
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

    /**
     * ExecutorObj also runs the delayed refresh scheduled after a row is removed in the
     * TYPE_PINGBI list.
     */
    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root and starts the first load straight away; isInitRoot then keeps
        // setUserVisibleHint from doing it a second time.
        initRootLayout()
        initData()
        return mView
    }

    /**
     * Called with the inflated root. Pull-to-refresh maps to requestData(true), which restarts at
     * page 1; load-more maps to requestData(false), which asks for the current pageNum.
     */
    override fun initView(mView: View) {
        mAdapter = initMainRecyclerAdapter(mContext,mView.findViewById(R.id.recycler_view),mList)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }
    }
    /**
     * 请求搜索的数据
     * @param isFirst Boolean
     */
    override fun requestSearchData(isFirst: Boolean){
        // With an empty list the full loading view is shown; otherwise, while the page is visible,
        // only the inline loading state is set. The load always calls requestData(true), so a new
        // search starts at page 1 and replaces mList.
        if(isInitRoot()) {
            if (mList.isEmpty()) {
                showLoading()
            } else {
                if(isUserVisible())
                    setLoading(true)
            }
            requestData(true)
        }
    }

    private fun initData(){
        // Search lists wait for requestSearchData, since there is no keyword to send yet.
        if(!isSearchVod)
        {
            showLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {

        }
    }

    override fun retry() {
        super.retry()
        // Retrying always reloads from page 1.
        requestData(true)
    }


    /**
     * isFirst resets pageNum to 1 and makes the reply replace mList instead of appending to it.
     * Each subscription is added to mContext.addSub() and observed on the main thread, because the
     * callbacks touch views.
     */
    fun requestData(isFirst: Boolean ){
        if (isFirst)
            pageNum = 1
        if(isSearchVod)
        {
            // Search mode pages through searchPerson with the base keyWord; this is the only
            // branch that clears the inline loading state in next.
            mContext.addSub().add(HttpClient.create().searchPerson(keyWord, pageNum)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpObserver<BasePageInfoBean<PersonInfoBean>>(mContext, this@PersonFragment) {

                        override fun next(t: BaseResponse<BasePageInfoBean<PersonInfoBean>>) {
                            showContentView()
                            setLoading(false)
                            if (t.data != null) {
                                // pageNum moves forward only on a non-null page. Example: a
                                // refresh requests page 1 and leaves pageNum at 2, so the next
                                // load-more requests page 2 and then leaves 3.
                                pageNum++
                                isLastPage = t.data.isIsLastPage
                                // Load-more is switched off once the server marks the last page,
                                // so no request goes past the end.
                                mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableLoadmore = !isLastPage
                                mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                                mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                                // Clearing must come before the position is captured, so that a
                                // refresh counts from 0.
                                if (isFirst) {
                                    mList.clear()
                                }
                                // Taken before addAll so the insert range starts at the old end.
                                // Example: 20 rows plus 10 new ones gives
                                // notifyItemRangeInserted(20, 10).
                                val position = mList.size
                                t.data.list?.let { mList.addAll(it) }
                                if (isFirst)
                                    mAdapter.notifyDataSetChanged()
                                else
                                    t.data.list?.let {
                                        mAdapter.notifyItemRangeInserted(position, it.size)
                                    }
                                // Checked after merging, so an empty first page shows the no-data
                                // view while an empty later page does not.
                                if (mList.isEmpty()) {
                                    setNoDataView()
                                }
                                // The mViewBottom footer marks the end of the list; it is removed
                                // again on any page that is not the last, for example after a
                                // refresh.
                                if (isLastPage) {
                                    mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).addFooterView(mViewBottom)
                                } else {
                                    mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).removeFooterView(mViewBottom)
                                }
                            } else {
                                // A reply with no data only stops both indicators; pageNum,
                                // isLastPage and mList stay as they were.
                                mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                                mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                            }
                        }

                        // Finishing with false marks the refresh or load as failed; pageNum is not
                        // advanced, so the next try asks for the same page.
                        override fun error(errorInfo: String?) {
                            super.error(errorInfo)
                            mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
                            mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
                        }
                    }))
        }
        else
        {
            // Care list for userId; same page handling as the search branch, without the
            // setLoading(false) call.
            if (type == TYPE_CARE) {
                mContext.addSub().add(HttpClient.create().careList(userId,pageNum)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<BasePageInfoBean<PersonInfoBean>>(mContext, this@PersonFragment) {

                            override fun next(t: BaseResponse<BasePageInfoBean<PersonInfoBean>>) {
                                showContentView()
                                if (t.data != null) {
                                    pageNum++
                                    isLastPage = t.data.isIsLastPage
                                    mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableLoadmore = !isLastPage
                                    mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                                    mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                                    if (isFirst) {
                                        mList.clear()
                                    }
                                    val position = mList.size
                                    t.data.list?.let { mList.addAll(it) }
                                    if (isFirst)
                                        mAdapter.notifyDataSetChanged()
                                    else
                                        t.data.list?.let {
                                            mAdapter.notifyItemRangeInserted(position, it.size)
                                        }
                                    if (mList.isEmpty()) {
                                        setNoDataView()
                                    }
                                    if (isLastPage) {
                                        mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).addFooterView(mViewBottom)
                                    } else {
                                        mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).removeFooterView(mViewBottom)
                                    }
                                } else {
                                    mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                                    mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                                }
                            }

                            override fun error(errorInfo: String?) {
                                super.error(errorInfo)
                                mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
                                mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
                            }
                        }))
            }
            else if (type == TYPE_FANS) {
                // Fans list for userId, handled the same way as the care list.
                mContext.addSub().add(HttpClient.create().fansList(userId,pageNum)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<BasePageInfoBean<PersonInfoBean>>(mContext, this@PersonFragment) {

                            override fun next(t: BaseResponse<BasePageInfoBean<PersonInfoBean>>) {
                                showContentView()
                                if (t.data != null) {
                                    pageNum++
                                    isLastPage = t.data.isIsLastPage
                                    mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableLoadmore = !isLastPage
                                    mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                                    mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                                    if (isFirst) {
                                        mList.clear()
                                    }
                                    val position = mList.size
                                    t.data.list?.let { mList.addAll(it) }
                                    if (isFirst)
                                        mAdapter.notifyDataSetChanged()
                                    else
                                        t.data.list?.let {
                                            mAdapter.notifyItemRangeInserted(position, it.size)
                                        }
                                    if (mList.isEmpty()) {
                                        setNoDataView()
                                    }
                                    if (isLastPage) {
                                        mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).addFooterView(mViewBottom)
                                    } else {
                                        mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).removeFooterView(mViewBottom)
                                    }
                                } else {
                                    mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                                    mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                                }
                            }

                            override fun error(errorInfo: String?) {
                                super.error(errorInfo)
                                mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
                                mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
                            }
                        }))
            }
            else if(type== TYPE_PINGBI)
            {
                // The TYPE_PINGBI list takes only pageNum; userId is not sent.
                mContext.addSub().add(HttpClient.create().pingbiList(pageNum)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<BasePageInfoBean<PersonInfoBean>>(mContext, this@PersonFragment) {

                            override fun next(t: BaseResponse<BasePageInfoBean<PersonInfoBean>>) {
                                showContentView()
                                if (t.data != null) {
                                    pageNum++
                                    isLastPage = t.data.isIsLastPage
                                    mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableLoadmore = !isLastPage
                                    mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                                    mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                                    if (isFirst) {
                                        mList.clear()
                                    }
                                    val position = mList.size
                                    t.data.list?.let { mList.addAll(it) }
                                    if (isFirst)
                                        mAdapter.notifyDataSetChanged()
                                    else
                                        t.data.list?.let {
                                            mAdapter.notifyItemRangeInserted(position, it.size)
                                        }
                                    if (mList.isEmpty()) {
                                        setNoDataView()
                                    }
                                    if (isLastPage) {
                                        mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).addFooterView(mViewBottom)
                                    } else {
                                        mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).removeFooterView(mViewBottom)
                                    }
                                } else {
                                    mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                                    mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                                }
                            }

                            override fun error(errorInfo: String?) {
                                super.error(errorInfo)
                                mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
                                mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
                            }
                        }))
            }
        }
    }

    /**
     * 设置主列表的adapter
     * @param mContext BaseActivity
     * @param recyclerView HeaderRecyclerView
     * @param list ArrayList<PersonInfoBean>
     * @return BaseRecyclerAdapter<PersonInfoBean>
     */
    private fun initMainRecyclerAdapter(mContext: BaseActivity, recyclerView: HeaderRecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {

        // Declared before it is assigned so that the click listeners inside the object can refer
        // to it, for its hash code tag and for notifyItemRemoved. It shadows the mAdapter field.
        lateinit var mAdapter: BaseRecyclerAdapter<PersonInfoBean>
        mAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.item_person_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            // Binds a row by reading list[position] directly, so list and adapter must stay in
            // step.
            override fun initView(mHolder: RecyclerView.ViewHolder, position: Int) {
                if (mHolder is MainViewHolder) {
                    val v = mHolder.itemView
                    val info = list[position]
                    val headerIcon = v.findViewById<CircleImageView>(R.id.header_icon_person)

                    setCircleImageUrl(headerIcon,info.headIcon)

                    // A null or empty nickname falls back to the app name followed by a fixed
                    // suffix.
                    val name = if (info.nickname.isNullOrEmpty())
                        "${getString(R.string.app_name)}用户"
                    else
                        info.nickname
                    // The display name goes through AppUtil.putStrSearch with the current keyWord
                    // and R.color.main_color before it is set.
                    v.findViewById<TypeFaceTextView>(R.id.name_person).text = AppUtil.putStrSearch(mContext, keyWord, name, R.color.main_color)
                    v.findViewById<TypeFaceTextView>(R.id.sign_person).text = info.sign
                    // The sign line takes no space when there is no sign.
                    v.findViewById<TypeFaceTextView>(R.id.sign_person).visibility = if (info.sign.isNullOrEmpty()) View.GONE else View.VISIBLE
                    // Hides the care button on the signed-in user's own row; mContext.userID must
                    // not be null here, or the !! throws.
                    v.findViewById<TypeFaceTextView>(R.id.care_text_person).visibility =if(info.userId ==
                            (mContext.userID!!)) View.GONE else View.VISIBLE
                    // Any non-zero isCare counts as cared, and it drives both the label and the
                    // selected state.
                    v.findViewById<TypeFaceTextView>(R.id.care_text_person).text = if(info.isCare!=0) "已关注" else "关注TA"
                    v.findViewById<TypeFaceTextView>(R.id.care_text_person).isSelected = info.isCare!=0
                    v.findViewById<TypeFaceTextView>(R.id.care_text_person).setOnClickListener {
                        // The adapter hash code is passed as the tag so that a resulting
                        // AdapterRefreshEvent can be matched back to this list in eventInfo.
                        mContext.requestCare(info.userId!!,(mHolder.itemView.findViewById<View>(R.id.care_text_person) as TypeFaceTextView),mAdapter.hashCode().toString())
                    }
                    // The VIP badge shows only when vipStatus is non-zero and vipUrl is not empty.
                    if (info.vipStatus!=0) {
                        v.findViewById<CircleImageView>(R.id.header_icon_img_vip).visibility = if(info.vipUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                        setCircleImageUrl(v.findViewById(R.id.header_icon_img_vip),info.vipUrl,R.drawable.default_placeholder_oval)
                    }
                    else
                    {
                        v.findViewById<CircleImageView>(R.id.header_icon_img_vip).visibility = View.GONE
                    }
                    // Only isAuthentication equal to 2 shows vip_tip_person.
                    v.findViewById<ImageView>(R.id.vip_tip_person).visibility = if(info.isAuthentication==2) View.VISIBLE else View.GONE
                    // Rows in the TYPE_PINGBI list swap the care button for jiechu_text.
                    if(type== TYPE_PINGBI)
                    {
                        v.findViewById<TypeFaceTextView>(R.id.care_text_person).visibility = View.GONE
                        v.findViewById<TypeFaceTextView>(R.id.jiechu_text).visibility = View.VISIBLE
                        v.findViewById<TypeFaceTextView>(R.id.jiechu_text).setOnClickListener {
                            // isFastClick drops rapid repeat taps before any request is sent.
                            if (!mContext.isFastClick()) {
                                // The row is removed from mList and animated out right after
                                // requestPingbi(0, userId, "") is called.
                                mContext.requestPingbi(0,info.userId!!,"")
                                mList.removeAt(position)
                                mAdapter.notifyItemRemoved(position)
                                // After 500 ms a full notifyDataSetChanged rebinds every row, so
                                // later rows get listeners with their new positions after the
                                // removal; the no-data view appears once the last row is gone.
                                ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
                                    override fun callBack() {
                                        mAdapter.notifyDataSetChanged()
                                        if(mList.isEmpty()){
                                            setNoDataView()
                                        }
                                    }
                                })
                            }
                        }
                    }
                }
            }
        }
        // A row tap opens UserInfoActivity for that row's userId, guarded by the same fast-click
        // check; userId must not be null.
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, mHold: RecyclerView.ViewHolder) {
                if (!mContext.isFastClick()) {
                    val info=list[position]
                    UserInfoActivity.newInstance(mContext,info.userId!!)
                }
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // Dividers use gray_e1 with dimension-resource side paddings and span, and none is drawn
        // after the last row.
        val dividerLine = LinearItemDecoration.Builder(mContext)
                .setColorResource(R.color.gray_e1)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setSpan(R.dimen.dp_05)
                .setShowLastLine(false).build()
        recyclerView.addItemDecoration(dividerLine)
        val animator = recyclerView.itemAnimator
        // A change duration of 0 redraws rebound rows without the change animation, for example
        // after the full refresh that follows a removal. The !! throws if the recycler view has no
        // item animator.
        animator!!.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        // The same adapter is stored in the field by initView and used for notify calls and event
        // matching.
        return mAdapter
    }

}
