/*
 * Checks the profile tab's MineFragment through one long scenario. Logged out, every header view
 * and grid entry except settings must open LoginRegisterActivity. After a user is created on the
 * server, given a sign line, approved for real name and logged in, each view must open its own
 * screen. A fresh MainActivity must then still show the cached nickname while user/info fails.
 * mine() selects tab 4 and waits for the grid, entry() and text() read from the returned view, and
 * opens() clicks through Start.click and checks the next started activity.
 */
package meldeno.yd.test.start

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.beldarix.baseframe.db.CircleInfoLitePal
import cn.beldarix.baseframe.util.getShimingStatus
import cn.beldarix.baseframe.util.sharedPreferences
import meldeno.yd.test.Jobs
import meldeno.yd.test.MainActivity
import meldeno.yd.test.R
import meldeno.yd.test.module.activity.*
import meldeno.yd.test.module.fragment.MineFragment
import meldeno.yd.test.module.guide.LoginRegisterActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MineTest {
    /**
     * Six grid titles paired with the screen each opens once logged in; with the settings entry
     * they make the seven rows mine() waits for.
     */
    private val entries = listOf("影文艺" to UserInfoActivity::class.java, "今日组讯" to FabuTodayzuxActivity::class.java,
        "入驻影文艺" to RuzhuYwyActivity::class.java, "认证信息" to RenzhengxxActivity::class.java, "客服中心" to KefuZhongxActivity::class.java, "会员中心" to VipInfoActivity::class.java)
    /**
     * Seven header view ids with their logged-in targets; two pairs share VipInfoActivity and two
     * share YaoqinghyActivity, so the check is made per view, not per screen.
     */
    private val header = listOf(R.id.login_info_layout to UpdateUserInfoActivity::class.java,
        R.id.zhanghao_xinxi_text to ZhanghaoInfoActivity::class.java, R.id.wodejifen_layout to WodejifenActivity::class.java,
        R.id.huiyuandaoqi_layout to VipInfoActivity::class.java, R.id.huiyuan_kaitong_text to VipInfoActivity::class.java,
        R.id.share_text to YaoqinghyActivity::class.java, R.id.yaoqing_text to YaoqinghyActivity::class.java)

    private fun mine(main: MainActivity): View {
        Start.tab(main, 4)
        val mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single().view!!
        // A child count of 7 (six entries plus settings) shows the list is laid out before entry()
        // searches it; settle idles the main looper 100 ms before each check.
        Start.settle { mine.findViewById<ViewGroup>(R.id.recycler_view_list)?.childCount == 7 }
        return mine
    }

    private fun entry(mine: View, title: String): View {
        val list = mine.findViewById<ViewGroup>(R.id.recycler_view_list)
        // Finds the row by its title text; first() throws if no row matches, so a changed title
        // fails here rather than at the click.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.order_text).text.toString() == title }
    }

    private fun text(mine: View, id: Int) = mine.findViewById<TextView>(id).text.toString()

    private fun opens(main: MainActivity, view: View, screen: Class<*>) {
        Start.click(view)
        // The safe calls turn a missing start into a null class name, so the assertion reports it
        // instead of throwing.
        assertEquals(screen.name, Jobs.started(main)?.component?.className)
    }

    @Test
    fun loggedOutEveryGatedEntryOpensLoginAfterLoginProfileShownEntriesOpenAndCachedWhenServerIsDown() {
        val main = Jobs.launch()
        val mine = mine(main)
        assertEquals(listOf("登录/注册", "登录查看更多信息"), listOf(text(mine, R.id.login_text), text(mine, R.id.login_tip_text)))
        (header.map { mine.findViewById<View>(it.first) } + entries.map { entry(mine, it.first) })
            .forEach { opens(main, it, LoginRegisterActivity::class.java) }
        // Settings is not gated and opens SettingActivity even while logged out.
        opens(main, entry(mine, "设置"), SettingActivity::class.java)

        val user = Jobs.server.createUser("13800090020", "abc12345", "剧务小王")
        // Sets the sign line on the server with the user's token before login, so the tip shown
        // after login has to come from the server.
        Start.post("user/update_info", Jobs.server.loginToken(user.get("id").asInt), "sign" to "跑组中")
        Start.realName(user)
        Jobs.login("13800090020")
        // Both conditions are needed: the nickname shows the profile arrived, and the preference
        // flag shows the real-name status was stored.
        Start.settle { text(mine, R.id.login_text) == "剧务小王" && main.sharedPreferences().getShimingStatus() }
        assertEquals("跑组中", text(mine, R.id.login_tip_text))
        // The id line is "u" followed by the numeric id, so id 7 shows u7; a new user has 0 points
        // and no VIP yet.
        assertEquals(listOf("u" + user.get("id").asInt, "0", "去开通"),
            listOf(R.id.meldeno_id, R.id.wodejifen, R.id.huiyuandaoqi_text).map { text(mine, it) })
        header.forEach { opens(main, mine.findViewById(it.first), it.second) }
        entries.forEach { opens(main, entry(mine, it.first), it.second) }

        // Waits for a LitePal row of type 11, so the offline screen built below has stored profile
        // data to show.
        Jobs.waitUntil { LitePal.where("type=?", "11").findFirst(CircleInfoLitePal::class.java) != null }
        // Renaming on the server and then failing the next user/info call means the old nickname
        // can only come from the cache.
        Start.post("user/update_info", Jobs.server.loginToken(user.get("id").asInt), "nickname" to "王剧务")
        Jobs.server.failNext("user/info", 500, "服务器维护中")
        val offline = mine(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        Start.settle { text(offline, R.id.login_text) == "剧务小王" }
    }
}
