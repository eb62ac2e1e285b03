/*
 * Supplies the listeners MainActivity registers with the IM client. Each batch of received
 * messages posts one MessageEvent, which ChatActivity and ChatFragment reload on. Each message in
 * the batch then gets its own notification unless it belongs to the chat on screen. A notification
 * opens MainActivity with the sender id and message type as extras. The connection listener only
 * logs.
 */
package meldeno.yd.test.module.chat

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.NotificationCompat

import cn.beldarix.baseframe.base.AppManager
import cn.beldarix.baseframe.util.LogUtil

import com.hyphenate.EMConnectionListener
import com.hyphenate.EMContactListener
import com.hyphenate.EMGroupChangeListener
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody

import org.greenrobot.eventbus.EventBus

import meldeno.yd.test.MainActivity
import meldeno.yd.test.R

/**
 * The IM listeners MainActivity registers: new messages refresh the open chat screens (MessageEvent)
 * and, unless their conversation is on screen, show a notification that opens it.
 */
object IMListener {
    private const val CHANNEL_ID = "chat"

    fun getMsgListener(context: Context): EMMessageListener = object : EMMessageListener {
        override fun onMessageReceived(messages: List<EMMessage>) {
            EventBus.getDefault().post(MessageEvent())
            for (message in messages) {
                // Notification is skipped only when a ChatActivity is in the foreground and its
                // conversation id equals the sender. While chatting with 25, a message from 25
                // raises none, but one from 30 does.
                if (!AppManager.isForeground(context, ChatActivity::class.java.name) || message.from != ChatActivity.getConversationId()) {
                    notify(context, message)
                }
            }
        }
    }

    fun getConnectionListener(context: Context): EMConnectionListener = object : EMConnectionListener {
        override fun onConnected() {
            LogUtil.show("IM connected", "im")
        }

        override fun onDisconnected(errorCode: Int) {
            LogUtil.show("IM disconnected: $errorCode", "im")
        }
    }

    fun getGroupChangeListener(context: Context): EMGroupChangeListener = object : EMGroupChangeListener {}

    fun getFriendListener(context: Context): EMContactListener = object : EMContactListener {}

    private fun notify(context: Context, message: EMMessage) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android O and later needs a channel; creating one that already exists changes
            // nothing.
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT))
        }
        val intent = Intent(context, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("actionmessage", message.from)
                .putExtra("actionmessagetype", message.type.name)
        // The request code and the notification id are both the sender id's hash, so each sender
        // has one notification, replaced by the next. FLAG_UPDATE_CURRENT refreshes the extras on
        // that replacement.
        val pending = PendingIntent.getActivity(context, message.from.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val name = message.getStringAttribute(ChatActivity.ATTR_NAME, "")
        // Non-text messages show a placeholder instead of content.
        val text = (message.body as? EMTextMessageBody)?.message ?: "[新消息]"
        manager.notify(message.from.hashCode(), NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.applicationInfo.icon)
                .setContentTitle(if (name.isEmpty()) context.getString(R.string.app_name) else name)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pending)
                .build())
    }
}
