/*
 * Publishes role, crew and extras posts through the three forms of the Publish tab, and edits an
 * existing role post, all under Robolectric, then reads back what the server stored. form prepares
 * a user whose real-name record the server approved, waits until the app's preferences report that
 * status, opens bottom tab 2 and selects one form page. publish drives that form through the cover
 * and company messages, the photo, the text fields and the pickers. It then submits and follows
 * the new post to the home list. The type passed to publish is used as the recruit type, the
 * MainListFragment index and the home tab index at once, so these three must stay aligned.
 */
package meldeno.yd.test.recruitment

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.ViewGroup
import android.widget.TextView
import cn.beldarix.baseframe.util.getShimingStatus
import cn.beldarix.baseframe.util.sharedPreferences
import cn.beldarix.baseframe.widget.xtablayout.XTabLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import cn.beldarix.baseframe.bean.ZhaopinListInfoBean
import meldeno.yd.test.module.activity.FabuZhaopinActivity
import meldeno.yd.test.widget.LayoutTextWithEdit
import org.robolectric.Robolectric
import meldeno.yd.test.Jobs
import meldeno.yd.test.MainActivity
import meldeno.yd.test.R
import meldeno.yd.test.module.dialog.InputContentDialogFragment
import meldeno.yd.test.module.fragment.FabuTabFragment
import meldeno.yd.test.module.fragment.MainFragment
import meldeno.yd.test.module.fragment.MainListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PublishTest {
    /** A real-named user, logged in, launched, on form [page] of the Publish tab. */
    private fun form(phone: String, page: Int): Pair<MainActivity, Fragment> {
        Steps.realNamed(phone)
        Jobs.login(phone)
        val main = Jobs.launch()
        // The approval happens on the server before login. The form is opened only once the
        // launched app has stored the approved status.
        Jobs.waitUntil { main.sharedPreferences().getShimingStatus() }
        Steps.tab(main, 2)
        val tab = main.supportFragmentManager.fragments.filterIsInstance<FabuTabFragment>().single()
        tab.view!!.findViewById<XTabLayout>(R.id.tab_layout).getTabAt(page)!!.select()
        // A condition that is always true gives exactly one 100 ms idle round, so the selected
        // page lays out.
        Steps.settle { true }
        // The form is taken by its position among the tab's child fragments, which requires those
        // fragments to be in tab order.
        return main to tab.childFragmentManager.fragments[page]
    }

    /**
     * Cover and company required (their messages); photo, company (through its input dialog), [fields] typed, [pickers] confirmed, place picked, requirements;
     * submits, and returns the post the server stored once the home list of its kind shows it.
     */
    private fun publish(main: MainActivity, form: Fragment, type: Int, fields: List<Pair<Int, String>>, pickers: List<Int>): JsonObject {
        val v = form.view!!
        // An empty submit must stop at the cover check first, before any other field.
        Steps.tap(v.findViewById(R.id.confirm_text))
        assertEquals("请上传封面", ShadowToast.getTextOfLatestToast())
        Steps.pickPhoto(main, v.findViewById(R.id.layout_photo_select))
        Steps.tap(v.findViewById(R.id.confirm_text))
        assertEquals("请输入出品公司", ShadowToast.getTextOfLatestToast())
        // One picked photo shows a counter of "1/9".
        assertEquals("1/9", v.findViewById<TextView>(R.id.photo_num_tip_text).text.toString())
        Steps.tap(v.findViewById(R.id.chupingongsi))
        // The company row opens an InputContentDialogFragment as a child of the form. Its text is
        // set directly and then submitted.
        val input = form.childFragmentManager.fragments.filterIsInstance<InputContentDialogFragment>().single().view!!
        input.findViewById<TextView>(R.id.content_edit).text = "星河影业"
        Steps.tap(input.findViewById(R.id.btnSubmit))
        // Steps.fill writes each value straight into the row's content text, skipping the row's
        // own input dialog.
        for ((id, text) in fields) Steps.fill(v, id, text)
        // R.id.paishedi is added for every form. It is confirmed at its preselected option, which
        // is what the "北京市" takeAddress check below relies on.
        for (id in pickers + R.id.paishedi) Steps.pick(v.findViewById(id))
        v.findViewById<TextView>(R.id.xuqiu_edit).text = "形象好"
        // Waits for the photo upload before submitting, since the stored photo must end with an
        // uploaded object key.
        Jobs.waitOss()
        Steps.tap(v.findViewById(R.id.confirm_text))
        // fields must contain R.id.juming exactly once, and each test's drama name must be unique,
        // because the server record is found by it.
        val drama = fields.single { it.first == R.id.juming }.second
        Jobs.waitUntil { Jobs.server.records("recruit").any { it.get("dramaName").asString == drama } }
        val r = Jobs.server.records("recruit").single { it.get("dramaName").asString == drama }
        assertEquals(type, r.get("type").asInt)
        assertEquals("星河影业", r.get("companyName").asString)
        assertEquals("北京市", r.get("takeAddress").asString)
        // The film-type and age-type pickers must each leave an id other than "0".
        assertTrue(r.toString(), r.get("movieTypeId").asString != "0" && r.get("ageTypeId").asString != "0")
        val photo = r.get("photo").asString
        // Compares against the part of each object key after its first '/', so the stored URL only
        // has to end with it.
        assertTrue(photo, photo.isNotEmpty() && Jobs.server.objectKeys().any { photo.endsWith(it.substringAfter('/')) })
        val home = main.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single()
        val list = home.childFragmentManager.fragments.filterIsInstance<MainListFragment>()[type]
        // Waits until the main pager is back on page 0, where the home tabs live, before the tab
        // of this type is selected.
        Steps.settle { (main.findViewById<ViewGroup>(R.id.root_layout).getChildAt(0) as ViewPager).currentItem == 0 }
        home.view!!.findViewById<XTabLayout>(R.id.tab_layout).getTabAt(type)!!.select()
        Steps.settle { Jobs.texts(list.view!!).contains(drama) }
        // Publishing must not close the main screen.
        assertTrue(!main.isFinishing)
        return r
    }

    @Test
    fun publishRoleFromThePublishTabAndSeeItInTheHomeList() {
        val (main, form) = form("13812000001", 0)
        val r = publish(main, form, 0, listOf(R.id.juming to "长河", R.id.daoyan to "王导", R.id.lingxianzhuyan to "李主演",
            R.id.shiyanjuese to "女二", R.id.yujikaiji to "2030-01-02", R.id.jinzushijian to "2030-01-01", R.id.paishezhouqi to "30天",
            R.id.paishefeiyong to "500元/天", R.id.paishechangci to "12", R.id.jiezhishijian to "2029-12-30", R.id.xuanjiaotuandui to "团队",
            R.id.xuanjiaodaoyan to "张选角", R.id.fudaoyan to "赵副导", R.id.shijingdizhi to "横店一号"),
            listOf(R.id.yingshileixing, R.id.niandaileixing, R.id.chefeibaoxiao))
        // The shiyanjuese text is stored as playRole.
        assertEquals("女二", r.get("playRole").asString)
    }

    @Test
    fun publishCrewFromThePublishTabAndSeeItInTheHomeList() {
        val (main, form) = form("13812000002", 1)
        val r = publish(main, form, 1, listOf(R.id.juming to "远山", R.id.daoyan to "王导", R.id.lingxianzhuyan to "李主演",
            R.id.zhiwei to "灯光师", R.id.paishezhouqi to "30天", R.id.xinzi to "800", R.id.renshu to "3", R.id.lianxifangshi to "13900000002",
            R.id.yujikaiji to "2030-01-02", R.id.jinzushijian to "2030-01-01", R.id.gongzuozhuzhi to "横店", R.id.gongzuofuli to "包食宿"),
            listOf(R.id.yingshileixing, R.id.niandaileixing, R.id.xingbie, R.id.chefeibaoxiao))
        // The zhiwei text is stored as position.
        assertEquals("灯光师", r.get("position").asString)
    }

    @Test
    fun publishExtrasFromThePublishTabAndSeeItInTheHomeList() {
        val (main, form) = form("13812000003", 2)
        val r = publish(main, form, 2, listOf(R.id.juming to "群星", R.id.daoyan to "王导", R.id.lingxianzhuyan to "李主演",
            R.id.lianxifangsxhi to "13900000003", R.id.paisheshijian to "明天", R.id.paishefeiyong to "200元", R.id.jihedidian to "一号门",
            R.id.jiheshijian to "06:00", R.id.linyanlingdui to "老周"),
            listOf(R.id.yingshileixing, R.id.niandaileixing, R.id.xingbie))
        // The jihedidian text is stored as auditioningAddress.
        assertEquals("一号门", r.get("auditioningAddress").asString)
    }

    @Test
    fun editMyRolePostInItsPublishScreen() {
        val me = Jobs.login("13812000004").get("id").asInt
        val id = Steps.rolePost(me, "旧河")
        val main = Jobs.launch()
        // The Publish tab builds its forms a moment after the start, and each form's start clears every sticky event.
        Steps.settle { main.supportFragmentManager.fragments.filterIsInstance<FabuTabFragment>().single().childFragmentManager.fragments.size == 3 }
        // Fetches the post through recruit/info and parses its data into the bean that the edit
        // screen is opened with.
        val post = Gson().fromJson(Steps.post(me, "recruit/info", "recruitId" to id).get("data"), ZhaopinListInfoBean::class.java)
        // newInstance starts the screen from main, and Steps.started then picks up that Intent to
        // build it.
        FabuZhaopinActivity.newInstance(main, "角色演员", 0, post)
        val edit = Robolectric.buildActivity(FabuZhaopinActivity::class.java, Steps.started(main)).setup().get()
        val v = edit.window.decorView
        // The safe call covers polls made before the form's rows exist.
        Steps.settle { v.findViewById<LayoutTextWithEdit>(R.id.juming)?.getContentTextStr() == "旧河" }
        // The seeded picker id comes back as its label.
        assertEquals("电视剧", v.findViewById<LayoutTextWithEdit>(R.id.yingshileixing).getContentTextStr())
        Steps.fill(v, R.id.juming, "新河")
        Steps.tap(v.findViewById(R.id.confirm_text))
        Jobs.waitUntil { edit.isFinishing }
        val r = Jobs.server.record("recruit", id)
        assertEquals("新河", r.get("dramaName").asString)
        // Fields left unedited keep their seeded values.
        assertEquals("张选角", r.get("choiceRoleDirector").asString)
        // Editing updates the record in place, so this user still has exactly one recruit record.
        assertEquals(1, Jobs.server.records("recruit").count { it.get("userId").asInt == me })
    }
}
