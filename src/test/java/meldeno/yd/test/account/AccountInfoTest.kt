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

    init { Screens.located() }

    /** The program's start, logged in, then 账号信息 (the Intent MineFragment's 账号信息 builds). */
    private fun accountInfo(phone: String): AppCompatActivity {
        Jobs.login(phone)
        Jobs.launch()
        return Robolectric.buildActivity(ZhanghaoInfoActivity::class.java).setup().get()
    }

    @Test
    fun setEmergencyContact() {
        val info = accountInfo("13830000001")
        tap(info, R.id.jinjilianxiren)
        val form = next<AppCompatActivity>(info)
        Jobs.waitUntil { server.calls().last() == "user/info" }
        tap(form, R.id.fabiao_text)
        assertEquals(form.findViewById<TextView>(R.id.name_edit).hint.toString(), toast())
        type(form, R.id.name_edit, "王五")
        type(form, R.id.phone_edit, "13830000009")
        tap(form, R.id.fabiao_text)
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
        Jobs.waitUntil { invite.findViewById<TextView>(R.id.yaoqingma_text).text.toString() == "邀请码：$code" }
        tap(invite, R.id.yaoqingma_layout)
        assertEquals(code, (invite.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text.toString())
        tap(invite, R.id.weixin)
        val shared = Jobs.started(invite)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT), shared.getStringExtra(Intent.EXTRA_TEXT).contains("ywy_share.html"))
    }
}
