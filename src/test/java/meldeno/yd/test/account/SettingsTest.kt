/*
 * Exercises the settings screen of a logged-in user: the agreement page and its stored copy,
 * clearing the cache and logging out, the about page, cancelling the account, and the two
 * account-safety forms. Each test logs in its own phone, launches the program, builds
 * SettingActivity without an Intent, and follows each started screen with Screens.next.
 * Confirmation dialogs are answered through confirm. Outcomes are checked on the server's user
 * record, the stored token, the started Intents, the clipboard and the notifications.
 */
package meldeno.yd.test.account

import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.support.v4.app.DialogFragment
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.TextView
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMServer
import meldeno.yd.test.Jobs
import meldeno.yd.test.MainActivity
import meldeno.yd.test.R
import meldeno.yd.test.account.Screens.next
import meldeno.yd.test.account.Screens.tap
import meldeno.yd.test.account.Screens.toast
import meldeno.yd.test.account.Screens.token
import meldeno.yd.test.account.Screens.type
import meldeno.yd.test.base.WebViewActivity
import meldeno.yd.test.module.activity.AboutUsActivity
import meldeno.yd.test.module.activity.SettingActivity
import meldeno.yd.test.module.guide.PhoneCodeActivity
import meldeno.yd.test.module.guide.XieyiActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val server = Jobs.server

    /**
     * Sets the location fix before launch, so MainActivity does not keep asking for one.
     */
    init { Screens.located() }

    /** The program's start, logged in, then 设置 (the Intent MineFragment's 设置 item builds). */
    private fun settings(phone: String): SettingActivity {
        // Logs in before launch so the program starts with the token already stored.
        Jobs.login(phone)
        Jobs.launch()
        return Robolectric.buildActivity(SettingActivity::class.java).setup().get()
    }

    /**
     * Taps the confirm button of the newest dialog fragment. With no dialog fragment attached,
     * last() throws, and a missing view fails the !!.
     */
    private fun confirm(a: AppCompatActivity) =
        tap(a.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last().view!!.findViewById<View>(R.id.confirm_text))

    private fun xieyiText(a: XieyiActivity) = a.findViewById<TextView>(R.id.xieyi_text).text.toString()

    @Test
    fun readAgreementAndItsCachedCopyWhenServerIsDown() {
        val setting = settings("13820000001")
        tap(setting, R.id.yonghuxieyi)
        val xieyi = next<XieyiActivity>(setting)
        // The prefix shows that the user agreement's text, loaded from the server, has arrived.
        Jobs.waitUntil { xieyiText(xieyi).startsWith("用户服务协议：") }
        // Also waits until the page has written its local LitePal copy under that type, since the
        // next open must fall back on it.
        Jobs.waitUntil { org.litepal.LitePal.where("type=?", "140").findFirst(cn.beldarix.baseframe.db.CircleInfoLitePal::class.java) != null }
        // The next agreement request fails with a 500, so the second page can only show the stored
        // copy.
        server.failNext("platform/getProtocol", 500, "服务器异常")
        tap(setting, R.id.yonghuxieyi)
        val cached = next<XieyiActivity>(setting)
        Jobs.waitUntil { xieyiText(cached) == xieyiText(xieyi) }
    }

    @Test
    fun clearImageCacheThenLogOutAlsoOfIm() {
        val setting = settings("13820000002")
        val me = server.userByPhone("13820000002")!!.get("id").asString
        // Logout only matters for messaging once the IM client is logged in as this user's id, so
        // the test waits for that first.
        Jobs.waitUntil { EMClient.getInstance().currentUser == me }
        tap(setting, R.id.qingchuhuancun)
        confirm(setting)
        // After clearing, the cache row's texts include 0KB.
        assertTrue(Jobs.texts(setting.findViewById(R.id.qingchuhuancun)).contains("0KB"))
        tap(setting, R.id.logo_out)
        confirm(setting)
        assertEquals("", token())
        // A message to the user who logged out raises no notification on this phone.
        EMServer.send(EMMessage.createTxtSendMessage("还在吗", me).apply { setFrom("1") })
        // The predicate always holds, so this idles the main looper once and lets anything the
        // message posted run before notifications are checked.
        Jobs.waitUntil { true }
        assertTrue(shadowOf(setting.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
        // Logout opens the phone form in password mode and finishes the settings screen.
        val login = Jobs.started(setting)!!
        assertEquals(PhoneCodeActivity::class.java.name, login.component!!.className)
        assertTrue(login.getBooleanExtra("isLoginByPwd", false))
        assertTrue(setting.isFinishing)
    }

    @Test
    fun aboutPageOpensSiteCopiesMailAndDials() {
        val setting = settings("13820000003")
        tap(setting, R.id.about_us)
        val about = next<AboutUsActivity>(setting)
        Jobs.waitUntil { Jobs.texts(about.window.decorView).contains("service@example.com") }
        tap(about, R.id.meldeno_guanwang)
        val site = Jobs.started(about)!!
        assertEquals(WebViewActivity::class.java.name, site.component!!.className)
        assertEquals("https://www.example.com", site.getStringExtra("url"))
        tap(about, R.id.meldeno_email)
        // The mail row copies the address and confirms with a toast.
        assertEquals("邮件已复制", toast())
        assertEquals("service@example.com", (about.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text.toString())
        tap(about, R.id.jubaodianhua)
        val dial = Jobs.started(about)!!
        // The hotline opens the dialler with a tel: URI instead of placing a call.
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:400-000-0000", dial.dataString)
    }

    @Test
    fun cancelAccount() {
        val setting = settings("13820000004")
        tap(setting, R.id.zhuxiao)
        val zhuxiao = next<AppCompatActivity>(setting)
        type(zhuxiao, R.id.phone_edit, "13820000004")
        tap(zhuxiao, R.id.code_time_text)
        Jobs.waitUntil { server.lastCode("13820000004") != null && toast() == "验证码已发送" }
        type(zhuxiao, R.id.code_edit, server.lastCode("13820000004"))
        // abc12399 is not this user's password; Jobs.login's default is abc12345.
        type(zhuxiao, R.id.mima_edit, "abc12399")
        tap(zhuxiao, R.id.confirm_text)
        // With the agreement unticked, the first submit is refused before any password check.
        assertEquals("请阅读并同意用户注销协议", toast())
        tap(zhuxiao, R.id.zhuxiaoxieyi)
        // Reading the cancellation agreement does not tick it; ticking is a separate tap.
        val xieyi = next<XieyiActivity>(zhuxiao)
        Jobs.waitUntil { xieyiText(xieyi).startsWith("用户注销协议：") }
        tap(zhuxiao, R.id.agree_layout)
        tap(zhuxiao, R.id.confirm_text)
        // Each submit raises a confirmation dialog, which must be confirmed before anything is
        // sent.
        confirm(zhuxiao)
        // The server refuses the wrong password, and the account remains.
        Jobs.waitUntil { toast() == "密码错误" }
        assertTrue(server.userByPhone("13820000004") != null)
        type(zhuxiao, R.id.mima_edit, "abc12345")
        tap(zhuxiao, R.id.confirm_text)
        confirm(zhuxiao)
        // The right password cancels the account: the token empties and the server record is
        // removed.
        Jobs.waitUntil { token().isEmpty() }
        assertNull(server.userByPhone("13820000004"))
        // The screens the cancellation refreshes ask as logged out: the main screen opens, and no login screen over it.
        repeat(25) { Jobs.waitUntil { true }; Thread.sleep(40) }
        assertEquals(MainActivity::class.java.name, Jobs.started(zhuxiao)!!.component!!.className)
    }

    @Test
    fun changePasswordInAccountSafety() {
        val setting = settings("13820000005")
        tap(setting, R.id.zhanghao_safe_text)
        val safe = next<AppCompatActivity>(setting)
        tap(safe, R.id.mimashezhi)
        val pwd = next<AppCompatActivity>(safe)
        type(pwd, R.id.phone_edit, "13820000005")
        tap(pwd, R.id.code_time_text)
        Jobs.waitUntil { server.lastCode("13820000005") != null && toast() == "验证码已发送" }
        type(pwd, R.id.code_edit, server.lastCode("13820000005"))
        // abc12345 is the current password, Jobs.login's default.
        type(pwd, R.id.mima_edit, "abc12345")
        type(pwd, R.id.mima_edit_xin, "xyz12345")
        // The confirmation is one character short, so it is refused with a toast read at once.
        type(pwd, R.id.mima_edit_queren, "xyz1234")
        tap(pwd, R.id.fabiao_text)
        assertEquals("两次新密码不一致", toast())
        type(pwd, R.id.mima_edit_queren, "xyz12345")
        tap(pwd, R.id.fabiao_text)
        Jobs.waitUntil { pwd.isFinishing }
        // The server now holds the new password.
        assertEquals("xyz12345", server.userByPhone("13820000005")!!.get("password").asString)
    }

    @Test
    fun changeBoundPhone() {
        val setting = settings("13820000006")
        tap(setting, R.id.zhanghao_safe_text)
        val safe = next<AppCompatActivity>(setting)
        tap(safe, R.id.genghuanshoujihao)
        val phone = next<AppCompatActivity>(safe)
        type(phone, R.id.phone_edit, "13820000016")
        tap(phone, R.id.code_time_text)
        Jobs.waitUntil { server.lastCode("13820000016") != null && toast() == "验证码已发送" }
        type(phone, R.id.code_edit, server.lastCode("13820000016"))
        tap(phone, R.id.fabiao_text)
        Jobs.waitUntil { toast() == "手机号更换成功" }
        // The record moves with the phone: the old number finds no user, and the new one does.
        assertNull(server.userByPhone("13820000006"))
        assertTrue(server.userByPhone("13820000016") != null)
    }
}
