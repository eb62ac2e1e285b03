package meldeno.yd.test.start

import android.os.Looper
import android.support.v4.app.DialogFragment
import android.view.View
import android.widget.TextView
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
        shadowOf(Looper.getMainLooper()).idle()
        return s
    }

    private fun consent(s: SplashActivity) = s.supportFragmentManager.fragments.filterIsInstance<FirstAppTipDialogFragment>().firstOrNull()

    @Test
    fun vipSkipsStraightToMain() {
        val user = Jobs.login("13800090001")
        val id = user.get("id").asInt
        Start.post("payment/recharge_vip", Jobs.server.loginToken(id), "pay" to "0", "vipId" to "1")
        Jobs.server.markPaid(Jobs.server.orders().last { it.get("userId").asInt == id }.get("orderNo").asString)
        val main = Jobs.launch()
        Start.tab(main, 4)
        Jobs.waitUntil { getVipStatus(RuntimeEnvironment.getApplication().sharedPreferences()) == 1 }

        val s = splash()
        assertNull(s.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull())
        val skip = s.findViewById<TextView>(R.id.tiaoguo)
        assertEquals("跳过 | 3S", skip.text.toString())
        Start.click(skip)
        assertEquals(MainActivity::class.java.name, Jobs.started(s)!!.component!!.className)
        assertNull(Jobs.started(s))
    }
}
