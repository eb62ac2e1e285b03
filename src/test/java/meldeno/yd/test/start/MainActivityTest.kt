/*
 * Tests MainActivity's tab bar, double-back exit, publish gate, location upload, and the routing
 * of pushes, chat notes and ywy links. Tabs are switched with Start.tab and read back with
 * Start.page. Server traffic is checked against the list of call paths the server recorded.
 * Started screens are read with Jobs.started, and the final assertNull expects no further launch
 * to be waiting after all the checks.
 */
package meldeno.yd.test.start

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.support.v4.app.DialogFragment
import cn.beldarix.baseframe.base.TipDialogFragment
import cn.beldarix.baseframe.util.getCityLocation
import cn.beldarix.baseframe.util.getLatitude
import cn.beldarix.baseframe.util.getShimingStatus
import cn.beldarix.baseframe.util.sharedPreferences
import cn.jpush.android.api.JPushInterface
import meldeno.yd.test.Jobs
import meldeno.yd.test.MainActivity
import meldeno.yd.test.R
import meldeno.yd.test.module.activity.FaxianDetailActivity
import meldeno.yd.test.module.activity.ShimingxxActivity
import meldeno.yd.test.module.activity.ZhaopinZhushouActivity
import meldeno.yd.test.module.chat.ChatActivity
import meldeno.yd.test.module.guide.LoginRegisterActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun tabsSwitchReselectRefreshesUpgradeCheckedAndDoubleBackExits() {
        // Taken before launch so the later wait can stop 7000 ms after start, past the set-up that
        // runs 5 s after launch.
        val start = System.currentTimeMillis()
        val main = Jobs.launch()
        assertTrue(Jobs.texts(main.window.decorView).containsAll(listOf("首页", "影博", "发布", "又影", "我的")))
        for (i in listOf(1, 3, 4, 0)) {
            Start.tab(main, i)
            assertEquals(i, Start.page(main))
        }
        Jobs.waitUntil { Jobs.server.calls().contains("platform/bannerList") }
        // Counts the banner loads so far, because reselecting tab 0 must trigger at least one
        // more.
        val before = Jobs.server.calls().count { it == "platform/bannerList" }
        Start.tab(main, 0)
        Jobs.waitUntil { Jobs.server.calls().count { it == "platform/bannerList" } > before }
        assertTrue(Jobs.server.calls().contains("platform/getProtocol"))

        // The first back press only shows the exit toast and keeps the activity; the second press
        // finishes it.
        main.onBackPressed()
        assertEquals("再次点击退出" + main.getString(R.string.app_name), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)

        // The start's background set-up (OSS, X5, Umeng, share), run 5 s after it, files no crash report and shows no toast.
        Jobs.waitUntil { "setting/error" in Jobs.server.calls() || System.currentTimeMillis() > start + 7000 }
        assertFalse("setting/error" in Jobs.server.calls())
        // The latest toast is still the exit prompt, so the delayed set-up showed no toast after
        // it.
        assertEquals("再次点击退出" + main.getString(R.string.app_name), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun publishTabNeedsLoginThenRealNameElseLeadsToRealNameScreen() {
        var main = Jobs.launch()
        // Before login, tab 2 opens the login screen and the bar falls back to tab 0.
        Start.tab(main, 2)
        assertEquals(LoginRegisterActivity::class.java.name, Jobs.started(main)!!.component!!.className)
        assertEquals(0, Start.page(main))
        assertTrue(Start.tabs(main).getTabAt(0)!!.isSelected)

        val user = Jobs.login("13800090002")
        Start.tab(main, 2)
        // Logged in but not verified, tab 2 shows a tip dialog whose confirm leads to
        // ShimingxxActivity, and the bar again stays on tab 0.
        val dialog = main.supportFragmentManager.fragments.filterIsInstance<TipDialogFragment>().single()
        Start.click(dialog.view!!.findViewById(R.id.confirm_text))
        assertEquals(ShimingxxActivity::class.java.name, Jobs.started(main)!!.component!!.className)
        assertEquals(0, Start.page(main))
        assertTrue(Start.tabs(main).getTabAt(0)!!.isSelected)

        Start.realName(user)
        // After realName, a fresh MainActivity is built and awaited until its stored status reads
        // true; only then does tab 2 open with no dialog.
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Jobs.waitUntil { main.sharedPreferences().getShimingStatus() }
        Start.tab(main, 2)
        assertEquals(2, Start.page(main))
        assertTrue(main.supportFragmentManager.fragments.none { it is DialogFragment })
    }

    @Test
    fun locationFixIsSavedAndUploadedWhileLoggedIn() {
        // Login happens before launch, so the location fix taken at start is uploaded for this
        // user. The server stores coordinates with six decimals, so 39.915 is read back as
        // "39.915000".
        val id = Jobs.login("13800090003").get("id").asInt
        val main = Jobs.launch()
        Jobs.waitUntil { Jobs.server.record("user", id).get("lat")?.asString == "39.915000" }
        val me = Jobs.server.record("user", id)
        assertEquals(listOf("116.404000", "北京市"), listOf(me.get("lon").asString, me.get("localCity").asString))
        // Locally the latitude is kept as a double and compared within 1e-9.
        assertEquals(39.915, main.sharedPreferences().getLatitude(), 1e-9)
        assertEquals("北京市", main.sharedPreferences().getCityLocation())
    }

    @Test
    fun tappedPushesChatNotesAndYwyLinksOpenTheScreensTheyName() {
        val app = Jobs.launch().application
        // A tapped JPush notification: its broadcast, which the manifest routes to the app's receiver.
        val push = { extras: String ->
            app.sendBroadcast(Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.packageName).putExtra(JPushInterface.EXTRA_EXTRA, extras))
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity.also { assertEquals(MainActivity::class.java.name, it.component!!.className) }
        }
        // The payload's type "11" reaches the activity at creation, and the activity then starts
        // ZhaopinZhushouActivity.
        val controller = Robolectric.buildActivity(MainActivity::class.java, push("{\"type\":\"11\"}")).setup()
        val main = controller.get()
        assertEquals(ZhaopinZhushouActivity::class.java.name, Jobs.started(main)!!.component!!.className)
        controller.newIntent(push("{\"type\":100}"))
        // Type 100, sent as a number rather than a string, opens the system helper list titled
        // "系统助手" with type 0.
        Jobs.started(main)!!.let { assertEquals(listOf("系统助手", 0), listOf(it.getStringExtra("title"), it.getIntExtra("type", -1))) }
        // A chat note arrives as actionmessage and actionmessagetype extras, and the conversation
        // id "2001" is passed on to ChatActivity unchanged.
        controller.newIntent(Intent().putExtra("actionmessage", "2001").putExtra("actionmessagetype", "TXT"))
        Jobs.started(main)!!.let { assertEquals(listOf(ChatActivity::class.java.name, "2001"), listOf(it.component!!.className, it.getStringExtra("conversationId"))) }
        // A shared link, as a browser opens it: the manifest's ywy filter picks MainActivity.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("ywy://open?id=42&type=0")).addCategory(Intent.CATEGORY_BROWSABLE)
        assertEquals(MainActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        // The link's id=42 query value becomes the int objectId extra of FaxianDetailActivity.
        controller.newIntent(link)
        Jobs.started(main)!!.let { assertEquals(listOf(FaxianDetailActivity::class.java.name, 42), listOf(it.component!!.className, it.getIntExtra("objectId", 0))) }
        assertNull(Jobs.started(main))
    }
}
