/*
 * Checks the VIP center and purchase flow: a non-member's labels and seven privileges, and the
 * member-terms link. It also checks a new-user coupon that survives one failed claim and cannot be
 * claimed twice. Buying a plan leaves an unpaid order until the server marks it paid, and a fresh
 * VIP center then shows membership and its expiry. vipCenter() logs in and launches before
 * building VipInfoActivity. shown() waits until confirm_text is visible, treating that as a loaded
 * page, and is reused for each fresh instance.
 */
package meldeno.yd.test.vip

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import meldeno.yd.test.Jobs
import meldeno.yd.test.R
import meldeno.yd.test.account.Screens.next
import meldeno.yd.test.account.Screens.tap
import meldeno.yd.test.account.Screens.toast
import meldeno.yd.test.module.activity.VipChongzhiActivity
import meldeno.yd.test.module.activity.VipInfoActivity
import meldeno.yd.test.module.dialog.ZhifuDialogFragment
import meldeno.yd.test.module.guide.XieyiActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class VipTest {
    private val server = Jobs.server

    /** The program's start, logged in, then 会员中心 (the Intent MineFragment's VIP entries build), loaded. */
    private fun vipCenter(phone: String): VipInfoActivity {
        Jobs.login(phone)
        Jobs.launch()
        return shown(Robolectric.buildActivity(VipInfoActivity::class.java).setup().get())
    }

    private fun shown(vip: VipInfoActivity) = vip.also {
        Jobs.waitUntil { it.findViewById<View>(R.id.confirm_text).visibility == View.VISIBLE }
    }

    private fun text(a: android.app.Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun vipStatusAndPrivileges() {
        val vip = vipCenter("13716000001")
        assertEquals("会员未开通，去开通", text(vip, R.id.kaitong_tip_text))
        assertEquals("成为VIP会员", text(vip, R.id.vip_tip_text))
        assertEquals("立即开通会员", text(vip, R.id.confirm_text))
        val privileges = Jobs.texts(vip.findViewById<RecyclerView>(R.id.recycler_view))
        assertEquals(listOf("专属头像框", "修改昵称(3次/年)", "优先推送", "可上传5分钟视频", "关注2万人", "组讯查看", "免广告"), privileges)
        tap(vip, R.id.huiyuanshuoming)
        val terms = Jobs.started(vip)!!
        assertEquals(XieyiActivity::class.java.name, terms.component!!.className)
        // The terms link opens XieyiActivity with type 4; a missing extra would read as 0.
        assertEquals(4 to "会员说明", terms.getIntExtra("type", 0) to terms.getStringExtra("title"))
    }

    @Test
    fun claimNewUserCouponOnceAgainAfterAFailure() {
        val vip = vipCenter("13716000002")
        assertTrue(text(vip, R.id.yhp_time_text).startsWith("领取有效时间:"))
        // Only the next coupon_add fails, so the second tap reaches the server normally.
        server.failNext("user/coupon_add", 500, "领取失败")
        tap(vip, R.id.yhp_get_img)
        Jobs.waitUntil { toast() == "领取失败" }
        // After the failure the claim image stays unselected, so the claim is still offered.
        assertFalse(vip.findViewById<View>(R.id.yhp_get_img).isSelected)
        tap(vip, R.id.yhp_get_img)
        // The label's prefix switches from the claim window to the use window once the claim
        // succeeds.
        Jobs.waitUntil { text(vip, R.id.yhp_time_text).startsWith("使用有效时间:") }
        val me = server.userByPhone("13716000002")!!.get("id").asInt
        val coupon = server.records("coupon").single { it.get("userId").asInt == me }
        assertEquals("5", coupon.get("money").asString)
        // The shown date is the record's couponExpireTime in milliseconds, formatted as yyyy-MM-dd
        // in the default zone, so label and server must agree to the day.
        assertEquals("使用有效时间:" + SimpleDateFormat("yyyy-MM-dd").format(Date(coupon.get("couponExpireTime").asLong)), text(vip, R.id.yhp_time_text))
        assertTrue(vip.findViewById<View>(R.id.yhp_get_img).isSelected)
        tap(vip, R.id.yhp_get_img)
        Jobs.waitUntil { true }
        // Still one coupon record after a third tap: a claimed coupon is not added again.
        assertEquals(1, server.records("coupon").count { it.get("userId").asInt == me })
    }

    @Test
    fun buyVipPlanIsUnpaidUntilPaidThenVipShows() {
        val vip = vipCenter("13716000003")
        tap(vip, R.id.confirm_text)
        val plans = next<VipChongzhiActivity>(vip)
        val list = plans.findViewById<RecyclerView>(R.id.recycler_view)
        // Counts adapter items rather than laid-out children, so the check does not wait on
        // layout.
        Jobs.waitUntil { list.adapter!!.itemCount == 3 }
        assertEquals(listOf("月度会员", "¥30", "季度会员", "¥80", "年度会员", "¥298"), Jobs.texts(list))
        // Child 1 is the second plan, priced 80; its order below carries targetId 2.
        tap(list.getChildAt(1))
        assertTrue(list.getChildAt(1).isSelected)
        tap(plans, R.id.fabiao_text)
        val way = plans.supportFragmentManager.fragments.filterIsInstance<ZhifuDialogFragment>().single()
        assertEquals("支付宝支付 ¥80", (way.view!!.findViewById<TextView>(R.id.delete_text)).text.toString())
        tap(way.view!!.findViewById(R.id.delete_text))
        // The toast shows the payment app is unavailable, yet the order has already been created
        // on the server.
        Jobs.waitUntil { toast() == "需要安装支付宝应用" }
        val me = server.userByPhone("13716000003")!!.get("id").asInt
        val order = server.orders().single { it.get("userId").asInt == me }
        assertEquals("vip", order.get("what").asString)
        assertEquals(2, order.get("targetId").asInt)
        assertFalse(order.get("paid").asBoolean)
        assertFalse(plans.isFinishing)
        // A fresh center built before payment still shows the non-member label.
        assertEquals("会员未开通，去开通", text(shown(Robolectric.buildActivity(VipInfoActivity::class.java).setup().get()), R.id.kaitong_tip_text))

        server.markPaid(order.get("orderNo").asString)
        val paid = shown(Robolectric.buildActivity(VipInfoActivity::class.java).setup().get())
        Jobs.waitUntil { text(paid, R.id.vip_tip_text) == "VIP会员" }
        // The plan bought adds 90 days, that is 90 × 86,400,000 ms = 7,776,000,000 ms after now,
        // compared to the day.
        assertEquals("到期时间:" + SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis() + 90 * 86400000L)), text(paid, R.id.kaitong_tip_text))
        assertEquals("立即续费会员", text(paid, R.id.confirm_text))
    }
}
