/*
 * Opens the collection and cart screens directly after Jobs.launch and checks their empty states.
 * For the collection screen the whole text list is compared. For the cart the first six texts are
 * compared, and selecting its second tab must move the pager and show the empty label in that
 * tab's fragment.
 */
package meldeno.yd.test.vip

import android.support.v4.view.ViewPager
import cn.beldarix.baseframe.widget.xtablayout.XTabLayout
import meldeno.yd.test.Jobs
import meldeno.yd.test.R
import meldeno.yd.test.module.activity.CarListActivity
import meldeno.yd.test.module.activity.CollectListActivity
import meldeno.yd.test.module.fragment.CarListFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Screens no other screen opens (their newInstance Intents): what they show as far as the code and the server carry them. */
@RunWith(RobolectricTestRunner::class)
class CollectCartTest {
    @Test
    fun collectionsShowAnEmptyList() {
        Jobs.launch()
        val c = Robolectric.buildActivity(CollectListActivity::class.java).setup().get()
        // Waiting for the empty label first makes sure the list request has finished before the
        // exact text list is compared.
        Jobs.waitUntil { Jobs.texts(c.window.decorView).contains("暂无数据") }
        assertEquals(listOf("返回", "收藏", "管理", "暂无数据"), Jobs.texts(c.window.decorView))
    }

    @Test
    fun cartShowsGoodsAndRenovationTabsBothEmpty() {
        Jobs.launch()
        val c = Robolectric.buildActivity(CarListActivity::class.java).setup().get()
        Jobs.waitUntil { Jobs.texts(c.window.decorView).contains("暂无数据") }
        assertEquals(listOf("返回", "购物车", "管理", "商品", "装修", "暂无数据"), Jobs.texts(c.window.decorView).take(6))
        c.findViewById<XTabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        assertEquals(1, c.findViewById<ViewPager>(R.id.viewpager).currentItem)
        // Index 1 is the second CarListFragment in the fragment manager, matched to the tab just
        // selected.
        val renovation = c.supportFragmentManager.fragments.filterIsInstance<CarListFragment>()[1]
        Jobs.waitUntil { Jobs.texts(renovation.view!!).contains("暂无数据") }
    }
}
