/*
 * Checks that each member form from the RuzhuYwyActivity gate, and the YwyBaikeActivity screen,
 * refuses a submit with a field left out. The toast must name the first missing field, and no
 * settledIn record may be stored. said taps fabiao_text and compares the latest toast. Each form
 * is filled up to just before the field its message names, so the check also proves the order in
 * which fields are validated.
 */
package meldeno.yd.test.member

import android.support.v7.app.AppCompatActivity
import meldeno.yd.test.Jobs
import meldeno.yd.test.R
import meldeno.yd.test.member.Members.next
import meldeno.yd.test.member.Members.photo
import meldeno.yd.test.member.Members.tap
import meldeno.yd.test.member.Members.toast
import meldeno.yd.test.member.Members.type
import meldeno.yd.test.module.activity.CreateBaikeActivity3
import meldeno.yd.test.module.activity.RuzhuYwyActivity
import meldeno.yd.test.module.activity.YwyBaikeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RequiredFieldTest {
    private fun said(a: AppCompatActivity, text: String) {
        tap(a, R.id.fabiao_text)
        assertEquals(text, toast())
    }

    @Test
    fun eachFormNamesItsFirstMissingFieldAndSendsNothing() {
        val me = Jobs.login("13900150051").get("id").asInt
        val ywy = Robolectric.buildActivity(RuzhuYwyActivity::class.java).setup().get()
        tap(ywy, R.id.daoyan)
        // The director form with nothing filled stops at the cover.
        said(next(ywy), "请上传封面")
        tap(ywy, R.id.juben)
        val juben = next<AppCompatActivity>(ywy)
        photo(juben, R.id.layout_photo_select, "cover")
        said(juben, "请输入剧本名称")
        tap(ywy, R.id.yanyuan)
        val yanyuan = next<AppCompatActivity>(ywy)
        photo(yanyuan, R.id.layout_photo_select, "cover")
        // With the cover and these four fields set, yanyuanleixing is the first empty field that
        // is checked.
        for ((id, t) in listOf(R.id.xingming to "赵", R.id.zhiye to "演员", R.id.jiguan to "山东", R.id.xuanzefenlei to "影视演员")) type(yanyuan, id, t)
        said(yanyuan, "请输入演员类型")
        tap(ywy, R.id.muhourenyuan)
        val muhou = next<AppCompatActivity>(ywy)
        photo(muhou, R.id.layout_photo_select, "cover")
        // All of the listed crew fields get text, leaving hezuo_muhou_reny as the one named.
        for (id in listOf(R.id.xingming, R.id.zhiye, R.id.jiguan, R.id.xuanzefenlei, R.id.ruhangshijian, R.id.daibiaozuopin, R.id.zhuyaochengjiu, R.id.gongzuozhuangtai))
            type(muhou, id, "有")
        said(muhou, "请输入合作过的幕后人员")
        tap(ywy, R.id.yingshizulin)
        val zulin = next<AppCompatActivity>(ywy)
        photo(zulin, R.id.layout_photo_select, "cover")
        // The name, amount, price and contact fields are filled while xuqiu_edit is left empty.
        for (id in listOf(R.id.xingming, R.id.shuliang, R.id.jiage, R.id.lianxiren, R.id.lianxidianhua, R.id.lianxidizhi)) type(zulin, id, "1")
        said(zulin, "请输入物品介绍")

        val baike = Robolectric.buildActivity(YwyBaikeActivity::class.java).setup().get()
        type(baike, R.id.citiaoming, "山河")
        tap(baike, R.id.confirm_text)
        assertEquals("请选择词条分类", toast())
        // Without a category the confirm must not go on to CreateBaikeActivity3, and no started
        // intent at all also passes.
        assertTrue(Jobs.started(baike)?.component?.className != CreateBaikeActivity3::class.java.name)
        // None of the refused submits may have reached the server as a record of this user.
        assertTrue(Jobs.server.records("settledIn").none { it.get("userId").asInt == me })
    }
}
