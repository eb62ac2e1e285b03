/*
 * Covers the ways into an account that start at LoginRegisterActivity: password login, code login,
 * registering with an invite code, resetting a password, and third-party sign-in that ends with
 * binding a phone. Each test launches the program logged out, builds the login screen without
 * extras, and moves through the Intents it starts. Each refusal toast is checked before the
 * accepted input is typed. The stored token and the server's user record are checked last.
 * Verification codes are read back from the server with lastCode, after waiting for both the
 * stored code and the sent toast.
 */
package meldeno.yd.test.account

import meldeno.yd.test.Jobs
import meldeno.yd.test.R
import meldeno.yd.test.account.Screens.next
import meldeno.yd.test.account.Screens.tap
import meldeno.yd.test.account.Screens.toast
import meldeno.yd.test.account.Screens.token
import meldeno.yd.test.account.Screens.type
import meldeno.yd.test.module.guide.LoginRegisterActivity
import meldeno.yd.test.module.guide.PhoneCodeActivity
import meldeno.yd.test.module.guide.BindPhoneActivity
import org.robolectric.Robolectric
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val server = Jobs.server

    /**
     * Gives MainActivity, which runs under the login screen, its location fix before launch.
     */
    init { Screens.located() }

    /** The program's start, then the login screen every login gate opens (isNoLoginToLogin's Intent). */
    private fun loginScreen(): LoginRegisterActivity {
        // No Jobs.login call, so every test here starts logged out.
        Jobs.launch()
        return Robolectric.buildActivity(LoginRegisterActivity::class.java).setup().get()
    }

    @Test
    fun logInByPhoneAndPassword() {
        server.createUser("13810000001", "abc12345", "甲")
        val login = loginScreen()
        // Before the agreement is ticked, this tap only raises the agreement toast.
        tap(login, R.id.pwd_login_text)
        assertEquals("请阅读并同意服务协议和隐私协议", toast())
        tap(login, R.id.agree_layout)
        tap(login, R.id.pwd_login_text)
        val form = next<PhoneCodeActivity>(login)
        // Ten digits, one short of a phone number, so the form refuses it.
        type(form, R.id.phone_edit, "1381000000")
        tap(form, R.id.login)
        assertEquals("请输入正确的手机号", toast())
        type(form, R.id.phone_edit, "13810000001")
        type(form, R.id.pwd_edit, "wrong123")
        tap(form, R.id.login)
        // The wrong-password answer arrives from the server later, so the test waits for the toast
        // instead of reading it at once.
        Jobs.waitUntil { toast() == "账号或密码错误" }
        type(form, R.id.pwd_edit, "abc12345")
        tap(form, R.id.login)
        // Success finishes the form first; the login screen behind it finishes after.
        Jobs.waitUntil { form.isFinishing }
        assertTrue(token().isNotEmpty())
        Jobs.waitUntil { login.isFinishing }
    }

    @Test
    fun logInByPhoneAndSmsCode() {
        val login = loginScreen()
        tap(login, R.id.agree_layout)
        tap(login, R.id.code_login_text)
        val form = next<PhoneCodeActivity>(login)
        type(form, R.id.phone_edit, "13810000002")
        tap(form, R.id.code_time_text)
        Jobs.waitUntil { server.lastCode("13810000002") != null && toast() == "验证码已发送" }
        // A wrong five-digit code. Its toast is read right after the tap without waiting, so the
        // refusal comes from within the form.
        type(form, R.id.code_edit, "12345")
        tap(form, R.id.login)
        assertEquals("请输入正确的验证码", toast())
        type(form, R.id.code_edit, server.lastCode("13810000002"))
        tap(form, R.id.login)
        Jobs.waitUntil { token().isNotEmpty() }
        // No user was created for this phone, so the code login made the account.
        assertEquals("13810000002", server.userByPhone("13810000002")!!.get("phone").asString)
    }

    @Test
    fun registerWithInviteCode() {
        val inviter = server.createUser("13810000003", "abc12345", "邀请人")
        val login = loginScreen()
        // Registering needs no tick on this screen. The form has its own agreement, which is
        // ticked later.
        tap(login, R.id.register_text)
        val form = next<PhoneCodeActivity>(login)
        type(form, R.id.phone_edit, "13810000004")
        tap(form, R.id.code_time_text)
        Jobs.waitUntil { server.lastCode("13810000004") != null && toast() == "验证码已发送" }
        type(form, R.id.code_edit, server.lastCode("13810000004"))
        type(form, R.id.pwd_edit, "pass1234")
        // The repeat differs by one character. Its toast comes before the agreement toast, so the
        // password match is checked first.
        type(form, R.id.pwd_edit2, "pass12345")
        type(form, R.id.yaoqingma_edit, inviter.get("code").asString)
        tap(form, R.id.login)
        assertEquals("两次密码不一致", toast())
        type(form, R.id.pwd_edit2, "pass1234")
        tap(form, R.id.login)
        assertEquals("请阅读并同意服务协议和隐私协议", toast())
        tap(form, R.id.agree_layout)
        tap(form, R.id.login)
        Jobs.waitUntil { token().isNotEmpty() }
        val user = server.userByPhone("13810000004")!!
        // The server keeps the password as typed and links the new user to the inviter's id
        // through the invite code.
        assertEquals("pass1234", user.get("password").asString)
        assertEquals(inviter.get("id").asInt, user.get("inviterId").asInt)
    }

    @Test
    fun resetForgottenPassword() {
        // The old password is never typed; the reset goes by phone and code only.
        server.createUser("13810000005", "old12345", "忘记")
        val login = loginScreen()
        tap(login, R.id.forget_pwd_text)
        val form = next<PhoneCodeActivity>(login)
        type(form, R.id.phone_edit, "13810000005")
        tap(form, R.id.code_time_text)
        Jobs.waitUntil { server.lastCode("13810000005") != null && toast() == "验证码已发送" }
        type(form, R.id.code_edit, server.lastCode("13810000005"))
        type(form, R.id.pwd_edit, "new12345")
        type(form, R.id.pwd_edit2, "new12345")
        tap(form, R.id.login)
        Jobs.waitUntil { token().isNotEmpty() }
        assertEquals("new12345", server.userByPhone("13810000005")!!.get("password").asString)
    }

    @Test
    fun qqAndWechatSignInCancelledAndPhonelessAccountBindsAPhone() {
        val login = loginScreen()
        tap(login, R.id.agree_layout)
        // Each sign-in button ends with a cancelled toast, and the login screen stays, as the
        // other button still being shown confirms.
        tap(login, R.id.qq_imgbtn)
        assertEquals("QQ登录已取消", toast())
        assertTrue(login.findViewById<android.view.View>(R.id.weixin_imgbtn).isShown)
        tap(login, R.id.weixin_imgbtn)
        assertEquals("微信登录已取消", toast())
        // Calls the login screen's own request with a fixed account and nickname, skipping the
        // sign-in SDK.
        login.requestQQLogin("qq-10000001", "QQ用户", "")
        // Waits on the class of the started Intent, since the bind screen opens only after the
        // server answers.
        Jobs.waitUntil { Jobs.started(login)?.component?.className == BindPhoneActivity::class.java.name }
        val bind = Robolectric.buildActivity(BindPhoneActivity::class.java).setup().get()
        type(bind, R.id.phone_edit, "13810000006")
        // Submitting a phone with no code is refused first.
        tap(bind, R.id.fabiao_text)
        assertEquals("验证码不能为空", toast())
        tap(bind, R.id.code_time_text)
        Jobs.waitUntil { server.lastCode("13810000006") != null && toast() == "验证码已发送" }
        type(bind, R.id.code_edit, server.lastCode("13810000006"))
        tap(bind, R.id.fabiao_text)
        Jobs.waitUntil { toast() == "绑定成功" }
        // The bound account keeps the nickname passed at sign-in.
        assertEquals("QQ用户", server.userByPhone("13810000006")!!.get("nickname").asString)
    }
}
