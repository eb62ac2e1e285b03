/*
 * Robolectric tests of real-name submission, and of how the main screen's Publish tab follows the
 * real-name status. submitted waits for the form's tip dialog and returns the newest realName
 * record of the user and kind. uploaded accepts a URL only if it lies under the OSS bucket domain
 * and ends with the part after the first slash of a key the server holds. publish selects the
 * third tab of the main screen's bar and reports which pager page is current afterwards. The
 * status test reviews one record and checks the tab three times: unreviewed, after review 1 and
 * after review 2.
 */
package meldeno.yd.test.certification

import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import meldeno.yd.test.MainActivity
import android.widget.TextView
import cn.beldarix.baseframe.util.getShimingStatus
import cn.beldarix.baseframe.util.sharedPreferences
import cn.beldarix.baseframe.widget.xtablayout.XTabLayout
import meldeno.yd.test.Jobs
import meldeno.yd.test.R
import meldeno.yd.test.certification.Certs.click
import meldeno.yd.test.certification.Certs.clickToast
import meldeno.yd.test.certification.Certs.type
import meldeno.yd.test.module.activity.RenzhengPersonActivity
import meldeno.yd.test.module.activity.RenzhengQiyeActivity
import meldeno.yd.test.module.activity.ShimingxxActivity
import meldeno.yd.test.module.dialog.AppTipDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RealNameTest {
    /**
     * realType 0 is what the personal form sends and 1 what the company form sends, as the two
     * tests pass them. last fails the test if no such record exists.
     */
    private fun submitted(form: android.support.v4.app.FragmentActivity, me: Int, type: Int) = Jobs.run {
        waitUntil { Certs.dialog<AppTipDialogFragment>(form) != null }
        server.records("realName").last { it.get("userId").asInt == me && it.get("realType").asInt == type }
    }

    /**
     * Example: with a key a/b.png, any URL under the bucket domain that ends in b.png counts as
     * uploaded.
     */
    private fun uploaded(url: String) = url.startsWith(Jobs.server.ossBucketDomain()) &&
            Jobs.server.objectKeys().any { url.endsWith(it.substringAfter('/')) }

    @Test
    fun personalRealNameIsCheckedUploadedAndSubmitted() {
        val phone = "13900110002"
        val me = Jobs.login(phone).get("id").asInt
        val form = Robolectric.buildActivity(RenzhengPersonActivity::class.java).setup().get()
        // The submit button being shown marks the form as loaded before any field is typed.
        Jobs.waitUntil { form.findViewById<View>(R.id.fabiao_text).isShown }
        // The phone row is filled in from the logged-in account.
        assertEquals(phone, Certs.text(form, R.id.shoujihao))
        type(form, R.id.xingming, "张三丰")
        type(form, R.id.shenfenzheng, "110105194912310021")
        // The test expects this 18-digit number to be refused and ID_NO to be accepted, so the
        // number check goes beyond length.
        clickToast(form, R.id.fabiao_text, "请输入正确的身份证号码")
        type(form, R.id.shenfenzheng, Certs.ID_NO)
        // Only once the number is valid does the missing front photo become the reason for
        // refusal.
        clickToast(form, R.id.fabiao_text, "请上传身份证人像面")
        Certs.pickPhoto(form, R.id.renxiangmian_img, "front")
        Certs.pickPhoto(form, R.id.guohuimian_img, "back")
        Certs.smsCode(form, phone)
        Jobs.waitOss()
        click(form, R.id.fabiao_text)
        val r = submitted(form, me, 0)
        assertEquals("张三丰", r.get("realName").asString)
        assertEquals(Certs.ID_NO, r.get("cardNo").asString)
        // A new submission waits for review with status 0.
        assertEquals(0, r.get("status").asInt)
        assertTrue(uploaded(r.get("cardJust").asString) && uploaded(r.get("cardBack").asString))
    }

    /**
     * The company form takes a single licence photo. Its record reuses the personal fields:
     * realName holds the company name, cardNo the credit code and cardJust the photo.
     */
    @Test
    fun companyRealNameNeedsItsLicenceAndIsSubmitted() {
        val phone = "13900110003"
        val me = Jobs.login(phone).get("id").asInt
        val form = Robolectric.buildActivity(RenzhengQiyeActivity::class.java).setup().get()
        Jobs.waitUntil { form.findViewById<View>(R.id.fabiao_text).isShown }
        type(form, R.id.qiyemingcheng, "示例影视有限公司")
        type(form, R.id.xinyongdaima, "91110105MA01234567")
        clickToast(form, R.id.fabiao_text, "请上传营业执照")
        Certs.pickPhoto(form, R.id.renxiangmian_img, "licence")
        Certs.smsCode(form, phone)
        Jobs.waitOss()
        click(form, R.id.fabiao_text)
        val r = submitted(form, me, 1)
        assertEquals("示例影视有限公司", r.get("realName").asString)
        assertEquals("91110105MA01234567", r.get("cardNo").asString)
        assertTrue(uploaded(r.get("cardJust").asString))
    }

    @Test
    fun noRealNameYetOffersBothForms() {
        Jobs.login("13900110006")
        val status = Robolectric.buildActivity(ShimingxxActivity::class.java).setup().get()
        // The wait is on the company status, and the personal status is then expected to show the
        // same text.
        Jobs.waitUntil { Certs.text(status, R.id.qiye_status_text) == "去实名" }
        assertEquals("去实名", Certs.text(status, R.id.geren_status_text))
        click(status, R.id.qiye_img)
        assertEquals(RenzhengQiyeActivity::class.java.name, Jobs.started(status)!!.component!!.className)
    }

    /** Taps the Publish tab of the main screen's own bar; the page it then shows. */
    private fun publish(main: MainActivity): Int {
        // The lookup depends on child order: child 0 of root_layout is the pager and child 2 is
        // the tab bar.
        val root = main.findViewById<ViewGroup>(R.id.root_layout)
        (root.getChildAt(2) as XTabLayout).getTabAt(2)!!.select()
        Jobs.waitUntil { true }
        return (root.getChildAt(0) as ViewPager).currentItem
    }

    /**
     * Worked cases: with no review the tab stays on page 0 and shows the tip dialog, review 1 lets
     * it reach page 2 with no dialog, and review 2 sends it back to page 0 with the dialog.
     */
    @Test
    fun publishTabFollowsTheServersRealNameStatus() {
        val me = Certs.realNamed("13900110007", 0, approve = false)
        val main = Jobs.launch()
        assertEquals(0, publish(main))
        // The dialog's confirm leads to ShimingxxActivity.
        Certs.tap(Certs.dialog<AppTipDialogFragment>(main)!!, R.id.confirm_text)
        assertEquals(ShimingxxActivity::class.java.name, Jobs.started(main)!!.component!!.className)

        Jobs.server.reviewLatestOf("realName", me, 1)
        // Each review is seen through a freshly built MainActivity. It waits for the stored
        // real-name flag to change before the tab is tapped.
        val approved = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Jobs.waitUntil { approved.sharedPreferences().getShimingStatus() }
        assertEquals(2, publish(approved))
        assertTrue(Certs.dialog<AppTipDialogFragment>(approved) == null)

        Jobs.server.reviewLatestOf("realName", me, 2)
        val refused = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Jobs.waitUntil { !refused.sharedPreferences().getShimingStatus() }
        assertEquals(0, publish(refused))
        assertTrue(Certs.dialog<AppTipDialogFragment>(refused) != null)
    }
}
