/*
 * Submits the feedback screen in its two modes, a report against an item and plain feedback, each
 * with one picked image. submit() drives the shared path: an empty submit must toast the mode's
 * prompt, then text is typed and the first photo cell opens MyImageGridActivity for a result. A
 * real PNG is written and returned as the picked item, and the final submit must finish the
 * screen. The report test then checks the stored report record and its uploaded image; the
 * feedback test checks that exactly one object was added to storage.
 */
package meldeno.yd.test.vip

import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import cn.beldarix.baseframe.widget.imagepick.MyImageGridActivity
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import meldeno.yd.test.Jobs
import meldeno.yd.test.R
import meldeno.yd.test.account.Screens.tap
import meldeno.yd.test.account.Screens.toast
import meldeno.yd.test.account.Screens.type
import meldeno.yd.test.certification.Certs
import meldeno.yd.test.module.activity.YijianFankuiActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    private val server = Jobs.server

    /** Types the text, adds a screenshot through the picker the add cell opens, and submits once OSS is ready. */
    private fun submit(form: YijianFankuiActivity, text: String, emptyToast: String) {
        tap(form, R.id.fabiao_text)
        // The empty-text prompt differs by mode, so each test passes its own.
        assertEquals(emptyToast, toast())
        type(form, R.id.yijian_edit, text)
        // Child 0 of the photo list is the add cell while nothing is picked.
        tap(form.findViewById<RecyclerView>(R.id.layout_photo_select).getChildAt(0))
        val picker = shadowOf(form).nextStartedActivityForResult
        assertEquals(MyImageGridActivity::class.java.name, picker.intent.component!!.className)
        // Writes a real 8×8 PNG so the upload has a readable file; the parent directory is created
        // first because it may not exist yet.
        val file = File(form.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "shot.png").apply { parentFile!!.mkdirs() }
        FileOutputStream(file).use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Returning RESULT_CODE_ITEMS with the item list in EXTRA_RESULT_ITEMS is how the screen
        // receives the picked image.
        shadowOf(form).receiveResult(picker.intent, ImagePicker.RESULT_CODE_ITEMS,
            Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, arrayListOf(ImageItem().apply { path = file.absolutePath; name = file.name })))
        // The counter reads picked over maximum, here 1 of 4.
        assertEquals("1/4", form.findViewById<TextView>(R.id.photo_num_tip_text).text.toString())
        Jobs.waitOss()
        tap(form, R.id.fabiao_text)
        // Allows up to 15 s, because the submit includes the image upload before the screen
        // finishes.
        Jobs.waitUntil(15000) { form.isFinishing }
    }

    @Test
    fun reportAPostWithAScreenshot() {
        Jobs.login("13716000301")
        Jobs.launch()
        val form = Robolectric.buildActivity(YijianFankuiActivity::class.java, Intent().putExtra("isjubao", true)
            .putExtra("objectId", 4321).putExtra("type", YijianFankuiActivity.TYPE_ZIXUN)).setup().get()
        assertEquals("举报", form.findViewById<TextView>(R.id.biaoti_text).text.toString())
        submit(form, "虚假招聘信息", "请简单描述你的举报理由")
        assertEquals("举报成功", toast())
        val me = server.userByPhone("13716000301")!!.get("id").asInt
        val report = server.records("report").single { it.get("userId").asInt == me }
        // TYPE_ZIXUN is stored on the server as type 1.
        assertEquals(1, report.get("type").asInt)
        assertEquals(4321, report.get("reportedId").asInt)
        assertEquals("虚假招聘信息", report.get("reason").asString)
        val pic = report.get("pics").asString
        // The picture URL must start with the bucket domain, and with the endpoint prefix removed
        // it must give a key the server holds; the URL itself is the assertion's message.
        assertTrue(pic, pic.startsWith(server.ossBucketDomain()) && server.`object`(pic.removePrefix(server.ossEndpoint())) != null)
    }

    @Test
    fun sendFeedbackWithAScreenshot() {
        Jobs.login("13716000302")
        Jobs.launch()
        // Counting stored objects before submitting lets the end check that exactly one upload
        // happened.
        val before = server.objectKeys().size
        val form = Robolectric.buildActivity(YijianFankuiActivity::class.java).setup().get()
        assertEquals("意见反馈", form.findViewById<TextView>(R.id.biaoti_text).text.toString())
        submit(form, "希望增加夜间模式", "请简单描述你的建议与反馈")
        assertEquals("反馈成功", toast())
        assertEquals(before + 1, server.objectKeys().size)
    }
}
