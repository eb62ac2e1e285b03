package meldeno.yd.test

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.EditText
import cn.beldarix.baseframe.base.App
import cn.beldarix.baseframe.util.FastClickUtil
import cn.beldarix.baseframe.util.getId
import cn.beldarix.baseframe.util.getToken
import cn.beldarix.baseframe.util.sharedPreferences
import com.google.gson.JsonObject
import android.support.v4.app.DialogFragment
import meldeno.yd.test.module.guide.SplashActivity
import meldeno.yd.test.module.guide.LoginRegisterActivity
import meldeno.yd.test.module.guide.PhoneCodeActivity
import org.robolectric.Robolectric
import rx.android.plugins.RxAndroidPlugins
import rx.android.plugins.RxAndroidSchedulersHook
import rx.functions.Action0
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/**
 * What the job tests share: the stand-in server (one for the test JVM, started before the app's first request),
 * a user logged in through the login screens, and waiting for the app's background work.
 */
object Jobs {
    val server: StubServer = StubServer.start().applyToSystemProperties()

    init {
        // The location stand-in's fix (without one the main screen asks again on every failure).
        mapOf("lat" to "39.915", "lng" to "116.404", "province" to "北京市", "city" to "北京市", "district" to "东城区",
            "street" to "长安街", "address" to "北京市东城区长安街", "describe" to "天安门附近")
            .forEach { (k, v) -> System.getProperty("location.$k") ?: System.setProperty("location.$k", v) }
        // An answer that reaches the main thread after its test has ended belongs to no screen: drop it (run in the
        // next test's set-up, before its Application exists, it failed that test).
        RxAndroidPlugins.getInstance().reset()
        RxAndroidPlugins.getInstance().registerSchedulersHook(object : RxAndroidSchedulersHook() {
            override fun onSchedule(action: Action0): Action0 {
                val app = RuntimeEnvironment.application
                return Action0 { if (RuntimeEnvironment.application === app) action.call() }
            }
        })
    }

    /**
     * A user the server knows (made on first use), logged in through the login screens: LoginRegisterActivity
     * (agreement ticked, 密码登录) → PhoneCodeActivity in password mode → phone and password → login.
     */
    fun login(phone: String = "13800000001", password: String = "abc12345"): JsonObject {
        val user = server.userByPhone(phone) ?: server.createUser(phone, password, "用户" + phone.takeLast(4))
        val login = Robolectric.buildActivity(LoginRegisterActivity::class.java).setup().get()
        tap(login.findViewById(R.id.agree_layout))
        tap(login.findViewById(R.id.pwd_login_text))
        val form = Robolectric.buildActivity(PhoneCodeActivity::class.java, started(login)).setup().get()
        form.findViewById<EditText>(R.id.phone_edit).setText(phone)
        form.findViewById<EditText>(R.id.pwd_edit).setText(password)
        tap(form.findViewById(R.id.login))
        val sp = RuntimeEnvironment.getApplication().sharedPreferences()
        waitUntil { sp.getToken().isNotEmpty() && sp.getId() == user.get("id").asInt }
        return user
    }

    /**
     * A click past the app's 500 ms double-tap guard (it keeps the last click's time statically), once [v] shows: a
     * person waits for a screen's loading cover to give way to its content. A disabled view takes no tap.
     */
    fun tap(v: View) {
        if (!v.isShown) runCatching { waitUntil(5000) { v.isShown } }
        check(v.isShown && v.isEnabled) { "a person can't reach $v" }
        FastClickUtil::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        v.performClick()
        FastClickUtil::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Waits for App.ossClient, which the app makes 5 s after its start (an upload before it fails). */
    fun waitOss() = waitUntil(15000) { try { App.ossClient; true } catch (e: UninitializedPropertyAccessException) { false } }

    /** Idles the main looper until [done] holds, giving RxJava's io threads time to answer (at most [timeoutMs]). */
    fun waitUntil(timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(20)
        }
    }

    /**
     * The program's start: the launcher SplashActivity (agreeing to the first-launch consent dialog when it shows),
     * its countdown, then the MainActivity it opens.
     */
    fun launch(): MainActivity {
        server
        // A new event bus: the login screens a test walked through first (finished on a phone, never destroyed here)
        // would still hear this launch's events.
        BetweenTests.renewEventBus()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The app's fast-click guard keeps the last click time statically across tests (each test's clock starts anew).
        FastClickUtil::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        splash.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()
            ?.view?.findViewById<View>(R.id.confirm_text)?.performClick()
        var next: Intent? = null
        waitUntil(30000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); next = started(splash); next != null }
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
    }

    /** The screen the activity started last, or null. */
    fun started(from: Activity): Intent? = shadowOf(from).nextStartedActivity

    /** Every text shown under [root], for asserting what a person sees. */
    fun texts(root: View): List<String> = if (root is android.view.ViewGroup)
        (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
    else if (root is TextView && root.isShown) listOf(root.text.toString()) else emptyList()
}
