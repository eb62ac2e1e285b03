/*
 * Checks what another user sees of a seeded role post: its detail screen with copy, chat and apply
 * actions, reporting it from the home list, and filtering the home lists by city. Posts are seeded
 * on the server under one phone number. The app then logs in with another number and waits until
 * the home list inside MainFragment shows the drama name. The two home overloads split this work:
 * one returns a settled MainActivity, and the other returns the MainFragment view that Steps.shown
 * and Steps.tapRow search.
 */
package meldeno.yd.test.recruitment

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import meldeno.yd.test.Jobs
import meldeno.yd.test.MainActivity
import meldeno.yd.test.R
import meldeno.yd.test.module.activity.MainDetailActivity
import meldeno.yd.test.module.activity.YijianFankuiActivity
import meldeno.yd.test.module.activity.YingpinZhushouActivity
import meldeno.yd.test.module.chat.ChatActivity
import meldeno.yd.test.module.fragment.MainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PostTest {
    /** The home screen of a logged-in user once its role list shows [drama]. */
    private fun home(phone: String, drama: String): MainActivity {
        // Logging in before the launch makes the main screen start as this user.
        Jobs.login(phone)
        val main = Jobs.launch()
        // home(main) is evaluated again on each poll, so the current MainFragment view is the one
        // searched.
        Steps.settle { Steps.shown(home(main), drama) != null }
        return main
    }

    /**
     * single() fails unless the main screen holds exactly one MainFragment, and view!! requires
     * that fragment to have its view.
     */
    private fun home(main: MainActivity) = main.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single().view!!

    @Test
    fun openAPostContactTheTeamApplyAndThePublisherSeesTheApplication() {
        val publisher = Jobs.login("13812000011").get("id").asInt
        val id = Steps.rolePost(publisher, "海上")
        val main = home("13812000012", "海上")
        Steps.tapRow(home(main), "海上")
        val detail = Robolectric.buildActivity(MainDetailActivity::class.java, Steps.started(main)).setup().get()
        val root = detail.window.decorView
        Steps.settle { Steps.shown(root, "张选角") != null }
        // The failure message dumps every text on screen. Each expected value comes from the
        // fields Steps.rolePost seeds.
        assertTrue(Jobs.texts(root).toString(), Jobs.texts(root).containsAll(listOf("海上", "星河影业", "女二", "13900000000", "zhangxj", "形象好")))
        Steps.tap(detail.findViewById(R.id.weixin_text))
        // The tap puts the choiceRoleDirectorWx value seeded by rolePost on the clipboard.
        assertEquals("zhangxj", (detail.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString())
        Steps.tap(detail.findViewById(R.id.more_img))
        val chat = Steps.started(detail)
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        // The chat screen opened from the post is keyed by the publisher's user id as a string.
        assertEquals(publisher.toString(), chat.getStringExtra("conversationId"))

        val apply = detail.findViewById<TextView>(R.id.yingpin_tip)
        assertEquals("我要投递", apply.text.toString())
        Steps.tap(apply)
        // Nothing is sent until the confirmation dialog opened by the apply tap is confirmed.
        Steps.confirm(detail)
        Jobs.waitUntil { apply.text.toString() == "已投递" }
        // A successful application relabels the button and disables it, so it cannot be sent
        // twice.
        assertTrue(!apply.isEnabled)
        val applicant = Jobs.server.userByPhone("13812000012").get("id").asInt
        // Checks that the notice record ties this post to the applicant as its sender.
        assertTrue(Jobs.server.records("notice").any { it.get("type").asInt == 12 && it.get("objectId").asInt == id && it.get("fromUserId").asInt == applicant })

        // Logging back in as the publisher while main stays alive makes the helper screen built
        // next load the publisher's applications.
        Jobs.login("13812000011")
        val mine = Robolectric.buildActivity(YingpinZhushouActivity::class.java, Intent(main, YingpinZhushouActivity::class.java)
            .putExtra("title", "应募助手")).setup().get()
        Steps.settle { Steps.shown(mine.window.decorView, "海上") != null }
        Steps.tapRow(mine.window.decorView, "海上")
        val card = Robolectric.buildActivity(MainDetailActivity::class.java, Steps.started(mine)).setup().get()
        Steps.settle { card.findViewById<TextView>(R.id.name_person).isShown }
        // The card names the applicant as the server returns it for phone 13812000012.
        assertEquals("用户0012", card.findViewById<TextView>(R.id.name_person).text.toString())
    }

    @Test
    fun reportAPostFromTheHomeList() {
        val id = Steps.rolePost(Jobs.login("13812000013").get("id").asInt, "雪原")
        val main = home("13812000014", "雪原")
        var row = Steps.shown(home(main), "雪原")!!
        // Climbs from the matched TextView to the direct child of the RecyclerView, the whole row,
        // so jubao_img is found in that row only.
        while (row.parent !is android.support.v7.widget.RecyclerView) row = row.parent as android.view.View
        Steps.tap(row.findViewById(R.id.jubao_img))
        val report = Robolectric.buildActivity(YijianFankuiActivity::class.java, Steps.started(main)).setup().get()
        Steps.tap(report.findViewById(R.id.fabiao_text))
        // Submitting with an empty reason only shows a toast and leaves the screen open.
        assertEquals("请简单描述你的举报理由", ShadowToast.getTextOfLatestToast())
        report.findViewById<EditText>(R.id.yijian_edit).setText("虚假招募")
        Steps.tap(report.findViewById(R.id.fabiao_text))
        // The screen finishing marks a successful submit, after which the newest report record is
        // the one just made.
        Jobs.waitUntil { report.isFinishing }
        val r = Jobs.server.records("report").last()
        assertEquals(YijianFankuiActivity.TYPE_ZIXUN, r.get("type").asInt)
        assertEquals(id, r.get("reportedId").asInt)
        assertEquals("虚假招募", r.get("reason").asString)
    }

    @Test
    fun filterTheHomeListsByCity() {
        val other = Jobs.server.createUser("13812000015", "abc12345", "剧组").get("id").asInt
        Steps.rolePost(other, "京城")
        // Only this post is placed in 天津市, while "京城" takes rolePost's default of 北京市.
        Steps.rolePost(other, "津门", "天津市")
        val main = home("13812000016", "京城")
        val view = home(main)
        // The home screen starts on 北京市, so only "京城" is listed at first.
        assertEquals("北京市", view.findViewById<TextView>(R.id.location_text).text.toString())
        assertTrue(Steps.shown(view, "津门") == null)
        // Steps.pick turns the first NumberPicker of the location dialog to index 1 and confirms.
        // Index 1 must land on 天津市, as the next assertion checks.
        Steps.pick(view.findViewById(R.id.location_layout), 1)
        assertEquals("天津市", view.findViewById<TextView>(R.id.location_text).text.toString())
        Steps.settle { Steps.shown(view, "津门") != null }
        assertTrue(Steps.shown(view, "京城") == null)
    }
}
