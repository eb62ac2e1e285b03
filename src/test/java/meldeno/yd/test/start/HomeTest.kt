/*
 * Tests the home tab's banners, tickers and search, its cached fallback when the server fails, and
 * the city filter. Recruitment posts are seeded through Start.post with a fresh poster's token
 * before the app launches, so the first home load already includes them. The helpers read the
 * MainFragment view: banner finds a pager child by its caption and returns its image view, or null
 * when nothing matches. The first test then makes the next banner, notice and news calls fail and
 * rebuilds MainActivity, expecting the same tickers to come from LitePal copies.
 */
package meldeno.yd.test.start

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import cn.beldarix.baseframe.db.CircleInfoLitePal
import meldeno.yd.test.Jobs
import meldeno.yd.test.MainActivity
import meldeno.yd.test.R
import meldeno.yd.test.base.WebViewActivity
import meldeno.yd.test.module.fragment.MainFragment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private fun home(main: MainActivity) = main.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single().view!!

    private fun banner(home: View, name: String): View? {
        val pager = home.findViewById<ViewGroup>(R.id.viewpager_main_top)
        return (0 until pager.childCount).map { pager.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.text_banner)?.text?.toString() == name }?.findViewById(R.id.image_banner)
    }

    /**
     * Holds only when the notify switch shows "系统通知", the news switch has some non-empty text and
     * the "平台公告" banner exists; it is used for both the online and the cached load.
     */
    private fun tickersShown(home: View) = Jobs.texts(home.findViewById(R.id.layout_notify_switch)).contains("系统通知")
            && Jobs.texts(home.findViewById(R.id.layout_zixun_switch)).any { it.isNotEmpty() } && banner(home, "平台公告") != null

    @Test
    fun bannerTickersAndSearchThenCachedCopiesWhenServerIsDown() {
        val poster = Jobs.server.createUser("13800090010", "abc12345", "剧组")
        val token = Jobs.server.loginToken(poster.get("id").asInt)
        for (drama in listOf("长安夜雨", "西风烈马"))
            Start.post("recruit/add", token, "type" to "0", "dramaName" to drama, "companyName" to "甲影业", "takeAddress" to "浙江省杭州市")
        val main = Jobs.launch()
        var home = home(main)
        Start.settle { tickersShown(home) }
        Start.click(banner(home, "平台公告")!!)
        val web = Jobs.started(main)!!
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertEquals("https://www.example.com/notice", web.getStringExtra("url"))

        val search = home.findViewById<EditText>(R.id.search_edit)
        search.setText("长安夜雨")
        // Fires the search through the editor action, as the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        Start.settle { Jobs.texts(home).any { it.contains("长安夜雨") } }
        assertTrue(Jobs.texts(home).none { it.contains("西风烈马") })

        // Waits until circle info of types 1, 2 and 3 is stored in LitePal, so the rebuilt home
        // has copies to fall back on.
        Jobs.waitUntil { listOf("1", "2", "3").all { LitePal.where("type=?", it).findFirst(CircleInfoLitePal::class.java) != null } }
        // Each of the three paths answers its next call with status 500 and a message.
        listOf("platform/bannerList", "notice/page", "groupNews/list").forEach { Jobs.server.failNext(it, 500, "服务器维护中") }
        home = home(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        Start.settle { tickersShown(home) }
    }

    @Test
    fun cityPickerFiltersTheRecruitmentLists() {
        val token = Jobs.server.loginToken(Jobs.server.createUser("13800090011", "abc12345", "制片").get("id").asInt)
        for ((drama, place) in listOf("钱塘旧梦" to "浙江省杭州市", "北城往事" to "北京市北京市"))
            Start.post("recruit/add", token, "type" to "0", "dramaName" to drama, "companyName" to "乙影业", "takeAddress" to place)
        val home = home(Jobs.launch())
        // The default city "北京市" lists its own post first, so the later check shows that the
        // picker changed the list.
        Start.settle { Jobs.texts(home).containsAll(listOf("北京市", "北城往事")) }
        Start.click(home.findViewById(R.id.location_layout))
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        Start.all(picker).filterIsInstance<NumberPicker>()[0].value = 10 // 浙江省; the city wheel stays on its first, 杭州市
        Start.click(Start.all(picker).filterIsInstance<TextView>().first { it.text.toString() == "确定" })
        // After "确定", the city label and the list follow the new choice and the "北城往事" post must
        // be gone.
        Start.settle { Jobs.texts(home).containsAll(listOf("杭州市", "钱塘旧梦")) && Jobs.texts(home).none { it.contains("北城往事") } }
    }
}
