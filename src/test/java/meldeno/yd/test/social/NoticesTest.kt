/*
 * Checks how MainActivity routes push payloads and how the notice list deletes everything it
 * selects. A push is modelled as an intent to MainActivity that carries a JPushBean under the
 * action extra. Type 100 is sent at creation and types 10, 11 and 12 through newIntent, and each
 * started intent is matched to its target screen. Two notices of category 0 and one of category 1
 * are seeded for one user. The type-10 intent then opens a list showing only the category 1
 * notice. The type-100 intent opens the list where both category 0 notices are selected and
 * deleted through a confirm dialog.
 */
package meldeno.yd.test.social

import android.content.Intent
import android.support.v4.app.DialogFragment
import android.view.View
import cn.beldarix.baseframe.jpush.JPushBean
import meldeno.yd.test.Jobs
import meldeno.yd.test.MainActivity
import meldeno.yd.test.R
import meldeno.yd.test.module.activity.SysNotifyListActivity
import meldeno.yd.test.module.activity.YingpinZhushouActivity
import meldeno.yd.test.module.activity.ZhaopinZhushouActivity
import meldeno.yd.test.module.fragment.NotifyListFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NoticesTest {
    @Test
    fun pushesOpenTheirScreensAndNoticesAreReadAndDeleted() {
        val launched = Jobs.launch()
        val me = Social.user("13900140031", "用户0031")
        val n1 = Jobs.server.notice(me, 0, "审核通过", "您的认证已通过", 0, 0)["id"].asInt
        val n2 = Jobs.server.notice(me, 0, "系统维护", "今晚维护", 0, 0)["id"].asInt
        // Wraps any extras in an intent aimed at MainActivity, started from the launched activity,
        // which is the shape a tapped push delivers.
        val push = { extras: Intent -> Intent(launched, MainActivity::class.java).putExtras(extras) }
        val main = Robolectric.buildActivity(MainActivity::class.java, push(Intent().putExtra("action", JPushBean().apply { type = 100 })))
        val sys = Jobs.started(main.setup().get())!!
        // Type 100 must open the notice list with type extra 0; the -1 default makes a missing
        // extra fail this check.
        assertEquals(listOf(SysNotifyListActivity::class.java.name, 0), listOf(sys.component!!.className, sys.getIntExtra("type", -1)))
        // The started intents are kept in order, so opened[0] is the type-10 intent that is reused
        // below to build that list.
        val opened = listOf(10 to SysNotifyListActivity::class.java, 11 to ZhaopinZhushouActivity::class.java, 12 to YingpinZhushouActivity::class.java).map { (type, target) ->
            main.newIntent(push(Intent().putExtra("action", JPushBean().apply { this.type = type })))
            Jobs.started(main.get())!!.also { assertEquals(target.name, it.component!!.className) }
        }

        Jobs.login("13900140031")
        Jobs.server.notice(me, 1, "客服回复", "已为您退款", 0, 0)
        val assistant = Robolectric.buildActivity(SysNotifyListActivity::class.java, opened[0]).setup().get().window.decorView
        Jobs.waitUntil { Jobs.texts(assistant).containsAll(listOf("人工助手", "客服回复", "已为您退款")) }
        // The category 0 notice "系统维护" must not appear on the list opened by the type-10 intent.
        assertEquals(false, Jobs.texts(assistant).contains("系统维护"))
        val list = Robolectric.buildActivity(SysNotifyListActivity::class.java, sys).setup().get()
        val root = list.window.decorView
        Jobs.waitUntil { Jobs.texts(root).containsAll(listOf("审核通过", "您的认证已通过", "系统维护")) }
        Social.tap(root.findViewById(R.id.fabiao_text))
        Social.tap(root.findViewById(R.id.delete_text))
        // Pressing delete with nothing chosen only shows a toast; quanxuan_text then selects the
        // notices before the second delete.
        assertEquals("请至少选择一个", ShadowToast.getTextOfLatestToast())
        Social.tap(root.findViewById(R.id.quanxuan_text))
        Social.tap(root.findViewById(R.id.delete_text))
        val fragment = list.supportFragmentManager.fragments.filterIsInstance<NotifyListFragment>().single()
        // The confirm dialog lives in the list fragment's child manager, and single() fails when
        // none or more than one dialog is showing.
        val confirm = fragment.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        Social.tap(confirm.view!!.findViewById<View>(R.id.confirm_text))
        // Both seeded ids must be gone from the server's notice records before the list is checked
        // for the removed title.
        Jobs.waitUntil { Jobs.server.records("notice").none { it["id"].asInt == n1 || it["id"].asInt == n2 } }
        Jobs.waitUntil { !Jobs.texts(root).contains("审核通过") }
    }
}
