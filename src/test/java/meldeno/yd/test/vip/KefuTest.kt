/*
 * Covers the customer-service screen: its contact details and copy actions, leaving a message with
 * an empty-input guard, and reading one's messages with a server reply before adding another from
 * the list screen's input dialog. kefu() logs in, launches, builds the screen and waits for
 * weixin_text to fill, which shows the contact data has loaded. messagesOf() reads that user's
 * stored message records from the server. Every stored message checked must carry customer-service
 * id 1.
 */
package meldeno.yd.test.vip

import android.content.ClipboardManager
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.TextView
import meldeno.yd.test.Jobs
import meldeno.yd.test.R
import meldeno.yd.test.account.Screens.next
import meldeno.yd.test.account.Screens.tap
import meldeno.yd.test.account.Screens.toast
import meldeno.yd.test.account.Screens.type
import meldeno.yd.test.module.activity.KefuZhongxActivity
import meldeno.yd.test.module.activity.LiuyanListActivity
import meldeno.yd.test.module.dialog.InputContentDialogFragment
import meldeno.yd.test.widget.LayoutTextWithEdit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KefuTest {
    private val server = Jobs.server

    /** The program's start, logged in, then 客服中心 (the Intent MineFragment's grid entry builds), loaded. */
    private fun kefu(phone: String): KefuZhongxActivity {
        Jobs.login(phone)
        Jobs.launch()
        val k = Robolectric.buildActivity(KefuZhongxActivity::class.java).setup().get()
        Jobs.waitUntil { k.findViewById<TextView>(R.id.weixin_text).text.isNotEmpty() }
        return k
    }

    /**
     * Looks the user up by phone and keeps only that user's message records; the !! fails the test
     * if the phone is unknown.
     */
    private fun messagesOf(phone: String) = server.userByPhone(phone)!!.get("id").asInt.let { me ->
        server.records("liuyan").filter { it.get("userId").asInt == me }
    }

    @Test
    fun contactsAreShownAndCopied() {
        val k = kefu("13716000201")
        assertEquals("正常工作日9:00-18:00", k.findViewById<LayoutTextWithEdit>(R.id.kefushijian).getContentText().text.toString())
        assertEquals("北京市朝阳区示例路1号", k.findViewById<LayoutTextWithEdit>(R.id.address_text).getContentText().text.toString())
        val clipboard = k.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        tap(k, R.id.weixin_layout)
        assertEquals("微信号已复制", toast())
        // Each tap puts the contact value on the clipboard, so the clipboard is checked after each
        // toast.
        assertEquals("kefu_wx", clipboard.text.toString())
        tap(k, R.id.qq_layout)
        assertEquals("QQ号已复制", toast())
        assertEquals("10000", clipboard.text.toString())
    }

    @Test
    fun leaveMessageButNotAnEmptyOne() {
        val k = kefu("13716000202")
        tap(k, R.id.confirm_text)
        // The empty-submit toast reuses the field's hint, so the test compares it with the hint
        // rather than a fixed string.
        assertEquals(k.findViewById<EditText>(R.id.content_edit).hint.toString(), toast())
        // The rejected empty message must not reach the server.
        assertTrue(messagesOf("13716000202").isEmpty())
        type(k, R.id.content_edit, "会员怎么续费？")
        tap(k, R.id.confirm_text)
        // Submitting finishes the screen, and the toast is read only after that.
        Jobs.waitUntil { k.isFinishing }
        assertEquals("提交成功", toast())
        val m = messagesOf("13716000202").single()
        assertEquals("会员怎么续费？", m.get("content").asString)
        assertEquals(1, m.get("customerServiceId").asInt)
    }

    @Test
    fun readMyMessagesWithRepliesAndAddOne() {
        val k = kefu("13716000203")
        type(k, R.id.content_edit, "积分有什么用？")
        tap(k, R.id.confirm_text)
        Jobs.waitUntil { k.isFinishing }
        // The reply is added on the server to the single stored message, so the list must fetch
        // it.
        server.replyLiuyan(messagesOf("13716000203").single().get("id").asInt, "可用于平台内消费")
        val again = Robolectric.buildActivity(KefuZhongxActivity::class.java).setup().get()
        // A screen built after a message exists shows the list label on fabiao_text; waiting for
        // both it and the contacts avoids tapping before loading.
        Jobs.waitUntil { again.findViewById<TextView>(R.id.fabiao_text).text == "留言列表" && again.findViewById<TextView>(R.id.weixin_text).text.isNotEmpty() }
        tap(again, R.id.fabiao_text)
        val list = next<LiuyanListActivity>(again)
        val rows = list.findViewById<RecyclerView>(R.id.recycler_view)
        // Rows prefix the reply and the user's own text with different labels, which is how
        // question and answer are told apart.
        Jobs.waitUntil { Jobs.texts(rows).contains("客服：可用于平台内消费") }
        assertTrue(Jobs.texts(rows).contains("我：积分有什么用？"))

        tap(list, R.id.fabiao_text)
        val input = list.supportFragmentManager.fragments.filterIsInstance<InputContentDialogFragment>().single()
        input.view!!.findViewById<EditText>(R.id.content_edit).setText("谢谢")
        tap(input.view!!.findViewById(R.id.btnSubmit))
        Jobs.waitUntil { Jobs.texts(rows).contains("我：谢谢") }
        // Two records now, both addressed to id 1: the first from the service screen, the second
        // from the list dialog.
        assertEquals(listOf(1, 1), messagesOf("13716000203").map { it.get("customerServiceId").asInt })
    }
}
