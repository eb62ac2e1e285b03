/*
 * Turns the IM conversation named by conversationId into MessageBean rows and shows them in a list
 * anchored to the bottom. loadMessages is the one refresh path: it fetches the conversation,
 * asking the SDK to create it if absent. It then rebuilds mList in place, picks the title and
 * scrolls to the end. Setup, sending, resending and the MessageEvent subscriber all go through it.
 * currentConversationId is set in onResume and cleared in onPause; it decides whether messages are
 * marked read and is exposed to other code. The adapter calls back into dealMessageStatus,
 * dealMoneyTime and dealLongClickListener for per-row behaviour.
 */
package meldeno.yd.test.module.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout

import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.widget.TypeFaceEditText
import cn.beldarix.baseframe.widget.TypeFaceTextView

import com.google.gson.Gson
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.dialog.AppTipDialogFragment

/**
 * One-to-one chat with a user (conversation id = the user's id): the conversation's messages, sending
 * text, resending a failed message, deleting one; 设置 opens ChatSettingActivity.
 */
class ChatActivity : AppBaseActivity() {
    private var name = ""
    private var conversationId = ""
    private var conversation: EMConversation? = null
    private val mList = ArrayList<MessageBean>()
    /**
     * The holder is passed to the adapter's constructor before its element is assigned, so every
     * later read uses ?. on element.
     */
    private val mAdapter = Ref.ObjectRef<ChatRecyclerAdapter>()
    /**
     * Main-thread handler for the red-packet redraw; its pending callbacks are removed in
     * onDestroy.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * True while a redraw is queued, so at most one is pending however many rows call
     * dealMoneyTime.
     */
    private var isMoneyTicking = false

    override fun getLayoutId(): Int {
        return R.layout.activity_chat
    }

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        name = intent.getStringExtra("name") ?: ""
        conversationId = intent.getStringExtra("conversationId") ?: ""
        initView()
    }

    override fun initView() {
        StringUtil.setFullScreenAndMargin(immersionBar, mContext, findViewById<RelativeLayout>(R.id.header_layout))
        val setting = findViewById<TypeFaceTextView>(R.id.fabiao_text)
        setting.text = "设置"
        setting.visibility = View.VISIBLE
        setting.setOnClickListener {
            if (!isFastClick()) ChatSettingActivity.newInstance(mContext, conversationId)
        }
        // The same mList is passed twice, so the adapter's rows and its data are the one list that
        // loadMessages clears and refills.
        mAdapter.element = InitChatRecyclerAdapter(this, mList, mContext, mAdapter,
                R.layout.item_chat_tip, R.layout.item_chat_left_text, R.layout.item_chat_right_text,
                R.layout.item_chat_left_photo, R.layout.item_chat_right_photo,
                R.layout.item_chat_left_voice, R.layout.item_chat_right_voice,
                R.layout.item_chat_left_vod, R.layout.item_chat_right_vod,
                R.layout.item_chat_left_location, R.layout.item_chat_right_location,
                R.layout.item_chat_left_money, R.layout.item_chat_right_money, mList)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        // stackFromEnd keeps a short conversation at the bottom, next to the input box.
        recyclerView.layoutManager = LinearLayoutManager(mContext).apply { stackFromEnd = true }
        recyclerView.adapter = mAdapter.element
        val edit = findViewById<TypeFaceEditText>(R.id.chat_edit)
        findViewById<TypeFaceTextView>(R.id.send_text).setOnClickListener {
            // Trimming means whitespace-only input is rejected like empty input.
            val text = edit.text.toString().trim()
            if (text.isEmpty()) {
                showToast(mContext, "请输入消息内容")
            } else {
                sendText(text)
                edit.setText("")
            }
        }
        loadMessages()
    }

    private fun alias(): String {
        // The alias is stored as JSON in the conversation's extField; a null or empty field gives
        // an empty alias.
        val ext = conversation?.extField
        if (ext.isNullOrEmpty()) return ""
        return Gson().fromJson(ext, ConversationExtBean::class.java).nameAlias
    }

    private fun loadMessages() {
        // Reassigned on each load, so deletes and read marks always use the latest conversation
        // object.
        conversation = EMClient.getInstance().chatManager().getConversation(conversationId, EMConversation.EMConversationType.Chat, true)
        val alias = alias()
        mList.clear()
        conversation?.let {
            // Read only while this chat is on screen; one that lies under another screen is read when it comes back.
            if (currentConversationId == conversationId) it.markAllMessagesAsRead()
            for (message in it.allMessages) {
                mList.add(toBean(message, alias))
            }
        }
        // Title order: stored alias, then the name passed in the intent, then the sender name on
        // the newest message from the other user, then "用户" followed by the id. For id 25 with no
        // alias, no intent name and no incoming message, this gives "用户25".
        val title = when {
            alias.isNotEmpty() -> alias
            name.isNotEmpty() -> name
            else -> mList.lastOrNull { it.fromId == conversationId }?.fromName ?: "用户$conversationId"
        }
        findViewById<TypeFaceTextView>(R.id.biaoti_text).text = title
        showContentView()
        mAdapter.element?.notifyDataSetChanged()
        // Jumps to the newest message after each rebuild.
        if (mList.isNotEmpty()) findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(mList.size - 1)
    }

    private fun toBean(message: EMMessage, alias: String): MessageBean {
        // The bean keeps the EMMessage itself, so later reads of status() reflect sends that
        // finish after the bean was built.
        val bean = MessageBean()
        bean.emMessage = message
        bean.fromId = message.from
        bean.lastTime = message.msgTime
        // Copied once, so the bean's flag only changes on the next rebuild.
        bean.isAcked = message.isAcked
        // Only text bodies give content; any other message type gets "".
        bean.lastMessage = (message.body as? EMTextMessageBody)?.message ?: ""
        // Messages sent by the current user take name and avatar from the local account. Others
        // use the alias, or the name and headIcon attributes attached by the sender, falling back
        // to the intent's name and an empty avatar.
        if (message.from == mContext.userID.toString()) {
            bean.fromName = mContext.userName
            bean.fromHeadIcon = mContext.userUrl
        } else {
            bean.fromName = if (alias.isNotEmpty()) alias else message.getStringAttribute(ATTR_NAME, name)
            bean.fromHeadIcon = message.getStringAttribute(ATTR_HEAD, "")
        }
        return bean
    }

    private fun sendText(text: String) {
        val message = EMMessage.createTxtSendMessage(text, conversationId)
        // These attributes let the receiver show the sender's name and avatar; ChatFragment and
        // IMListener read them.
        message.setAttribute(ATTR_NAME, mContext.userName)
        message.setAttribute(ATTR_HEAD, mContext.userUrl)
        send(message)
    }

    private fun send(message: EMMessage) {
        // Both outcomes only redraw, since each row reads the message's current status from the
        // EMMessage it holds.
        message.setMessageStatusCallback(object : EMCallBack {
            override fun onSuccess() {
                runOnUiThread { mAdapter.element?.notifyDataSetChanged() }
            }

            override fun onError(code: Int, error: String?) {
                runOnUiThread { mAdapter.element?.notifyDataSetChanged() }
            }

            override fun onProgress(progress: Int, status: String?) {}
        })
        EMClient.getInstance().chatManager().sendMessage(message)
        // Reloading right after sendMessage shows the new message at once, before the status
        // callback fires.
        loadMessages()
    }

    /** Shows a sent message's failure mark; tapping it sends the message again. */
    fun dealMessageStatus(failImg: ImageButton?, info: MessageBean, position: Int) {
        // Row layouts without a failure mark pass null.
        failImg ?: return
        // imgResources of 0 means no mark is shown.
        if (info.imgResources == 0) {
            failImg.visibility = View.GONE
        } else {
            failImg.visibility = View.VISIBLE
            failImg.setImageResource(info.imgResources)
        }
        failImg.setOnClickListener {
            val message = info.emMessage
            // Only a message whose status is FAIL is resent; the same EMMessage goes back through
            // send, which attaches a fresh callback and reloads.
            if (message != null && message.status() == EMMessage.Status.FAIL && !isFastClick()) send(message)
        }
    }

    /** Redraws the list each second while a red packet's time to take it runs down. */
    fun dealMoneyTime() {
        // If binding calls this again on each redraw, the result is a once-a-second cycle. The
        // flag keeps several rows from queuing several redraws at once.
        if (isMoneyTicking) return
        isMoneyTicking = true
        handler.postDelayed({
            isMoneyTicking = false
            mAdapter.element?.notifyDataSetChanged()
        }, 1000)
    }

    /** A long press offers to delete the message from the conversation. */
    fun dealLongClickListener(view: View, info: MessageBean, list: ArrayList<MessageBean>, holder: RecyclerView.ViewHolder, isLeft: Boolean) {
        view.setOnLongClickListener {
            val dialog = AppTipDialogFragment.newInstance("确定删除该消息吗？")
            dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    // Removes the message from the SDK's conversation by msgId, then from the row
                    // list. A bean without an EMMessage is only dropped from the list.
                    info.emMessage?.let { conversation?.removeMessage(it.msgId) }
                    list.remove(info)
                    mAdapter.element?.notifyDataSetChanged()
                }
            }
            dialog.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MessageEvent) {
        // A delete event closes the screen; any other MessageEvent, such as the one IMListener
        // posts for each received batch, reloads the list.
        if (event.delete) {
            finish()
        } else {
            loadMessages()
        }
    }

    override fun onResume() {
        super.onResume()
        // Marks messages read that arrived while another screen covered this one, which
        // loadMessages left unread.
        currentConversationId = conversationId
        conversation?.markAllMessagesAsRead()
    }

    override fun onPause() {
        super.onPause()
        // Clearing the id lets IMListener notify again for this chat; any playing voice message is
        // stopped.
        currentConversationId = ""
        VoicePlayer.stop()
    }

    override fun onDestroy() {
        // Drops a queued redraw so it cannot touch the adapter after the screen is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        const val ATTR_NAME = "name"
        const val ATTR_HEAD = "headIcon"
        /**
         * Shared by every ChatActivity; the one resumed last sets it.
         */
        private var currentConversationId = ""

        /** The conversation on screen, "" when no chat is showing. */
        fun getConversationId(): String = currentConversationId

        fun newInstance(mContext: Context, name: String, conversationId: String) {
            mContext.startActivity(Intent(mContext, ChatActivity::class.java)
                    .putExtra("name", name).putExtra("conversationId", conversationId))
        }
    }
}
