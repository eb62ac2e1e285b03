/*
 * Drives the account-information screens the way a logged-in user would. Each test logs in its own
 * phone with Jobs.login, launches the program into MainActivity, and builds ZhanghaoInfoActivity
 * directly. It then taps one row and follows the started Intent with Screens.next. Results are
 * checked on two sides: the toasts and texts a person sees, and the user record on Jobs.server, so
 * an edit passes only once the server has stored it. A separate phone per test keeps each test off
 * records that another test made or changed on the server, which lives for the whole test JVM.
 */
package meldeno.yd.test.account

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.support.v7.app.AppCompatActivity
import android.widget.TextView
import meldeno.yd.test.Jobs
import meldeno.yd.test.R
import meldeno.yd.test.account.Screens.next
import meldeno.yd.test.account.Screens.tap
import meldeno.yd.test.account.Screens.toast
import meldeno.yd.test.account.Screens.type
import meldeno.yd.test.account.Screens.input
import meldeno.yd.test.account.Screens.pick
import meldeno.yd.test.certification.Certs
import meldeno.yd.test.module.activity.AddressListActivity
import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import meldeno.yd.test.module.activity.ZhanghaoInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountInfoTest {
    private val server = Jobs.server

    /**
     * Runs before each test's launch. located() overwrites every location property, whereas Jobs'
     * init only fills the ones that are unset.
     */
    init { Screens.located() }

    /** The program's start, logged in, then 账号信息 (the Intent MineFragment's 账号信息 builds). */
    private fun accountInfo(phone: String): AppCompatActivity {
        // Logging in before launch means the splash and MainActivity start with the token already
        // stored. Launch also renews the event bus, so the login screens left from this call no
        // longer hear its events.
        Jobs.login(phone)
        Jobs.launch()
        return Robolectric.buildActivity(ZhanghaoInfoActivity::class.java).setup().get()
    }

    @Test
    fun setEmergencyContact() {
        val info = accountInfo("13830000001")
        // Counts the server calls made so far, so the wait below only sees requests the form makes
        // after it opens.
        val asked = server.calls().size
        tap(info, R.id.jinjilianxiren)
        val form = next<AppCompatActivity>(info)
        // Taps save only after the form has sent its own user/info request, counted from the mark
        // above.
        Jobs.waitUntil { server.calls().drop(asked).contains("user/info") }
        tap(form, R.id.fabiao_text)
        // With both fields still empty, the refusal toast equals the name field's hint, so the
        // check reads the text from the layout rather than repeating it.
        assertEquals(form.findViewById<TextView>(R.id.name_edit).hint.toString(), toast())
        type(form, R.id.name_edit, "王五")
        type(form, R.id.phone_edit, "13830000009")
        tap(form, R.id.fabiao_text)
        // The form finishes itself after a successful save, and only then are the server fields
        // read.
        Jobs.waitUntil { form.isFinishing }
        val user = server.userByPhone("13830000001")!!
        assertEquals("王五", user.get("emergencyContactName").asString)
        assertEquals("13830000009", user.get("emergencyContactPhone").asString)
    }

    @Test
    fun inviteFriendsCopiesCodeAndSharesLink() {
        val info = accountInfo("13830000002")
        tap(info, R.id.fenshangyaoqing)
        val invite = next<AppCompatActivity>(info)
        val code = server.userByPhone("13830000002")!!.get("code").asString
        // The code text fills in once the screen's request answers, shown with a prefix in front
        // of the bare code.
        Jobs.waitUntil { invite.findViewById<TextView>(R.id.yaoqingma_text).text.toString() == "邀请码：$code" }
        tap(invite, R.id.yaoqingma_layout)
        // The clipboard gets the bare code, without the shown prefix.
        assertEquals(code, (invite.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text.toString())
        tap(invite, R.id.weixin)
        // The share tap starts an Intent whose EXTRA_INTENT carries the shared text. That text is
        // also the assertion message, so a failure prints it.
        val shared = Jobs.started(invite)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT), shared.getStringExtra(Intent.EXTRA_TEXT).contains("ywy_share.html"))
    }

    @Test
    fun editProfileWithAvatarUploadAndPickers() {
        val info = accountInfo("13830000003")
        tap(info, R.id.gerenxinxi)
        val form = next<AppCompatActivity>(info)
        // Save stays hidden until the profile has loaded. This waits the default 10 s, where
        // Jobs.tap would wait only 5 s.
        Jobs.waitUntil { form.findViewById<View>(R.id.fabiao_text).isShown }
        tap(form, R.id.fabiao_text)
        assertEquals("请选择头像", toast())
        Certs.pickPhoto(form, R.id.header_icon_layout, "avatar")
        tap(form, R.id.zhiwei)
        input(form, "导演")
        tap(form, R.id.xingbie)
        pick("女")
        tap(form, R.id.shengri)
        // Three wheels, set in order: year, month, day.
        pick("1990年", "05月", "20日")
        tap(form, R.id.suozaidi)
        pick("河北省", "保定市")
        tap(form, R.id.jianjie)
        input(form, "拍过两部电影")
        // The avatar upload needs App.ossClient, which the app creates some seconds after start.
        Jobs.waitOss()
        tap(form, R.id.fabiao_text)
        // Upload plus save can outlast the default 10 s.
        Jobs.waitUntil(15000) { form.isFinishing }
        assertEquals("保存成功", toast())
        val user = server.userByPhone("13830000003")!!
        // The nickname is left as Jobs.login made it: 用户 plus the phone's last four digits, here
        // 用户0003.
        assertEquals("用户0003", user.get("nickname").asString)
        assertEquals("导演", user.get("position").asString)
        assertEquals(1, user.get("sex").asInt)
        // The wheel texts 1990年, 05月 and 20日 are stored as 1990-05-20.
        assertEquals("1990-05-20", user.get("birthday").asString)
        // Province and city are joined with no separator.
        assertEquals("河北省保定市", user.get("address").asString)
        assertEquals("拍过两部电影", user.get("sign").asString)
        val icon = user.get("headIcon").asString
        // The avatar URL must start with the bucket domain. Stripping the endpoint from it must
        // leave a key for which the server holds an object.
        assertTrue(icon, icon.startsWith(server.ossBucketDomain()) && server.`object`(icon.removePrefix(server.ossEndpoint())) != null)
    }

    /**
     * Returns the list's current child views after the main looper has run its pending updates.
     */
    private fun rows(a: AppCompatActivity): List<View> = a.findViewById<RecyclerView>(R.id.recycler_view).run {
        shadowOf(Looper.getMainLooper()).idle()
        // Lays the list out by hand in a 480 by 2000 box so that it creates its row views. Only
        // rows that fit in that box become children.
        measure(0, 0); layout(0, 0, 480, 2000)
        (0 until childCount).map { getChildAt(it) }
    }

    @Test
    fun shippingAddressesAreAddedAndDeleted() {
        val info = accountInfo("13830000004")
        tap(info, R.id.wodeshouhuodizhi)
        val list = next<AppCompatActivity>(info)
        assertTrue(Jobs.texts(list.window.decorView).contains("暂无收货地址"))
        tap(list, R.id.fabiao_text)
        // A blank address is submitted first; the single row checked below shows that it added
        // nothing.
        input(list, "")
        tap(list, R.id.fabiao_text)
        input(list, "李四 13830000014 北京市东城区长安街1号")
        // Each row is one TextView holding the whole address line.
        assertEquals(listOf("李四 13830000014 北京市东城区长安街1号"), rows(list).map { (it as TextView).text.toString() })
        // Deletion happens on a fresh instance of the list screen, so the row there comes from
        // that screen's own load.
        val again = Robolectric.buildActivity(AddressListActivity::class.java).setup().get()
        rows(again).single().performLongClick()
        // Idling lets the long press attach its confirmation dialog before that dialog is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()
        // last() takes the dialog fragment added most recently.
        tap(again.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last().view!!.findViewById<View>(R.id.confirm_text))
        assertEquals(0, rows(again).size)
        assertTrue(Jobs.texts(again.window.decorView).contains("暂无收货地址"))
    }
}
