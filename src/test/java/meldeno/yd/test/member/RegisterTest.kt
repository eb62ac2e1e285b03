package meldeno.yd.test.member

import android.support.v7.widget.RecyclerView
import cn.beldarix.baseframe.util.getShimingStatus
import cn.beldarix.baseframe.util.sharedPreferences
import meldeno.yd.test.Jobs
import meldeno.yd.test.MainActivity
import meldeno.yd.test.R
import meldeno.yd.test.certification.Certs
import meldeno.yd.test.member.Members.next
import meldeno.yd.test.member.Members.photo
import meldeno.yd.test.member.Members.pick
import meldeno.yd.test.member.Members.tap
import meldeno.yd.test.member.Members.type
import meldeno.yd.test.module.activity.DaoyanRuzhuActivity
import meldeno.yd.test.module.activity.KindDetailActivity
import meldeno.yd.test.module.activity.KindListActivity
import meldeno.yd.test.module.activity.RuzhuYwyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegisterTest {
    /** Real name approved, the program started (it reads the approval), then 入驻影文艺 as the Mine tab opens it. */
    private fun ruzhu(phone: String): Pair<MainActivity, RuzhuYwyActivity> {
        Certs.realNamed(phone, 0)
        val main = Jobs.launch()
        Jobs.waitUntil { main.sharedPreferences().getShimingStatus() }
        RuzhuYwyActivity.newInstance(main)
        return main to next(main)
    }

    private fun mine(me: Int, type: Int) = Jobs.server.records("settledIn").last { it.get("userId").asInt == me && it.get("type").asInt == type }

    @Test
    fun directorRegistersAndIsListedWithDetail() {
        val (main, ywy) = ruzhu("13900150001")
        val me = Jobs.server.userByPhone("13900150001").get("id").asInt
        tap(ywy, R.id.daoyan)
        val form = next<DaoyanRuzhuActivity>(ywy)
        photo(form, R.id.layout_photo_select, "cover")
        type(form, R.id.xingming, "王导")
        type(form, R.id.zhiye, "导演")
        type(form, R.id.jiguan, "浙江")
        type(form, R.id.bianjuzuopin, "长河")
        tap(form, R.id.xuanzefenlei)
        pick(1)
        assertEquals("电视剧导演", Certs.text(form, R.id.xuanzefenlei))
        type(form, R.id.zhuyaochengjiu, "金奖")
        tap(form, R.id.gongzuozhuangtai)
        pick(1)
        type(form, R.id.xuqiu_edit, "个人简介文字")
        photo(form, R.id.layout_photo_select_geren, "geren")
        type(form, R.id.xuqiu_edit_congyi, "从艺简介文字")
        photo(form, R.id.layout_photo_select_congyi, "congyi")
        Certs.waitOss()
        tap(form, R.id.fabiao_text)
        Jobs.waitUntil(20000) { form.isFinishing }
        val r = mine(me, 46)
        assertEquals("王导", r.get("name").asString)
        assertEquals("1", r.get("workStatus").asString)
        assertTrue(Members.uploaded(r.get("photo").asString) && Members.uploaded(r.get("singleUrl").asString)
                && Members.uploaded(r.get("experienceUrl").asString))

        tap(Members.rows(main.findViewById(R.id.recycler_view_kind))[0])
        val list = next<KindListActivity>(main)
        val rv = list.findViewById<RecyclerView>(R.id.recycler_view)
        Jobs.waitUntil { Members.rows(rv).any { Jobs.texts(it).contains("王导") } }
        tap(Members.rows(rv).first { Jobs.texts(it).contains("王导") })
        val detail = next<KindDetailActivity>(list)
        val shown = Jobs.texts(detail.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("王导", "金奖", "正在戏上，下回合作", "个人简介文字", "从艺简介文字")))
    }
}
