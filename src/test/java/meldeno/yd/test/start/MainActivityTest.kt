package meldeno.yd.test.start

import android.content.Intent
import android.net.Uri
import android.support.v4.app.DialogFragment
import cn.beldarix.baseframe.base.TipDialogFragment
import cn.beldarix.baseframe.jpush.JPushBean
import cn.beldarix.baseframe.util.getCityLocation
import cn.beldarix.baseframe.util.getLatitude
import cn.beldarix.baseframe.util.getShimingStatus
import cn.beldarix.baseframe.util.sharedPreferences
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun tabsSwitchReselectRefreshesUpgradeCheckedAndDoubleBackExits() {
        val main = Jobs.launch()
        for (i in listOf(1, 3, 4, 0)) {
            Start.tab(main, i)
            assertEquals(i, Start.page(main))
        }
        Jobs.waitUntil { Jobs.server.calls().contains("platform/bannerList") }
        val before = Jobs.server.calls().count { it == "platform/bannerList" }
        Start.tab(main, 0)
        Jobs.waitUntil { Jobs.server.calls().count { it == "platform/bannerList" } > before }
        assertTrue(Jobs.server.calls().contains("platform/getProtocol"))

        main.onBackPressed()
        assertEquals("再次点击退出" + main.getString(R.string.app_name), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
