/*
 * Exercises chat under Robolectric with the Hyphenate EMClient and EMServer. It covers starting a
 * chat from a profile, messages arriving in open, paused and closed conversations, routing from a
 * notification, unread counts and ordering in the message list, and the settings screen's rename,
 * pin and block. receive pushes a text message into EMServer as if the other user had sent it,
 * with the display name under ChatActivity.ATTR_NAME. Each test calls Jobs.launch first and then
 * imLogin, which waits for the app's stored id and then for EMClient to report that user.
 */
package meldeno.yd.test.social

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.TextView
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMServer
import cn.beldarix.baseframe.util.getId
import cn.beldarix.baseframe.util.sharedPreferences
import meldeno.yd.test.Jobs
import meldeno.yd.test.MainActivity
import meldeno.yd.test.R
import meldeno.yd.test.module.activity.MessageListActivity
import meldeno.yd.test.module.activity.UserInfoActivity
import meldeno.yd.test.module.chat.ChatActivity
import meldeno.yd.test.module.chat.ChatSettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChatTest {
    /**
     * The recipient id is the message's target, and from is set to the sender's id, both as
     * strings.
     */
    private fun receive(from: Int, to: Int, text: String, name: String) = EMServer.send(
        EMMessage.createTxtSendMessage(text, to.toString()).apply { setFrom(from.toString()); setAttribute(ChatActivity.ATTR_NAME, name) })

    /** Logged in after the start; the main screen it lands on signs in to IM as it resumes. */
    private fun imLogin(phone: String): Int {
        val me = Jobs.login(phone).get("id").asInt
        // The new main screen is built only after the login's id is stored, so it signs in to IM
        // as this user.
        Jobs.waitUntil { RuntimeEnvironment.getApplication().sharedPreferences().getId() == me }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Jobs.waitUntil { EMClient.getInstance().currentUser == me.toString() }
        return me
    }

    @Test
    fun chatFromTheProfileReachesBothConversationsAndTheListCountsUnread() {
        val main = Jobs.launch()
        val me = imLogin("13900140011")
        val his = Social.user("13900140012", "制片小林")
        val profile = Robolectric.buildActivity(UserInfoActivity::class.java, Intent(main, UserInfoActivity::class.java)
            .putExtra("objectId", his).putExtra("eventType", "")).setup().get()
        // The profile fills in the name asynchronously, so the test waits for it before tapping
        // chat.
        Jobs.waitUntil { profile.findViewById<TextView>(R.id.name_text).text == "制片小林" }
        Social.tap(profile.findViewById(R.id.chat_text_person))
        val chatScreen = Robolectric.buildActivity(ChatActivity::class.java, Jobs.started(profile)).setup()
        val chat = chatScreen.get()
        val root = chat.window.decorView
        assertEquals("制片小林", root.findViewById<TextView>(R.id.biaoti_text).text)
        Social.tap(root.findViewById(R.id.send_text))
        // Sending with an empty box only shows a toast.
        assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast())

        root.findViewById<EditText>(R.id.chat_edit).setText("明天几点开机？")
        Social.tap(root.findViewById(R.id.send_text))
        // Waits for a message with SUCCESS status in the conversation keyed by his id, so the send
        // has finished, not just been queued.
        Jobs.waitUntil { EMClient.getInstance().chatManager().getConversation(his.toString())?.allMessages?.any { it.status() == EMMessage.Status.SUCCESS } == true }
        assertTrue(Jobs.texts(root).contains("明天几点开机？"))

        receive(his, me, "早上七点", "制片小林")
        Jobs.waitUntil { Jobs.texts(root).contains("早上七点") }

        Social.tap(root.findViewById(R.id.fabiao_text))
        assertEquals(ChatSettingActivity::class.java.name, Jobs.started(chat)!!.component!!.className)
        // Pausing leaves the chat under its settings screen. The message arriving then still shows
        // in the chat, but stays unread, as the list check expects.
        chatScreen.pause()
        receive(his, me, "带上剧本", "制片小林")
        Jobs.waitUntil { Jobs.texts(root).contains("带上剧本") }
        // With the chat finished, the next message has no open conversation and must surface as a
        // notification.
        chat.finish()

        val qiang = Social.user("13900140013", "场务阿强")
        receive(qiang, me, "到了吗", "场务阿强")
        val notes = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        // The local function looks the notification up again on each poll, matching on its text.
        fun note() = notes.allNotifications.lastOrNull { it.extras.getString(Notification.EXTRA_TEXT) == "到了吗" }
        Jobs.waitUntil { note() != null }
        val note = note()!!
        // Replays the notification's content intent into a fresh MainActivity, which must then
        // start a chat for qiang's conversation.
        val routed = Robolectric.buildActivity(MainActivity::class.java, shadowOf(note.contentIntent).savedIntent).setup().get()
        assertEquals(qiang.toString(), Jobs.started(routed)!!.getStringExtra("conversationId"))
        val list = Robolectric.buildActivity(MessageListActivity::class.java, Intent(main, MessageListActivity::class.java)).setup().get()
        Jobs.waitUntil { Jobs.texts(list.window.decorView).containsAll(listOf("场务阿强", "到了吗", "制片小林", "带上剧本")) }
        val rows = list.window.decorView.findViewById<RecyclerView>(R.id.recycler_view)
        val row = rows.getChildAt(0)
        // The conversation with the newest message is first.
        assertEquals("场务阿强", row.findViewById<TextView>(R.id.name_message).text)
        // The message that came while the chat lay under its settings is still unread.
        assertEquals(listOf("1", "1"), (0..1).map { rows.getChildAt(it).findViewById<TextView>(R.id.unread_message).text.toString() })
        Social.tap(row)
        val open = Jobs.started(list)!!
        assertEquals(ChatActivity::class.java.name, open.component!!.className)
        // The conversationId is a user id, which maps back through the server's user record to the
        // phone.
        assertEquals("13900140013", Jobs.server.record("user", open.getStringExtra("conversationId")!!.toInt())["phone"].asString)

        // Switching the IM login to the other user, whose list names this user as the server does
        // for phone 13900140011.
        imLogin("13900140012")
        val hisList = Robolectric.buildActivity(MessageListActivity::class.java, Intent(main, MessageListActivity::class.java)).setup().get()
        Jobs.waitUntil { Jobs.texts(hisList.window.decorView).contains("用户0011") }
        Social.tap(hisList.window.decorView.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0))
        val hisChat = Robolectric.buildActivity(ChatActivity::class.java, Jobs.started(hisList)).setup().get()
        // Both messages exchanged while the chat was open reached his side too.
        assertTrue(Jobs.texts(hisChat.window.decorView).containsAll(listOf("明天几点开机？", "早上七点")))
    }

    @Test
    fun chatSettingsRenamePinAndBlock() {
        val main = Jobs.launch()
        val me = imLogin("13900140014")
        val a = Social.user("13900140015", "灯光老刘")
        val b = Social.user("13900140016", "化妆小美")
        receive(a, me, "灯架到了", "灯光老刘")
        // The pause makes b's message strictly later than a's. a sorting first in the list below
        // can then come only from the pin.
        Thread.sleep(5)
        receive(b, me, "几点化妆", "化妆小美")

        val settings = Robolectric.buildActivity(ChatSettingActivity::class.java, Intent(main, ChatSettingActivity::class.java)
            .putExtra("conversationId", a.toString())).setup()
        val root = settings.get().window.decorView
        // The remark typed here replaces the name in the message list.
        root.findViewById<EditText>(R.id.beizhu).setText("刘师傅")
        Social.tap(root.findViewById(R.id.zhiding_tip_text))
        // Pinning relabels the control as "取消".
        assertEquals("取消", root.findViewById<TextView>(R.id.zhiding_tip_text).text)
        Social.tap(root.findViewById(R.id.lahei))
        // The block tap must open exactly one DialogFragment, since single() fails otherwise.
        val confirm = settings.get().supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        Social.tap(confirm.view!!.findViewById(R.id.confirm_text))
        Jobs.waitUntil { Jobs.server.records("shield").any { it["userId"].asInt == me && it["targetId"].asInt == a } }
        // The settings screen is taken through its whole teardown before the list is built, so the
        // list reads what that teardown leaves.
        settings.pause().stop().destroy()

        val list = Robolectric.buildActivity(MessageListActivity::class.java, Intent(main, MessageListActivity::class.java)).setup().get()
        Jobs.waitUntil { Jobs.texts(list.window.decorView).contains("刘师傅") }
        val rows = list.window.decorView.findViewById<RecyclerView>(R.id.recycler_view)
        // The renamed, pinned conversation comes first, despite its older message.
        assertEquals(listOf("刘师傅", "化妆小美"), (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.name_message).text.toString() })
    }
}
