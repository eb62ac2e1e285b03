/*
 * Covers crew calls: publishing today's call from the Mine tab, finding it again through the home
 * ticker, and seeing the itinerary and map prompt as a VIP. It also covers editing a call while
 * its place is kept. Screens are not opened by navigation. Each step takes the intent the previous
 * screen started, through Steps.started, and builds the next activity from it with Robolectric.
 * crewCall seeds a call with fixed times, address and coordinates that later checks compare
 * against. open follows the route from the home tab through the ticker and list to the detail.
 */
package meldeno.yd.test.recruitment

import android.content.Intent
import android.view.View
import android.widget.TextView
import cn.beldarix.baseframe.bean.ZuxunListInfoBean
import cn.beldarix.baseframe.util.getShimingStatus
import com.google.gson.Gson
import cn.beldarix.baseframe.util.getVipStatus
import cn.beldarix.baseframe.util.sharedPreferences
import meldeno.yd.test.Jobs
import meldeno.yd.test.MainActivity
import meldeno.yd.test.R
import meldeno.yd.test.module.activity.FabuTodayzuxActivity
import meldeno.yd.test.module.activity.SearchAddressActivity
import meldeno.yd.test.module.activity.TodayZuxunListActivity
import meldeno.yd.test.module.activity.VipInfoActivity
import meldeno.yd.test.module.activity.ZuxunDetailActivity
import meldeno.yd.test.module.chat.MapSelectTipDialogFragment
import meldeno.yd.test.widget.LayoutTextWithEdit
import meldeno.yd.test.module.fragment.FabuTabFragment
import meldeno.yd.test.module.fragment.MainFragment
import meldeno.yd.test.module.fragment.MineFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CrewCallTest {
    /** From the home screen's crew-call ticker to today's crew calls, then the one named [drama] opened. */
    private fun open(main: MainActivity, drama: String): ZuxunDetailActivity {
        Steps.tab(main, 0)
        val home = main.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single()
        // Tapping the ticker starts TodayZuxunListActivity, which is built from that started
        // intent.
        Steps.tap(home.view!!.findViewById(R.id.layout_zixun_switch))
        val list = Robolectric.buildActivity(TodayZuxunListActivity::class.java, Steps.started(main)).setup().get()
        // Rows arrive asynchronously, so settle waits for the drama before its row is tapped.
        Steps.settle { Steps.shown(list.window.decorView, drama) != null }
        Steps.tapRow(list.window.decorView, drama)
        return Robolectric.buildActivity(ZuxunDetailActivity::class.java, Steps.started(list)).setup().get()
    }

    /** A crew call another phone has published; its id. */
    private fun crewCall(userId: Int, drama: String): Int {
        val photo = Jobs.server.ossBucketDomain() + "img/p.png"
        // The coordinates 39.915 and 116.404 are checked to within 1e-6 in
        // editMyCrewCallKeepsItsPlace, and 08:00-18:00 with 一号棚 is checked in the VIP itinerary.
        Steps.post(userId, "groupNews/add", "photo" to photo, "dramaName" to drama, "movieTypeId" to 12, "director" to "王导",
            "mainPerformer" to "李主演", "toDayPerformer" to "周星", "takeCity" to "北京市", "tripStatus" to 1, "tripAnnounceUrl" to photo,
            "tripStartTimeStr" to "08:00", "tripEndTimeStr" to "18:00", "tripLon" to "116.404000", "tripLat" to "39.915000", "tripTakeAddress" to "一号棚")
        // last takes the newest call if several share the drama name.
        return Jobs.server.records("groupNews").last { it.get("dramaName").asString == drama }.get("id").asInt
    }

    @Test
    fun publishTodaysCrewCallFromMineThenBrowseAndOpenIt() {
        // Publishing needs real-name status, so it is set first and the stored flag is awaited
        // after launch.
        Steps.realNamed("13812000031")
        Jobs.login("13812000031")
        val main = Jobs.launch()
        Jobs.waitUntil { main.sharedPreferences().getShimingStatus() }
        Steps.tab(main, 4)
        val mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
        Steps.settle { Steps.shown(mine.view!!, "今日组讯") != null }
        Steps.tapRow(mine.view!!, "今日组讯")
        val form = Robolectric.buildActivity(FabuTodayzuxActivity::class.java, Steps.started(main)).setup().get()
        val submit = form.findViewById<View>(R.id.fabiao_text)
        Steps.tap(submit)
        // Submits fail in a fixed order, and with nothing done the cover photo is named first.
        assertEquals("请上传封面", ShadowToast.getTextOfLatestToast())
        Steps.pickPhoto(form, form.findViewById(R.id.layout_photo_select))
        for ((id, text) in listOf(R.id.juming to "今夜", R.id.daoyan to "王导", R.id.lingxianzhuyan to "李主演", R.id.jinripaishe_yanyuan to "周星"))
            Steps.fill(form.window.decorView, id, text)
        for (id in listOf(R.id.yingshileixing, R.id.paishedi)) Steps.pick(form.findViewById(id))
        Steps.tap(submit)
        // With the first section filled, the announcement photo is the next field named.
        assertEquals("请上传通告", ShadowToast.getTextOfLatestToast())
        Steps.pickPhoto(form, form.findViewById(R.id.layout_photo_select_xc))
        for (id in listOf(R.id.paisheshiduan_xc, R.id.jiezhishijian_xc)) Steps.pick(form.findViewById(id))
        Steps.tap(form.findViewById(R.id.paishedi_xc))
        // Tapping paishedi_xc starts SearchAddressActivity. Its 当前位置 row is then saved as
        // tripTakeAddress along with the coordinates checked below.
        val search = Robolectric.buildActivity(SearchAddressActivity::class.java, Steps.started(form)).setup().get()
        Steps.settle { Steps.shown(search.window.decorView, "当前位置") != null }
        Steps.tapRow(search.window.decorView, "当前位置")
        // Photo uploads must finish before the final submit.
        Jobs.waitOss()
        Steps.tap(submit)
        Jobs.waitUntil { form.isFinishing }
        val r = Jobs.server.records("groupNews").single { it.get("dramaName").asString == "今夜" }
        assertEquals("北京市", r.get("takeCity").asString)
        assertEquals("当前位置", r.get("tripTakeAddress").asString)
        assertEquals(39.915, r.get("tripLat").asDouble, 1e-6)
        // The picked movie type and the announcement photo must have reached the record, which
        // itself serves as the failure message.
        assertTrue(r.toString(), r.get("movieTypeId").asString != "0" && r.get("tripAnnounceUrl").asString.isNotEmpty())

        val detail = open(main, "今夜")
        Steps.settle { Steps.shown(detail.window.decorView, "周星") != null }
        assertEquals("今夜", detail.findViewById<TextView>(R.id.biaoti_text).text.toString())
        // A non-VIP is sent by dianjichakan to VipInfoActivity, and the itinerary stays hidden.
        assertEquals(0, getVipStatus(main.sharedPreferences()))
        Steps.tap(detail.findViewById(R.id.dianjichakan))
        assertEquals(VipInfoActivity::class.java.name, Steps.started(detail).component!!.className)
        assertTrue(!detail.findViewById<View>(R.id.paishe_xingcheng_layout).isShown)
    }

    @Test
    fun aVipSeesTheItineraryAndNavigationOffersTheMapDownload() {
        // The call belongs to another user, so the VIP views someone else's call.
        crewCall(Jobs.server.createUser("13812000032", "abc12345", "场务").get("id").asInt, "晨光")
        val me = Jobs.login("13812000033").get("id").asInt
        Steps.vip(me)
        val main = Jobs.launch()
        Steps.tab(main, 4)
        // VIP status is set on the server, and the Mine tab is opened. The test then waits for the
        // stored flag to read 1 before the detail is opened.
        Jobs.waitUntil { getVipStatus(main.sharedPreferences()) == 1 }
        val detail = open(main, "晨光")
        Steps.settle { Steps.shown(detail.window.decorView, "晨光") != null }
        Steps.tap(detail.findViewById(R.id.dianjichakan))
        assertTrue(detail.findViewById<View>(R.id.paishe_xingcheng_layout).isShown)
        // The itinerary ends with the seeded start and end times and the tripTakeAddress, joined
        // as 08:00-18:00，一号棚.
        assertTrue(detail.findViewById<TextView>(R.id.paishexingcheng_text).text.toString().endsWith("08:00-18:00，一号棚"))

        Steps.tap(detail.findViewById(R.id.daohang_text))
        val maps = detail.supportFragmentManager.fragments.filterIsInstance<MapSelectTipDialogFragment>().single()
        Steps.tap(Steps.shown(maps.view!!, "百度地图")!!)
        // With no 百度地图 app installed, a dialog offers the download, and confirming it starts an
        // ACTION_VIEW intent for that page.
        assertEquals("还未安装百度地图！\n是否下载百度地图？", Steps.confirm(detail))
        val download = Steps.started(detail)
        assertEquals(Intent.ACTION_VIEW, download.action)
        assertEquals("http://map.baidu.com/zt/client/index/", download.dataString)
    }

    @Test
    fun editMyCrewCallKeepsItsPlace() {
        Steps.realNamed("13812000034")
        val me = Jobs.login("13812000034").get("id").asInt
        val id = crewCall(me, "暮色")
        val main = Jobs.launch()
        Jobs.waitUntil { main.sharedPreferences().getShimingStatus() }
        // The Publish tab builds its forms a moment after the start, and each form's start clears every sticky event.
        Steps.settle { main.supportFragmentManager.fragments.filterIsInstance<FabuTabFragment>().single().childFragmentManager.fragments.size == 3 }
        // The call is read back from the list endpoint and parsed into ZuxunListInfoBean, the form
        // the edit screen is opened with.
        val list = Steps.post(me, "groupNews/list", "page" to 1).getAsJsonObject("data").getAsJsonArray("list")
        val info = Gson().fromJson(list.single { it.asJsonObject.get("id").asInt == id }, ZuxunListInfoBean::class.java)
        // true, the id and the bean together open the form for editing, prefilled from info.
        FabuTodayzuxActivity.newInstance(main, true, id, info)
        val form = Robolectric.buildActivity(FabuTodayzuxActivity::class.java, Steps.started(main)).setup().get()
        val v = form.window.decorView
        // The test waits for the prefill before changing only the name.
        Steps.settle { v.findViewById<LayoutTextWithEdit>(R.id.juming).getContentTextStr() == "暮色" }
        assertEquals("一号棚", v.findViewById<LayoutTextWithEdit>(R.id.paishedi_xc).getContentTextStr())
        Steps.fill(v, R.id.juming, "暮色二")
        Steps.tap(form.findViewById(R.id.fabiao_text))
        Jobs.waitUntil { form.isFinishing }
        val r = Jobs.server.record("groupNews", id)
        assertEquals("暮色二", r.get("dramaName").asString)
        // The place was never picked again, so the seeded latitude and longitude must be
        // unchanged.
        assertEquals(39.915, r.get("tripLat").asDouble, 1e-6)
        assertEquals(116.404, r.get("tripLon").asDouble, 1e-6)
    }
}
