/*
 * A paged comment list for one object id. onCreate reads the arguments, initView wires
 * SmartRefreshLayout and the adapter, and onCreateView loads page 1. On each row, a long press
 * deletes the user's own comment, a tap replies, and requestReply expands replies three per page.
 * The bottom bar, a row tap or a ReplyEvent each open openInput, which leads to addComment. After
 * a successful add or delete, postCommentNum refetches the post and broadcasts its comment count.
 */
package meldeno.yd.test.module.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.base.BaseFragment
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.AdapterRefreshEvent
import cn.beldarix.baseframe.basebean.BasePageInfoBean
import cn.beldarix.baseframe.basebean.DataInfoBean
import cn.beldarix.baseframe.util.EventBusUtil
import cn.beldarix.baseframe.util.MainViewHolder
import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.widget.TypeFaceTextView
import cn.beldarix.baseframe.widget.headerrecycler.HeaderRecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.module.dialog.AppTipDialogFragment
import meldeno.yd.test.module.dialog.InputContentDialogFragment
import meldeno.yd.test.widget.LayoutPerson

/**
 * Comments of a post or video (information/commentPage): like a comment, read its replies, reply,
 * delete one's own; a ReplyEvent (or the bottom bar when isShowInput) opens the input.
 */
class CommentListFragment : BaseFragment() {
    /**
     * eventType is handed to LayoutPerson for each row and copied into every AdapterRefreshEvent
     * this fragment posts.
     */
    private var eventType = ""
    private var objectId = 0
    private var isShowInput = false
    /**
     * This switches only pull-to-refresh; the load-more listener is set either way.
     */
    private var isEnableRefresh = false
    private val mList = ArrayList<DataInfoBean>()
    /**
     * Assigned in initView; requestData passes it to PageListObserver, so it must be set before
     * the first request is made.
     */
    private lateinit var mAdapter: BaseRecyclerAdapter<DataInfoBean>

    /** Asks for a comment (replyId 0) or a reply to comment replyId, with the input's hint. */
    class ReplyEvent {
        var replyId = 0
        var contentHint = ""
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_comment_list
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            eventType = it.getString("eventType") ?: ""
            objectId = it.getInt("objectId")
            isShowInput = it.getBoolean("isShowInput")
            isEnableRefresh = it.getBoolean("isEnableRefresh")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        showLoading()
        requestData(true)
        return mView
    }

    override fun initView(mView: View) {
        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        srl.isEnableRefresh = isEnableRefresh
        srl.setOnRefreshListener { requestData(true) }
        srl.setOnLoadmoreListener { requestData(false) }
        mAdapter = initAdapter(mView.findViewById(R.id.recycler_view))
        mView.findViewById<View>(R.id.comment_bot_layout).visibility = if (isShowInput) View.VISIBLE else View.GONE
        // The bottom bar always opens a top-level comment (replyId 0) with the default hint.
        mView.findViewById<View>(R.id.comment_bot_text).setOnClickListener { openInput(0, "我来说两句") }
    }

    override fun retry() {
        super.retry()
        // Retry always restarts from page 1.
        requestData(true)
    }

    private fun requestData(isFirst: Boolean) {
        // Only a first load or a refresh resets pageNum to 1; a load-more sends pageNum as it
        // stands.
        if (isFirst) pageNum = 1
        // Results are observed on the main thread, because PageListObserver receives mList and the
        // adapter it updates.
        mContext.addSub().add(HttpClient.create().commentList(objectId, pageNum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PageListObserver(this, isFirst, mList, mAdapter)))
    }

    private fun initAdapter(recyclerView: HeaderRecyclerView): BaseRecyclerAdapter<DataInfoBean> {
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.item_comment_list, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val info = mList[position]
                val view = holder.itemView
                view.findViewById<LayoutPerson>(R.id.layout_person).setData(info, mContext, eventType)
                view.findViewById<TypeFaceTextView>(R.id.content_text).text = info.content
                // Returning true consumes every long press, even on another user's comment where
                // nothing happens, so a long press never also fires the row click.
                view.setOnLongClickListener {
                    if (info.userId == mContext.userID) deleteTip(info)
                    true
                }
                val replyLayout = view.findViewById<LinearLayout>(R.id.reply_layout)
                // Rows are recycled, so reply views from an earlier bind are cleared; expanded
                // replies are lost when a row is rebound.
                replyLayout.removeAllViews()
                val more = view.findViewById<TypeFaceTextView>(R.id.reply_more_text)
                // commentNum is a string; null or non-numeric counts as 0. Value 5 shows 查看5条回复,
                // while 0 or null hides the link.
                more.visibility = if ((info.commentNum?.toIntOrNull() ?: 0) > 0) View.VISIBLE else View.GONE
                more.text = "查看${info.commentNum}条回复"
                more.setOnClickListener {
                    if (!mContext.isFastClick()) requestReply(info, replyLayout, more)
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val info = mList[position]
                // Tapping a row replies to that comment; a null userInfo yields the hint 回复 with
                // no name.
                openInput(info.id, "回复 " + (info.userInfo?.nickname ?: ""))
            }

        })
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        return adapter
    }

    /** Loads the next three replies of a comment under it. */
    private fun requestReply(info: DataInfoBean, replyLayout: LinearLayout, more: TypeFaceTextView) {
        // The page comes from how many reply views exist, at three per page: 0 children requests
        // page 1, 3 requests page 2, and 6 requests page 3.
        val page = replyLayout.childCount / 3 + 1
        mContext.addSub().add(HttpClient.create().replyList(info.id, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext, this) {
                    override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                        val data = t.data ?: return
                        // Each reply becomes a plain TextView reading nickname：content. Tapping it
                        // replies to the parent comment info.id, not to the reply itself, with the
                        // reply author's name in the hint.
                        data.list?.forEach { reply ->
                            val text = TypeFaceTextView(mContext)
                            text.text = (reply.userInfo?.nickname ?: "") + "：" + reply.content
                            text.setOnClickListener { openInput(info.id, "回复 " + (reply.userInfo?.nickname ?: "")) }
                            replyLayout.addView(text)
                        }
                        // The link stays visible until the server reports the last page.
                        more.visibility = if (data.isIsLastPage) View.GONE else View.VISIBLE
                        more.text = "查看更多回复"
                    }
                }))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ReplyEvent) {
        // Only a resumed instance reacts, so other subscribed instances that are paused do not
        // each open an input.
        if (isResumed) openInput(event.replyId, event.contentHint)
    }

    private fun openInput(replyId: Int, hint: String) {
        // A fast repeat, or isNoLoginToLogin() returning false, returns before any dialog is
        // shown.
        if (mContext.isFastClick() || !mContext.isNoLoginToLogin()) return
        val dialog = InputContentDialogFragment.newInstance(hint, "", 200)
        dialog.setMOnDismissListener { content ->
            if (content.isEmpty()) {
                showToast(mContext, "请输入评论内容")
            } else {
                addComment(replyId, content)
            }
        }
        dialog.show(childFragmentManager, InputContentDialogFragment::class.java.name)
    }

    private fun addComment(replyId: Int, content: String) {
        mContext.addSub().add(HttpClient.create().addComment(objectId, replyId, content, "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<DataInfoBean>(mContext, this) {
                    override fun next(t: BaseResponse<DataInfoBean>) {
                        showToast(mContext, "评论成功")
                        // A successful comment reloads the list from page 1 rather than inserting
                        // the new comment locally.
                        requestData(true)
                        postCommentNum()
                    }
                }))
    }

    private fun deleteTip(info: DataInfoBean) {
        val dialog = AppTipDialogFragment.newInstance("确定删除该评论吗？")
        // Only onConfirmClick is overridden, so cancelling the tip leaves the comment in place.
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                mContext.addSub().add(HttpClient.create().deleteComment(info.id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<String>(mContext, this@CommentListFragment) {
                            override fun next(t: BaseResponse<String>) {
                                // The deleted comment is removed locally, without a reload; if the
                                // list becomes empty, the no-data view is shown.
                                mList.remove(info)
                                mAdapter.notifyDataSetChanged()
                                if (mList.isEmpty()) setNoDataView()
                                postCommentNum()
                            }
                        }))
            }
        }
        dialog.show(childFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /** Tells the lists showing this post its new comment count (AdapterRefreshEvent 3). */
    private fun postCommentNum() {
        // The count is re-read from dongtaiDetail(objectId) instead of adjusting a local number,
        // and only after the add or delete has succeeded.
        mContext.addSub().add(HttpClient.create().dongtaiDetail(objectId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<DataInfoBean>(mContext, this) {
                    override fun next(t: BaseResponse<DataInfoBean>) {
                        val data = t.data ?: return
                        val event = AdapterRefreshEvent()
                        event.eventType = eventType
                        event.operateType = AdapterRefreshEvent.COMMENT_EVENT_TYPE
                        event.operateId = objectId
                        // resultBean.no carries the commentNum string unchanged.
                        event.resultBean.no = data.commentNum
                        EventBusUtil.post(event)
                    }
                }))
    }

    companion object {
        fun newInstance(eventType: String, objectId: Int, isShowInput: Boolean = false, isEnableRefresh: Boolean = false): CommentListFragment {
            val fragment = CommentListFragment()
            fragment.arguments = Bundle().apply {
                putString("eventType", eventType)
                putInt("objectId", objectId)
                putBoolean("isShowInput", isShowInput)
                putBoolean("isEnableRefresh", isEnableRefresh)
            }
            return fragment
        }
    }
}
