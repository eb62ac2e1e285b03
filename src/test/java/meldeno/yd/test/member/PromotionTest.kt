/*
 * Drives the promotion form inside KindMoreTuigListFragment for a logged-in user. It starts with
 * an empty submit and then fills every field. After that it goes through the payment dialog and
 * checks the popularize record and its order on the server. The local helpers v and type reach the
 * fragment's own views through f.view, while Members does the tapping, picking and photo
 * attaching. Uploads are awaited before the final submit, and the payment dialog has to exist
 * before its button is tapped.
 */
package meldeno.yd.test.member

import android.support.v4.app.Fragment
import android.view.View
import meldeno.yd.test.Jobs
import meldeno.yd.test.R
import meldeno.yd.test.certification.Certs
import meldeno.yd.test.member.Members.pick
import meldeno.yd.test.member.Members.tap
import meldeno.yd.test.module.activity.KindMoreListActivity
import meldeno.yd.test.module.dialog.ZhifuDialogFragment
import meldeno.yd.test.module.fragment.KindMoreTuigListFragment
import meldeno.yd.test.widget.LayoutTextWithEdit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class PromotionTest {
    @Test
    fun promotionIsFilledUploadedAndOrderedButStaysUnpaid() {
        // This user id picks out this user's own record among all popularize records at the end.
        val me = Jobs.login("13900150041").get("id").asInt
        val a = Robolectric.buildActivity(KindMoreListActivity::class.java, android.content.Intent().putExtra("title", "影文艺推广")).setup().get()
        val f = a.supportFragmentManager.fragments.filterIsInstance<KindMoreTuigListFragment>().single()
        fun v(id: Int) = f.view!!.findViewById<View>(id)
        fun type(id: Int, text: String) = (v(id) as LayoutTextWithEdit).contentText.setText(text)
        // A submit with nothing filled must stop at the first check, which is the logo.
        tap(a, R.id.fabiao_text)
        assertEquals("请上传logo", Members.toast())
        tap(v(R.id.tuiguangfangshi))
        pick(1)
        Members.photo(a, R.id.layout_photo_select_logo, "logo")
        type(R.id.mingcheng, "山河影业")
        (v(R.id.xuqiu_edit) as android.widget.TextView).text = "影视制作"
        Members.photo(a, R.id.layout_photo_select_photo_vod, "poster")
        type(R.id.wangzhilianjie, "http://example.com")
        // 全国 stands before the 34 provinces, so the last one, 澳门特别行政区, is option 34.
        tap(v(R.id.xuanzediqu))
        pick(34, 0)
        assertEquals("澳门", (v(R.id.xuanzediqu) as LayoutTextWithEdit).contentText.text.toString())
        // The region is picked a second time, starting from option 0 in three columns, and only
        // the first pick is checked on screen.
        tap(v(R.id.xuanzediqu))
        pick(0, 0, 0)
        tap(v(R.id.xuanzexingbie))
        pick(1)
        tap(v(R.id.xuanzenianling))
        pick(2)
        tap(v(R.id.xuanzetoufangquyu))
        pick(0)
        tap(v(R.id.toufangriqi))
        // Both date pickers are taken with no index, and the record below must then hold today's
        // date for start and end.
        pick()
        pick()
        // Uploads are awaited first so that entityLogo and entityPhoto can be checked as uploaded
        // files.
        Jobs.waitOss()
        tap(a, R.id.fabiao_text)
        Jobs.waitUntil { f.childFragmentManager.fragments.any { it is ZhifuDialogFragment } }
        Certs.tap(f.childFragmentManager.fragments.filterIsInstance<ZhifuDialogFragment>().single(), R.id.delete_text)
        // The run ends at the toast about the missing payment app, which is why the order checked
        // below has to be unpaid.
        Jobs.waitUntil(20000) { Members.toast() == "需要安装支付宝应用" }
        val p = Jobs.server.records("popularize").last { it.get("userId").asInt == me }
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        // Values pair with the keys below by position. For example, ageMin must read "18" and
        // status "-1", and both date strings must equal today.
        assertEquals(listOf("0", "1", "山河影业", "影视制作", "http://example.com", "18", "23", today, today, "-1"),
                listOf("pay", "type", "entityName", "entityDescription", "entityUrl", "ageMin", "ageMax", "startTimeStr", "endTimeStr", "status").map { p.get(it).asString })
        assertTrue(Members.uploaded(p.get("entityLogo").asString) && Members.uploaded(p.get("entityPhoto").asString))
        // Exactly one popularize order may point at the record, because single fails when there
        // are none or several.
        assertEquals(false, Jobs.server.orders().single { it.get("what").asString == "popularize" && it.get("targetId").asInt == p.get("id").asInt }.get("paid").asBoolean)
    }
}
