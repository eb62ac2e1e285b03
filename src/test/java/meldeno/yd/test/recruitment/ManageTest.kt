/*
 * Drives the two helper screens, ZhaopinZhushouActivity and YingpinZhushouActivity, under
 * Robolectric, using server records seeded through Steps.rolePost and Steps.post, then checks both
 * the screens and what the server stored. Each test logs in with its own phone number, seeds its
 * data, launches the main screen and builds a helper screen from an Intent carrying a "title"
 * extra. deleteAll walks the edit mode that fabiao_text toggles. It needs a list that has already
 * settled, because it taps controls inside the visible delete_layout_parent panel.
 */
package meldeno.yd.test.recruitment

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import meldeno.yd.test.Jobs
import meldeno.yd.test.R
import meldeno.yd.test.module.activity.MainDetailActivity
import meldeno.yd.test.module.activity.YingpinZhushouActivity
import meldeno.yd.test.module.activity.ZhaopinZhushouActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ManageTest {
    /** 管理 → 全选 → 删除 → the confirm dialog; returns its message once the list is left empty. */
    private fun deleteAll(a: android.support.v4.app.FragmentActivity): String {
        // The first tap switches the header into edit mode, shown by its label turning from "管理"
        // to "完成". The label returning to "管理" at the end shows the mode was left.
        Steps.tap(a.findViewById(R.id.fabiao_text))
        assertEquals("完成", a.findViewById<TextView>(R.id.fabiao_text).text.toString())
        // The search starts from the decor view and requires isShown, so only the visible panel is
        // taken when several views share that id.
        val page = Steps.find(a.window.decorView) { it.id == R.id.delete_layout_parent && it.isShown }!!
        Steps.tap(page.findViewById(R.id.quanxuan_text))
        Steps.tap(page.findViewById(R.id.delete_text))
        // Steps.confirm taps the confirm button of the last TipDialogFragment and returns its
        // message for the caller to check.
        val message = Steps.confirm(a)
        // The header is read again only after the panel hides, since reading it earlier could
        // still give "完成".
        Jobs.waitUntil { !page.isShown }
        assertEquals("管理", a.findViewById<TextView>(R.id.fabiao_text).text.toString())
        return message
    }

    @Test
    fun endOneOfMyPostsThenDeleteThemAll() {
        val me = Jobs.login("13812000021").get("id").asInt
        // The id of the first post is kept, so the isEnd check below reads that record and not the
        // "新梦" one.
        val old = Steps.rolePost(me, "旧梦")
        Steps.rolePost(me, "新梦")
        val main = Jobs.launch()
        val mine = Robolectric.buildActivity(ZhaopinZhushouActivity::class.java, Intent(main, ZhaopinZhushouActivity::class.java)
            .putExtra("title", "招募助手")).setup().get()
        val root = mine.window.decorView
        // Both rows must be visible first, because tapRow fails with a null lookup otherwise.
        Steps.settle { Steps.shown(root, "旧梦") != null && Steps.shown(root, "新梦") != null }
        Steps.tapRow(root, "旧梦")
        // Steps.started drains every Intent the helper screen started and keeps the last one, here
        // the detail screen opened by the row tap.
        val detail = Robolectric.buildActivity(MainDetailActivity::class.java, Steps.started(mine)).setup().get()
        val end = detail.findViewById<TextView>(R.id.fabiao_text)
        Steps.settle { end.isShown }
        assertEquals("结束发布", end.text.toString())
        // On the publisher's own post the yingpin_tip apply button stays hidden, and fabiao_text
        // offers to end the post instead.
        assertTrue(!detail.findViewById<View>(R.id.yingpin_tip).isShown)
        Steps.tap(end)
        Jobs.waitUntil { end.text.toString() == "已结束" }
        assertTrue(detail.findViewById<View>(R.id.jieshu_tip_text).isShown)
        assertEquals(1, Jobs.server.record("recruit", old).get("isEnd").asInt)

        // Deleting everything removes both posts, including the one already ended.
        assertEquals("确定要删除招募信息吗？", deleteAll(mine))
        assertTrue(Jobs.server.records("recruit").none { it.get("userId").asInt == me })
    }

    @Test
    fun deleteTheApplicationsToMyPosts() {
        val me = Jobs.login("13812000022").get("id").asInt
        val post = Steps.rolePost(me, "春水")
        val applicant = Jobs.server.createUser("13812000023", "abc12345", "小李").get("id").asInt
        // The applicant applies straight through the server, which gives this user's list one
        // application for "春水".
        Steps.post(applicant, "recruit/application_notice", "recruitId" to post)
        val main = Jobs.launch()
        val mine = Robolectric.buildActivity(YingpinZhushouActivity::class.java, Intent(main, YingpinZhushouActivity::class.java)
            .putExtra("title", "应募助手")).setup().get()
        Steps.settle { Steps.shown(mine.window.decorView, "春水") != null }
        deleteAll(mine)
        // Deleting applications removes the type 12 notices tied to the post, while the recruit
        // record itself survives.
        assertTrue(Jobs.server.records("notice").none { it.get("type").asInt == 12 && it.get("objectId").asInt == post })
        assertTrue(Jobs.server.record("recruit", post) != null)
    }

    @Test
    fun myPostsLoadTheNextPageAtTheBottom() {
        val me = Jobs.login("13812000024").get("id").asInt
        // Eleven posts are seeded, so the list must grow past ten items, and "第1场" must appear,
        // before the test ends.
        for (i in 1..11) Steps.rolePost(me, "第${i}场")
        val main = Jobs.launch()
        val mine = Robolectric.buildActivity(ZhaopinZhushouActivity::class.java, Intent(main, ZhaopinZhushouActivity::class.java)
            .putExtra("title", "招募助手")).setup().get()
        val root = mine.window.decorView
        Steps.settle { Steps.shown(root, "第11场") != null }
        val list = Steps.find(root) { it.id == R.id.recycler_view && it.isShown } as RecyclerView
        assertEquals(null, Steps.shown(root, "第1场"))
        // Each poll scrolls to the last item so that the list reaches its bottom. The count
        // passing ten shows that more rows arrived after the first load, which held no "第1场".
        Steps.settle { list.scrollToPosition(list.adapter!!.itemCount - 1); list.adapter!!.itemCount > 10 }
        Steps.settle { list.scrollToPosition(list.adapter!!.itemCount - 1); Steps.shown(root, "第1场") != null }
    }
}
