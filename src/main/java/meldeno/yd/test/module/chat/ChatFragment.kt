/*
 * Lists IM conversations that hold at least one message, rebuilt from the chat manager on
 * onResume, on pull-to-refresh and on each MessageEvent. Sorting reads the pinned flag from each
 * conversation's JSON extField and then orders by last message time. A row's name and avatar come
 * from the newest message sent by the other party, through its name and headIcon attributes,
 * unless extField holds an alias. Tapping a row opens ChatActivity with that name.
 */
package meldeno.yd.test.module.chat

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.base.BaseFragment
import cn.beldarix.baseframe.util.MainViewHolder
import cn.beldarix.baseframe.util.setCircleImageUrl
import cn.beldarix.baseframe.util.toSumTime
import cn.beldarix.baseframe.widget.CircleImageView
import cn.beldarix.baseframe.widget.TypeFaceTextView

import com.google.gson.Gson
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMTextMessageBody
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import meldeno.yd.test.R

/**
 * The chat conversations (pinned first, then newest): other party, last message, time and unread
 * count; a row opens ChatActivity.
 */
class ChatFragment : BaseFragment() {
    private val mList = ArrayList<EMConversation>()
    private lateinit var mAdapter: BaseRecyclerAdapter<EMConversation>

    override fun getLayoutId(): Int {
        return R.layout.fragment_chat
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun onResume() {
        super.onResume()
        // mAdapter is assigned in initView, so reloading waits until the root layout has been
        // built.
        if (isInitRoot) loadConversations()
    }

    override fun initView(mView: View) {
        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        srl.isEnableLoadmore = false
        srl.setOnRefreshListener {
            loadConversations()
            // The reload is synchronous, so the refresh indicator can be closed right away.
            srl.finishRefresh()
        }
        mAdapter = object : BaseRecyclerAdapter<EMConversation>(R.layout.item_message_list, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val conversation = mList[position]
                val view = holder.itemView
                val last = conversation.lastMessage
                // Null when only the current user has sent messages, which leaves the avatar URL
                // empty.
                val other = conversation.allMessages.lastOrNull { it.from == conversation.conversationId() }
                view.findViewById<CircleImageView>(R.id.header_icon_message)
                        .setCircleImageUrl(other?.getStringAttribute(ChatActivity.ATTR_HEAD, "") ?: "")
                view.findViewById<TypeFaceTextView>(R.id.name_message).text = nameOf(conversation)
                view.findViewById<TypeFaceTextView>(R.id.content_message).text = (last?.body as? EMTextMessageBody)?.message ?: ""
                view.findViewById<TypeFaceTextView>(R.id.time_message).text = if (last == null) "" else toSumTime(last.msgTime)
                val unread = view.findViewById<TypeFaceTextView>(R.id.unread_message)
                // The badge is hidden at zero unread.
                unread.visibility = if (conversation.unreadMsgCount > 0) View.VISIBLE else View.GONE
                unread.text = conversation.unreadMsgCount.toString()
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val conversation = mList[position]
                if (!mContext.isFastClick()) ChatActivity.newInstance(mContext, nameOf(conversation), conversation.conversationId())
            }
        })
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = mAdapter
        loadConversations()
    }

    private fun ext(conversation: EMConversation): ConversationExtBean? {
        val ext = conversation.extField
        // A null or empty extField gives null, which callers treat as not pinned and without an
        // alias.
        return if (ext.isNullOrEmpty()) null else Gson().fromJson(ext, ConversationExtBean::class.java)
    }

    private fun nameOf(conversation: EMConversation): String {
        val alias = ext(conversation)?.nameAlias ?: ""
        if (alias.isNotEmpty()) return alias
        // Takes the name attribute from the newest incoming message; for conversation 25 with no
        // alias and only outgoing messages, the result is "用户25".
        val other = conversation.allMessages.lastOrNull { it.from == conversation.conversationId() }
        val name = other?.getStringAttribute(ChatActivity.ATTR_NAME, "") ?: ""
        return if (name.isEmpty()) "用户" + conversation.conversationId() else name
    }

    private fun loadConversations() {
        mList.clear()
        // Conversations with no messages are dropped. Pinned ones come first, then newer last
        // messages. With A pinned at 10:00, B unpinned at 11:00 and C pinned at 09:00, the order
        // is A, C, B.
        mList.addAll(EMClient.getInstance().chatManager().allConversations.values
                .filter { it.allMessages.isNotEmpty() }
                .sortedWith(compareByDescending<EMConversation> { ext(it)?.isTop ?: false }
                        .thenByDescending { it.lastMessage?.msgTime ?: 0L }))
        showContentView()
        mAdapter.notifyDataSetChanged()
        if (mList.isEmpty()) setNoDataView("暂无消息")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MessageEvent) {
        // Same guard as onResume, because events can arrive before the views exist.
        if (isInitRoot) loadConversations()
    }

    companion object {
        fun newInstance(): ChatFragment {
            return ChatFragment()
        }
    }
}
