/*
 * Shows the current user's friends as a paged list. By default a tap opens that user's profile.
 * When isAte or isYuedan arrives through the arguments, the list lets the user pick people
 * instead. newInstance packs the flags into a Bundle, onCreate reads them back, and onCreateView
 * or setUserVisibleHint builds the views and calls initData, which shows a loading state and then
 * requestData. requestData fetches friendList pages into mList, which the adapter renders. In
 * selection mode, taps toggle beans in mListId, and the confirm TextView posts one PublishEvent
 * per selected bean before finishing the activity.
 */
package meldeno.yd.test.module.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseFragment
import cn.beldarix.baseframe.basebean.BasePageInfoBean
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.PersonInfoBean
import cn.beldarix.baseframe.util.EventBusUtil
import cn.beldarix.baseframe.util.setCircleImageUrl
import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.util.MainViewHolder
import cn.beldarix.baseframe.widget.headerrecycler.HeaderRecyclerView
import cn.beldarix.baseframe.widget.headerrecycler.LinearItemDecoration

import kotlinx.android.synthetic.main.fragment_chat.view.*
import kotlinx.android.synthetic.main.item_friend.view.*

import meldeno.yd.test.R
import rx.android.schedulers.AndroidSchedulers
import meldeno.yd.test.module.activity.TongxunluListActivity
import meldeno.yd.test.module.activity.UserInfoActivity
import meldeno.yd.test.module.chat.PublishEvent
import meldeno.yd.test.widget.LayoutFriendTop

class FriendFragment : BaseFragment() {
    override fun getEmptyLayout(): View {
        // Hands the refresh layout srl to the base class as the empty layout.
        return mView.srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments is null when the fragment is built without newInstance, and then the field
        // defaults stay: both flags false and ate empty.
        val bundle = arguments
        bundle?.let {
            isAte = bundle.getBoolean("isAte")
            isYuedan = bundle.getBoolean("isYuedan")
            ate = bundle.getString("ate")
        }
    }


    companion object {
        /**
         * With the default arguments the fragment runs in plain browse mode, where rows open
         * profiles.
         */
        fun newInstance(isAte: Boolean = false, ate: String = "", isYuedan: Boolean = false): FriendFragment {
            val fragment = FriendFragment()
            val bundle = Bundle()
            bundle.run {
                putBoolean("isAte", isAte)
                putBoolean("isYuedan", isYuedan)
                putString("ate", ate)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Header with the tongxunlu entry and the loading and no-data states. It shows the loading
     * state only when neither isAte nor isYuedan is set.
     */
    private lateinit var mViewTop: LayoutFriendTop
    private var ate = ""
    private val mList = ArrayList<PersonInfoBean>()
    /**
     * 适配器
     */
    private lateinit var mAdapter: BaseRecyclerAdapter<PersonInfoBean>

    /**
     * Selected beans in the order they were tapped. The first one receives the ate text when the
     * selection is confirmed.
     */
    internal val mListId = ArrayList<PersonInfoBean>()
    private var confirmText: TextView? = null

    override fun getLayoutId() = R.layout.fragment_chat

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (isInitRoot()) {
            // Auto-refresh only runs while pull-to-refresh is enabled. The drag rate is set to 1
            // for the automatic refresh and put back to 2.5 right after.
            if (mView.srl.isEnableRefresh) {
                mView.recycler_view.smoothScrollToPosition(0)
                mView.srl.setHeaderMaxDragRate(1f)
                mView.srl.autoRefresh(0)
                mView.srl.setHeaderMaxDragRate(2.5f)
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The root and data are built on the first visibility only, so becoming visible again does
        // not reload the list.
        if (isInitView()) {
            if (isVisibleToUser) {
                if (!isInitRoot()) {
                    initRootLayout()
                    initData()
                }
            }
        }
    }

    internal var isAte = false
    internal var isYuedan = false
    fun setConfirmText(textView: TextView) {
        confirmText = textView
        confirmText?.run { setOnClickListener {
            // isFastClick drops repeated taps, so one confirm cannot post the events twice.
            if (!mContext.isFastClick()) {
                if (mListId.isEmpty()) {
                    showToast(mContext, "请至少选中一个人")
                    return@setOnClickListener
                }
                // Example: with [A, B, C] selected, A is posted with ate, and B and C are each
                // posted with "@".
                mListId.forEachIndexed { index, bean ->
                    if (index == 0)
                        ateData(bean, ate)
                    else
                        ateData(bean, "@")
                }
                // The activity closes once all events are posted.
                mContext.finish()
            }
        } }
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

    override fun initView(mView: View) {
        mViewTop = LayoutFriendTop(mContext)
        mViewTop.findViewById<LinearLayout>(R.id.tongxunlu_layout).apply {
            setOnClickListener{
                if (!mContext.isFastClick()) {
                    TongxunluListActivity.newInstance(mContext)
                }
            }
        }
        // The header is added only in browse mode. The selection modes use the fragment's own
        // loading state instead, as in initData and retry.
        if (!isAte && !isYuedan) {
            mView.recycler_view.addHeaderView(mViewTop)
        }
        // The adapter holds mList itself, so filling mList and calling notifyDataSetChanged is
        // enough to update the rows.
        mAdapter = initMainRecyclerAdapter(mContext, mView.recycler_view, mList)
        // Pull-to-refresh restarts at page 1, and load-more continues from pageNum.
        mView.srl.setOnRefreshListener { requestData(true) }
        mView.srl.setOnLoadmoreListener { requestData(false) }
        initViewTop()
    }

    private fun initViewTop() {
        mViewTop.findViewById<LinearLayout>(R.id.no_data_layout).setOnClickListener {
            if (!mContext.isFastClick()) {
                retry()
            }
        }
    }

    private fun initData() {
        if (!isAte && !isYuedan) {
            mViewTop.showLoading()
        } else {
            showLoading()
        }
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
        }
    }
    /**
     * 重试
     */
    override fun retry() {
        if (!isAte && !isYuedan) {
            mViewTop.showLoading()
        } else {
            showLoading()
        }
        requestData(true)
    }

    /**
     * Posts a type 6 PublishEvent carrying the bean's nickname, userId and the given text to
     * whoever subscribes on the event bus.
     */
    private fun ateData(info: PersonInfoBean, ate: String) {
        PublishEvent().run {
            type = 6
            ateName = info.nickname
            ateId = info.userId
            ateValue = ate
            EventBusUtil.post(this)
        }
    }

    private fun requestData(isFirst: Boolean = true) {
        // pageNum is reset only for a first page. Load-more reuses the value raised by the last
        // successful response.
        if (isFirst) {
            pageNum = 1
        }
        // The subscription is registered with the activity's addSub container. Results are
        // observed on the main thread because next touches views.
        mContext.addSub().add(HttpClient.create().friendList(mContext.userID, pageNum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<BasePageInfoBean<PersonInfoBean>>(mContext, this) {
                    override fun next(t: BaseResponse<BasePageInfoBean<PersonInfoBean>>) {
                        if (!isAte && !isYuedan) {
                            mViewTop.showContentView()
                        } else {
                            showContentView()
                        }
                        // Both finish calls run whichever of refresh or load-more started the
                        // request.
                        mView.srl.finishRefresh()
                        mView.srl.finishLoadmore()
                        t.data?.let {
                            // pageNum only advances when data is present. For example, page 1
                            // succeeds, pageNum becomes 2, and the next load-more asks for page 2.
                            pageNum++
                            mView.srl.isEnableLoadmore = !it.isIsLastPage
                            // A first page clears both lists, so selections from before the
                            // refresh are dropped from mListId.
                            if (isFirst) {
                                mList.clear()
                                mListId.clear()
                            }
                            mList.addAll(it.list)
                            mAdapter.notifyDataSetChanged()
                        }
                    }
                }))
    }

    /**
     * 初始化recyclerView
     */
    private fun initMainRecyclerAdapter(baseActivity: BaseActivity, recyclerView: HeaderRecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        // A local lateinit lets code inside the anonymous adapter refer to the adapter being
        // built.
        lateinit var mAdapter: BaseRecyclerAdapter<PersonInfoBean>
        mAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.item_friend, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    holder.itemView.apply {
                        val info = list[position]
                        mAdapter.hashCode().toString()

                        // The tick image is made visible only in the selection modes.
                        if (isAte || isYuedan) {
                            select_tip_img.visibility = View.VISIBLE
                        }
                        // The selection lives on the bean, so a recycled row shows the right state
                        // when it is bound again.
                        select_tip_img.isSelected = info.isSelectBase

                        message_root_layout.setOnClickListener {
                            if (isAte||isYuedan) {
                                // A tap toggles the bean's flag, the tick image and its membership
                                // in mListId together, keeping all three in step.
                                if (info.isSelectBase) {
                                    info.isSelectBase = false
                                    select_tip_img.isSelected = info.isSelectBase
                                    mListId.remove(info)
                                } else {
                                    info.isSelectBase = true
                                    select_tip_img.isSelected = info.isSelectBase
                                    mListId.add(info)
                                }
                            } else {
                                // In browse mode a tap opens the profile of that row's userId.
                                if (!baseActivity.isFastClick()) {
                                    UserInfoActivity.newInstance(baseActivity,info.userId)
                                }
                            }

                        }

                        header_icon_message.setCircleImageUrl(info.headIcon)
                        // The authentication badge shows only when isAuthentication equals 2.
                        vip_tip_message.visibility = if (info.isAuthentication == 2) View.VISIBLE else View.GONE
                        // The VIP frame needs both a non-zero vipStatus and a non-empty vipUrl.
                        header_icon_message_vip.visibility = if (info.vipStatus != 0 && !info.vipUrl.isNullOrEmpty()) View.VISIBLE else View.GONE
                        header_icon_message_vip.setCircleImageUrl(info.vipUrl, R.drawable.default_placeholder_oval)
                        // An empty or null nickname falls back to the app name followed by "用户".
                        val content = if (info.nickname.isNullOrEmpty()) getString(R.string.app_name) + "用户" else info.nickname
                        name_message.text = content

                    }
                }
            }
        }

        val manager = LinearLayoutManager(baseActivity)
        manager.orientation = LinearLayoutManager.VERTICAL
        // Builds a divider between rows, padded on both sides, with no line after the last row.
        val itemDecoration = LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05).setLeftPadding(R.dimen.dp_12).setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false).setColorResource(R.color.gray_e1).build()

        recyclerView.addItemDecoration(itemDecoration)
        val itemAnimator = recyclerView.itemAnimator
        // A change duration of 0 stops notifyDataSetChanged from cross-fading rows that changed.
        itemAnimator.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter
        return mAdapter
    }
}
