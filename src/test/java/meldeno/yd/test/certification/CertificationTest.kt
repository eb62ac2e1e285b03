/*
 * Robolectric tests that walk the certification screens against the test server. Each test first
 * creates a real-name record through Certs.realNamed, then builds a screen, fills it through the
 * Certs helpers and checks both what the screen shows and what the server recorded. The pay helper
 * waits for the pay-way dialog, taps a way and returns the newest matching auth record. paidLater
 * then proves there is exactly one unpaid order for that record, and that marking the order paid
 * moves the record's status from -1 to 0. Each test uses its own phone number, and every record
 * lookup filters by that user's id.
 */
package meldeno.yd.test.certification

import android.app.Activity
import android.view.View
import android.widget.ImageView
import meldeno.yd.test.Jobs
import meldeno.yd.test.R
import meldeno.yd.test.certification.Certs.click
import meldeno.yd.test.certification.Certs.clickToast
import meldeno.yd.test.certification.Certs.type
import meldeno.yd.test.module.activity.RenzhengPersonActivity2
import meldeno.yd.test.module.activity.RenzhengPersonActivity3
import meldeno.yd.test.module.activity.RenzhengQiyeActivity2
import meldeno.yd.test.module.activity.RenzhengQiyeActivity3
import meldeno.yd.test.module.activity.RenzhengxxActivity
import meldeno.yd.test.module.activity.ShimingxxActivity
import meldeno.yd.test.module.dialog.AppTipDialogFragment
import meldeno.yd.test.module.dialog.ZhifuDialogFragment
import android.content.Intent
import android.os.Environment
import com.liulishuo.filedownloader.services.FileDownloadService
import meldeno.yd.test.account.Screens
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.time.Duration
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CertificationTest {
    /**
     * Gives the class name of the screen that the given activity last started, as Jobs.started
     * reports it. The two !! make the test fail with a NullPointerException when nothing was
     * started or when the intent names no component.
     */
    private fun opened(from: Activity) = Jobs.started(from)!!.component!!.className

    /** Picks a pay way in the pay-way dialog and waits for the screen's word on the order the server made. */
    private fun pay(form: android.support.v4.app.FragmentActivity, wayId: Int, said: String, me: Int, type: Int): com.google.gson.JsonObject {
        // The dialog may not exist yet when the submit tap returns, so it is polled for. Tapping
        // too early would fail on the !! below.
        Jobs.waitUntil { Certs.dialog<ZhifuDialogFragment>(form) != null }
        Certs.tap(Certs.dialog<ZhifuDialogFragment>(form)!!, wayId)
        // Waiting for the caller's toast text, with a longer limit than the default wait, is what
        // shows that the screen went through with the chosen way before the server's records are
        // read.
        Jobs.waitUntil(20000) { ShadowToast.getTextOfLatestToast() == said }
        // last takes the final matching record in the list the server returns. It throws
        // NoSuchElementException, failing the test, when the user has no auth record of that type.
        return Jobs.server.records("auth").last { it.get("userId").asInt == me && it.get("type").asInt == type }
    }

    /**
     * Checks the payment rule for an application: the order stays unpaid and the record stays at
     * status -1 until the server is told the order is paid. After that, a fresh read shows status
     * 0.
     */
    private fun paidLater(auth: com.google.gson.JsonObject, pay: Int) {
        // single fails on zero or on several matches, so this also proves that the submit made
        // exactly one auth order for this record.
        val order = Jobs.server.orders().single { it.get("what").asString == "auth" && it.get("targetId").asInt == auth.get("id").asInt }
        assertEquals(false, order.get("paid").asBoolean)
        assertEquals(pay, order.get("pay").asInt)
        // auth is the snapshot read before payment, which is why it still holds -1 while the
        // re-read below must show 0.
        assertEquals(-1, auth.get("status").asInt)
        Jobs.server.markPaid(order.get("orderNo").asString)
        assertEquals(0, Jobs.server.record("auth", auth.get("id").asInt).get("status").asInt)
    }

    /**
     * An unapproved record makes the hub show the tip dialog, and confirming it opens
     * ShimingxxActivity and closes the hub. After the server's review with value 1, a newly built
     * hub shows 去认证 as the personal status, and the personal image opens RenzhengPersonActivity3.
     */
    @Test
    fun certificationIsOfferedOnlyAfterRealNameApproval() {
        val phone = "13900120001"
        val me = Certs.realNamed(phone, 0, approve = false)
        val hub = Robolectric.buildActivity(RenzhengxxActivity::class.java).setup().get()
        Jobs.waitUntil { Certs.dialog<AppTipDialogFragment>(hub) != null }
        Certs.tap(Certs.dialog<AppTipDialogFragment>(hub)!!, R.id.confirm_text)
        assertEquals(ShimingxxActivity::class.java.name, opened(hub))
        assertTrue(hub.isFinishing)

        Jobs.server.reviewLatestOf("realName", me, 1)
        // A second hub is built because the first one is already finishing.
        val again = Robolectric.buildActivity(RenzhengxxActivity::class.java).setup().get()
        Jobs.waitUntil { Certs.text(again, R.id.geren_status_text) == "去认证" }
        click(again, R.id.shiming_img)
        assertEquals(RenzhengPersonActivity3::class.java.name, opened(again))
    }

    /**
     * The masks the test expects, worked from the defaults of Certs.realNamed: the name 张三丰 keeps
     * only its last character (**丰). The 18-character ID_NO keeps its first two and last two
     * characters around 14 stars. The phone 13900120002 keeps 139 and 0002 around four stars.
     */
    @Test
    fun personalRealNameIsConfirmedMaskedBeforeCertifying() {
        Certs.realNamed("13900120002", 0)
        val confirm = Robolectric.buildActivity(RenzhengPersonActivity3::class.java).setup().get()
        Jobs.waitUntil { Certs.text(confirm, R.id.xingming) == "**丰" }
        assertEquals("11**************2X", Certs.text(confirm, R.id.shenfenzheng))
        assertEquals("139****0002", Certs.text(confirm, R.id.shoujihao))
        click(confirm, R.id.confirm_text)
        assertEquals(RenzhengPersonActivity2::class.java.name, opened(confirm))
    }

    /**
     * The company name 示例影视有限公司 is masked like a personal name, two stars then its last character,
     * and the ID number gets the same 2+14+2 mask. No phone row is checked on this screen.
     */
    @Test
    fun companyRealNameIsConfirmedMaskedBeforeCertifying() {
        Certs.realNamed("13900120003", 1, name = "示例影视有限公司")
        val confirm = Robolectric.buildActivity(RenzhengQiyeActivity3::class.java).setup().get()
        Jobs.waitUntil { Certs.text(confirm, R.id.xingming) == "**司" }
        assertEquals("11**************2X", Certs.text(confirm, R.id.shenfenzheng))
        click(confirm, R.id.confirm_text)
        assertEquals(RenzhengQiyeActivity2::class.java.name, opened(confirm))
    }

    /**
     * Fills and pays a personal application, then reopens it to change its material kind and
     * checks that the same record is updated.
     */
    @Test
    fun personalCertificationIsAppliedForAndStaysUnpaidUntilPaid() {
        val me = Certs.realNamed("13900120004", 0)
        val form = Robolectric.buildActivity(RenzhengPersonActivity2::class.java).setup().get()
        // The tap on hangye_xuanze only works once the industry list has loaded, so the wait needs
        // both the default material kind and a non-empty mListKindStrHyxz.
        Jobs.waitUntil { Certs.text(form, R.id.renzhengcailiao_xuanze) == "职业证件" && form.mListKindStrHyxz.isNotEmpty() }
        click(form, R.id.hangye_xuanze)
        // Screens.pick takes one label for each level of the picker, here two.
        Screens.pick("表演", "演员")
        type(form, R.id.danweizuzhe, "示例剧团")
        type(form, R.id.zhiweichenghao, "演员")
        type(form, R.id.renzhengshuomingxianshi, "示例剧团演员")
        type(form, R.id.guanfangdizhi, "http://example.org/me")
        // With the text fields filled but no photo, the first submit is refused for the missing
        // proof.
        clickToast(form, R.id.fabiao_text, "请上传在职证明")
        Certs.pickPhoto(form, R.id.renxiangmian_img, "proof")
        // One tap on agree_layout leaves the form refusing to submit with the agreement toast, and
        // the second tap lets the submit through, so each tap toggles the agreement.
        click(form, R.id.agree_layout)
        clickToast(form, R.id.fabiao_text, "请阅读并同意影文艺官方认证服务说明")
        click(form, R.id.agree_layout)
        // The startsWith check on proveMaterial below depends on the upload having finished before
        // the submit.
        Jobs.waitOss()
        click(form, R.id.fabiao_text)
        // The pay-way view id is passed as the way to tap, and type 0 selects the personal auth
        // record.
        val auth = pay(form, R.id.delete_text, "需要安装支付宝应用", me, 0)
        assertEquals("示例剧团", auth.get("organnization").asString)
        assertTrue(auth.get("proveMaterial").asString.startsWith(Jobs.server.ossBucketDomain()))
        paidLater(auth, 0)

        // Reopening the form after payment loads the existing application into it, so danweizuzhe
        // is both filled and visible.
        val shown = Robolectric.buildActivity(RenzhengPersonActivity2::class.java).setup().get()
        Jobs.waitUntil { Certs.text(shown, R.id.danweizuzhe) == "示例剧团" }
        assertTrue(shown.findViewById<View>(R.id.danweizuzhe).isShown)
        assertEquals("示例剧团演员", Certs.text(shown, R.id.renzhengshuomingxianshi))
        // Switching the material kind to 获奖作品 and submitting updates the record that already
        // exists. The read by the original id below checks this.
        click(shown, R.id.renzhengcailiao_xuanze)
        Screens.pick("获奖作品")
        type(shown, R.id.huojiangzuopin, "示例话剧")
        type(shown, R.id.renzhengshuoming, "省级话剧奖")
        click(shown, R.id.fabiao_text)
        // The screen finishing is the sign that the update was accepted.
        Jobs.waitUntil { shown.isFinishing }
        assertEquals("示例话剧", Jobs.server.record("auth", auth.get("id").asInt).get("worksName").asString)

        // Opened again, the 获奖作品 application is checked as its own kind.
        val again = Robolectric.buildActivity(RenzhengPersonActivity2::class.java).setup().get()
        Jobs.waitUntil { Certs.text(again, R.id.huojiangzuopin) == "示例话剧" }
        type(again, R.id.huojiangzuopin, "")
        clickToast(again, R.id.fabiao_text, "请输入获奖作品")
    }

    /**
     * Applies as a company with two photos and an SMS code, pays, gets approved, then edits the
     * operator name through the hub and checks that no second order appears.
     */
    @Test
    fun companyCertificationIsAppliedForThenEdited() {
        val phone = "13900120005"
        val me = Certs.realNamed(phone, 1, name = "示例影视有限公司")
        val form = Robolectric.buildActivity(RenzhengQiyeActivity2::class.java).setup().get()
        // The wait also needs the server to have seen the form's user/authenticationInfo call, so
        // typing starts only after the form's opening requests.
        Jobs.waitUntil { form.mListKindStrHyxz.isNotEmpty() && Jobs.server.calls().contains("user/authenticationInfo") }
        type(form, R.id.ywy_mingcheng, "示例影视")
        type(form, R.id.renzhengxinxi, "示例影视有限公司官方账号")
        click(form, R.id.hangye_xuanze)
        Screens.pick("演艺经纪")
        type(form, R.id.qiyemingcheng, "示例影视有限公司")
        type(form, R.id.qiye_yyzz_bianhao, "91110105MA01234567")
        type(form, R.id.yunyingzhexingming, "张三丰")
        // Certs.smsCode waits for a code that differs from the one realNamed used, so the earlier
        // code is not reused.
        Certs.smsCode(form, phone)
        // Before any photo is picked, the submit is refused with the missing-material toast.
        clickToast(form, R.id.fabiao_text, "请上传证明材料")
        Certs.pickPhoto(form, R.id.renxiangmian_img, "letter")
        Certs.pickPhoto(form, R.id.guohuimian_img, "licence")
        Jobs.waitOss()
        click(form, R.id.fabiao_text)
        val auth = pay(form, R.id.delete_text, "需要安装支付宝应用", me, 1)
        // The test expects the 演艺经纪 pick to be stored as tradeId 2, and the edit below must keep
        // that value.
        assertEquals(2, auth.get("tradeId").asInt)
        assertEquals("91110105MA01234567", auth.get("enterpriseNo").asString)
        assertTrue(auth.get("extralProveMaterial").asString.startsWith(Jobs.server.ossBucketDomain()))
        paidLater(auth, 0)
        // The review with value 1 comes after payment, and the hub below must then show 已认证 for
        // the company.
        Jobs.server.review("auth", auth.get("id").asInt, 1)

        val hub = Robolectric.buildActivity(RenzhengxxActivity::class.java).setup().get()
        Jobs.waitUntil { Certs.text(hub, R.id.qiye_status_text) == "已认证" }
        click(hub, R.id.qiye_img)
        // The edit screen is built from the intent the hub started, so it gets the same extras the
        // hub passed.
        val edit = Robolectric.buildActivity(RenzhengQiyeActivity2::class.java, Jobs.started(hub)).setup().get()
        Jobs.waitUntil { Certs.text(edit, R.id.qiyemingcheng) == "示例影视有限公司" }
        assertEquals("演艺经纪", Certs.text(edit, R.id.hangye_xuanze))
        type(edit, R.id.yunyingzhexingming, "李四")
        Certs.smsCode(edit, phone)
        click(edit, R.id.fabiao_text)
        // The tip dialog after the submit is awaited before the server record is read.
        Jobs.waitUntil { Certs.dialog<AppTipDialogFragment>(edit) != null }
        val edited = Jobs.server.record("auth", auth.get("id").asInt)
        assertEquals("李四", edited.get("operateName").asString)
        assertEquals(2, edited.get("tradeId").asInt)
        // After the edit the record reads status 0 again. The count below shows that editing made
        // no second auth order for this user.
        assertEquals(0, edited.get("status").asInt)
        assertEquals(1, Jobs.server.orders().count { it.get("what").asString == "auth" && it.get("userId").asInt == me })
    }

    /**
     * Downloads the company letter template through the FileDownloader library, compares it with
     * the server's file, then opens it.
     */
    @Test
    fun companyLetterTemplateIsDownloadedFromTheServerAndOpened() {
        Certs.realNamed("13900120006", 1, name = "示例影视有限公司")
        // Marks external storage as mounted so that the download has somewhere to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val app = RuntimeEnvironment.getApplication()
        // FileDownloader binds a service that runs in a separate process, and Robolectric runs no
        // second process. So the service is created in-process here, and its binder is registered
        // as the answer to bindService for this intent.
        val service = Intent(app, FileDownloadService.SeparateProcessService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, service.component,
            Robolectric.buildService(FileDownloadService.SeparateProcessService::class.java, service).create().get().onBind(service))
        val form = Robolectric.buildActivity(RenzhengQiyeActivity2::class.java).setup().get()
        click(form, R.id.gonghan_xiazai_text)
        // The downloader hands its progress to the main thread 10 ms later: let that time pass while waiting.
        Jobs.waitUntil(20000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Certs.text(form, R.id.gonghan_xiazai_text) == "打开" }
        // The saved file at form.path must match the server's template byte for byte.
        val template = File("stubs/server/files/企业认证申请公函.docx").readBytes()
        assertTrue(File(form.path).readBytes().contentEquals(template))
        // Once the label has changed, the same view opens the file: an ACTION_VIEW intent with the
        // Word MIME type.
        click(form, R.id.gonghan_xiazai_text)
        val open = Jobs.started(form)!!
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("application/msword", open.type)
    }
}
