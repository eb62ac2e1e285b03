/*
 * Checks the points screen: balance, the three-digit sign-in streak, recent bills and the full
 * bill list, a cached fallback when integral_info fails, and a daily sign-in dialog that works
 * once per day. points() builds WodejifenActivity and waits for the balance text to fill. streak()
 * joins the three digit views, so one signed day reads 001.
 */
package meldeno.yd.test.vip

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.db.CircleInfoLitePal
import meldeno.yd.test.Jobs
import meldeno.yd.test.R
import meldeno.yd.test.account.Screens.next
import meldeno.yd.test.account.Screens.tap
import meldeno.yd.test.account.Screens.toast
import meldeno.yd.test.module.activity.QianbaoMingxiActivity
import meldeno.yd.test.module.activity.WodejifenActivity
import meldeno.yd.test.module.dialog.QiandaoDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PointsTest {
    private val server = Jobs.server

    /** 我的积分 (the Intent MineFragment's points entry builds), loaded. */
    private fun points(): WodejifenActivity {
        val p = Robolectric.buildActivity(WodejifenActivity::class.java).setup().get()
        Jobs.waitUntil { text(p, R.id.jifen_num_text).isNotEmpty() }
        return p
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun streak(a: Activity) = text(a, R.id.number_1) + text(a, R.id.number_2) + text(a, R.id.number_3)

    @Test
    fun myPointsRecentBillsAndAllBillsAlsoFromCacheWhenServerIsDown() {
        Jobs.login("13716000101")
        Jobs.launch()
        // Signs in through the app's own HttpClient and blocks on the first response, so the
        // screen opens with the reward already booked.
        HttpClient.create().qiandao().toBlocking().first()
        val p = points()
        // One sign-in is worth 5 points.
        assertEquals("5", text(p, R.id.jifen_num_text))
        assertEquals("001", streak(p))
        Jobs.waitUntil { p.findViewById<RecyclerView>(R.id.recycler_view).childCount == 1 }
        // Texts containing a hyphen are dropped, leaving only the bill's label and amount.
        assertEquals(listOf("签到", "+5"), Jobs.texts(p.findViewById(R.id.recycler_view)).filter { !it.contains("-") })
        tap(p, R.id.chakanquanbu)
        val all = next<QianbaoMingxiActivity>(p)
        assertEquals("账户明细", text(all, R.id.biaoti_text))
        Jobs.waitUntil { all.findViewById<RecyclerView>(R.id.recycler_view).childCount == 1 }
        assertTrue(Jobs.texts(all.findViewById(R.id.recycler_view)).containsAll(listOf("签到", "+5")))

        // Waits for a LitePal row of type 15, so the screen built after the failure has stored
        // data to show.
        Jobs.waitUntil { LitePal.where("type=?", "15").findFirst(CircleInfoLitePal::class.java) != null }
        // Only the next integral_info call fails.
        server.failNext("user/integral_info", 500, "服务器异常")
        val cached = points()
        assertEquals("5", text(cached, R.id.jifen_num_text))
        assertEquals("001", streak(cached))
    }

    @Test
    fun dailySignInShowsRewardOnceADay() {
        Jobs.login("13716000102")
        Jobs.launch()
        val p = points()
        assertEquals("0", text(p, R.id.jifen_num_text))
        tap(p, R.id.fabiao_text)
        // Help opens with type 3 and its title; a missing extra would read as 0.
        assertEquals(3 to "积分说明", Jobs.started(p)!!.let { it.getIntExtra("type", 0) to it.getStringExtra("title") })
        tap(p, R.id.qiandao_text)
        Jobs.waitUntil { p.supportFragmentManager.fragments.any { it is QiandaoDialogFragment } }
        val reward = p.supportFragmentManager.fragments.filterIsInstance<QiandaoDialogFragment>().single()
        assertEquals(listOf("+5积分", "我知道了"), Jobs.texts(reward.view!!))
        // Balance and streak update on the screen under the open dialog, without reopening it.
        assertEquals("5", text(p, R.id.jifen_num_text))
        assertEquals("001", streak(p))
        tap(reward.view!!.findViewById(R.id.confirm_text))
        assertTrue(p.supportFragmentManager.fragments.none { it is QiandaoDialogFragment })

        val again = points()
        // A fresh screen marks the sign-in button selected once today's sign-in is recorded.
        assertTrue(again.findViewById<TextView>(R.id.qiandao_text).isSelected)
        tap(again, R.id.qiandao_text)
        assertEquals("不可重复签到", toast())
        val me = server.userByPhone("13716000102")!!.get("id").asInt
        // Still one signIn record: the repeated tap stored nothing.
        assertEquals(1, server.records("signIn").count { it.get("userId").asInt == me })
    }
}
