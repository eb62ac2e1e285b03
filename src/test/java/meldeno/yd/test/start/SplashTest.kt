/*
 * Exercises SplashActivity in three runs. A VIP user gets no dialog, and the skip label goes
 * straight to MainActivity. A first run shows a consent dialog whose cancel finishes without
 * starting anything, a later run skips it, and a non-VIP skip opens the VIP page over the main
 * screen. A splash image stored by an earlier launch is shown and opens WebViewActivity even when
 * the refresh request fails. splash() builds the activity and drains the main looper, and
 * consent() finds the dialog if one is showing.
 */
package meldeno.yd.test.start

import android.os.Looper
import android.support.v4.app.DialogFragment
import android.view.View
import android.widget.TextView
import cn.beldarix.baseframe.util.getSplashUrl
import cn.beldarix.baseframe.util.getVipStatus
import cn.beldarix.baseframe.util.sharedPreferences
import meldeno.yd.test.Jobs
import meldeno.yd.test.MainActivity
import meldeno.yd.test.R
import meldeno.yd.test.base.WebViewActivity
import meldeno.yd.test.module.activity.VipInfoActivity
import meldeno.yd.test.module.dialog.FirstAppTipDialogFragment
import meldeno.yd.test.module.guide.SplashActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private fun splash(): SplashActivity {
        Jobs.server
        val s = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Drains queued main-looper work, so anything the activity posts during creation, such as
        // the consent dialog, is in place before the test looks.
        shadowOf(Looper.getMainLooper()).idle()
        return s
    }

    /**
     * Null when no consent dialog is showing; callers use this both to tap the dialog and to
     * assert it is absent.
     */
    private fun consent(s: SplashActivity) = s.supportFragmentManager.fragments.filterIsInstance<FirstAppTipDialogFragment>().firstOrNull()

    @Test
    fun vipSkipsStraightToMain() {
        val user = Jobs.login("13800090001")
        val id = user.get("id").asInt
        // Buys VIP plan 1 directly on the server and marks that user's latest order paid, so the
        // app learns of it only through its own profile request.
        Start.post("payment/recharge_vip", Jobs.server.loginToken(id), "pay" to "0", "vipId" to "1")
        Jobs.server.markPaid(Jobs.server.orders().last { it.get("userId").asInt == id }.get("orderNo").asString)
        val main = Jobs.launch()
        Start.tab(main, 4)
        // Opening tab 4 loads the profile, and the wait ends once the stored VIP flag reads 1,
        // which is the state the next splash run starts from.
        Jobs.waitUntil { getVipStatus(RuntimeEnvironment.getApplication().sharedPreferences()) == 1 }

        val s = splash()
        // No DialogFragment of any kind is present, so this user never sees the consent dialog.
        assertNull(s.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull())
        val skip = s.findViewById<TextView>(R.id.tiaoguo)
        assertEquals("跳过 | 3S", skip.text.toString())
        Start.click(skip)
        assertEquals(MainActivity::class.java.name, Jobs.started(s)!!.component!!.className)
        // A second null read shows the click started only one screen.
        assertNull(Jobs.started(s))
    }

    @Test
    fun consentCancelLeavesAgreeingOnceSkipsItAndNonVipSkipLeadsToVipPage() {
        val first = splash()
        Start.click(consent(first)!!.view!!.findViewById(R.id.cancel_text))
        // Cancelling consent finishes the splash and starts nothing.
        assertTrue(first.isFinishing)
        assertNull(Jobs.started(first))

        Jobs.login("13800090004")
        Jobs.launch()
        val s = splash()
        assertNull(consent(s))
        val skip = s.findViewById<TextView>(R.id.tiaoguo)
        // A non-VIP user gets a different skip label from the VIP case.
        assertEquals("会员可跳过 | 3S", skip.text.toString())
        Start.click(skip)
        // Robolectric hands the started screens back newest first: the VIP page opens over the main screen.
        assertEquals(VipInfoActivity::class.java.name, Jobs.started(s)!!.component!!.className)
        assertEquals(MainActivity::class.java.name, Jobs.started(s)!!.component!!.className)
    }

    @Test
    fun nextLaunchShowsTheCachedSplashWhoseTapOpensItsPage() {
        Jobs.launch()
        Jobs.waitUntil { getSplashUrl(RuntimeEnvironment.getApplication().sharedPreferences()).isNotEmpty() }
        // Counting get_flash calls before the failure lets the wait below tell when the new splash
        // has made its own request.
        val before = Jobs.server.calls().count { it == "platform/get_flash" }
        Jobs.server.failNext("platform/get_flash", 500, "服务器维护中")
        val s = splash()
        Jobs.waitUntil { Jobs.server.calls().count { it == "platform/get_flash" } > before }
        val ad = s.findViewById<View>(R.id.splash_img)
        assertTrue(ad.isShown && ad.hasOnClickListeners())
        Start.click(ad)
        val web = Jobs.started(s)!!
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertEquals("https://www.example.com/ad", web.getStringExtra("url"))
        // Tapping the image also finishes the splash.
        assertTrue(s.isFinishing)
    }
}
