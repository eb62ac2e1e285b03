package meldeno.yd.test.start

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.beldarix.baseframe.db.CircleInfoLitePal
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
    private val entries = listOf("影文艺", "今日组讯", "入驻影文艺", "认证信息", "客服中心", "会员中心")

    private fun mine(main: MainActivity): View {
        Start.tab(main, 4)
        val mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single().view!!
        Start.settle { mine.findViewById<ViewGroup>(R.id.recycler_view_list)?.childCount == 7 }
        return mine
    }

    private fun entry(mine: View, title: String): View {
        val list = mine.findViewById<ViewGroup>(R.id.recycler_view_list)
        return (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.order_text).text.toString() == title }
    }

    private fun text(mine: View, id: Int) = mine.findViewById<TextView>(id).text.toString()

    private fun opens(main: MainActivity, view: View, screen: Class<*>) {
        Start.click(view)
        assertEquals(screen.name, Jobs.started(main)?.component?.className)
    }

    @Test
    fun loggedOutEveryGatedEntryOpensLoginAndAfterLoginItOpens() {
        val main = Jobs.launch()
        val mine = mine(main)
        assertEquals("登录/注册", text(mine, R.id.login_text))
        (listOf(R.id.login_info_layout, R.id.zhanghao_xinxi_text, R.id.wodejifen_layout, R.id.huiyuandaoqi_layout, R.id.huiyuan_kaitong_text)
            .map { mine.findViewById<View>(it) } + entries.map { entry(mine, it) })
            .forEach { opens(main, it, LoginRegisterActivity::class.java) }
        opens(main, entry(mine, "设置"), SettingActivity::class.java)

        Jobs.login("13800090020")
        opens(main, mine.findViewById(R.id.wodejifen_layout), WodejifenActivity::class.java)
    }

}
