package meldeno.yd.test.certification

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.view.View
import android.widget.TextView
import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.widget.imagepick.MyImageGridActivity
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import meldeno.yd.test.Jobs
import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutTextWithEdit
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

/** What the certification tests share: typing into a form row, picking a photo as the picker returns it, waiting for OSS. */
object Certs {
    const val ID_NO = "11010519491231002X"

    fun type(a: Activity, id: Int, text: String) {
        a.findViewById<LayoutTextWithEdit>(id).contentText.text = text
    }

    fun text(a: Activity, id: Int): String = a.findViewById<View>(id).let {
        if (it is LayoutTextWithEdit) it.contentText.text.toString() else (it as TextView).text.toString()
    }

    fun click(a: Activity, id: Int) {
        Jobs.waitUntil { true }
        Jobs.tap(a.findViewById(id))
    }

    fun clickToast(a: Activity, id: Int, toast: String) {
        click(a, id)
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
    }

    /** Taps the photo view; the screen opens the picker, which hands back a PNG written into the app's Pictures dir. */
    fun pickPhoto(a: Activity, id: Int, name: String) {
        click(a, id)
        val intent = shadowOf(a).nextStartedActivityForResult
        assertEquals(MyImageGridActivity::class.java.name, intent.intent.component!!.className)
        val file = File(a.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "$name.png")
        file.parentFile!!.mkdirs()
        FileOutputStream(file).use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val items = arrayListOf(ImageItem().apply { path = file.absolutePath; this.name = file.name })
        shadowOf(a).receiveResult(intent.intent, ImagePicker.RESULT_CODE_ITEMS, Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items))
    }

    /** Asks the server for an SMS code through the screen's button and types it in. */
    fun smsCode(a: Activity, phone: String) {
        val before = Jobs.server.lastCode(phone)
        click(a, R.id.code_time_text)
        Jobs.waitUntil { Jobs.server.lastCode(phone).let { it != null && it != before } && ShadowToast.getTextOfLatestToast() == "验证码已发送" }
        type(a, R.id.yanzhengma, Jobs.server.lastCode(phone))
    }

    inline fun <reified T> dialog(a: android.support.v4.app.FragmentActivity): T? =
        a.supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    /** Taps a view of a shown dialog fragment. */
    fun tap(d: BaseDialogFragment, id: Int) {
        Jobs.tap(d.view!!.findViewById(id))
    }

    /** A real-name record sent through the app's own API (as the forms send it), approved by the server's review unless [approve] is false. */
    fun realNamed(phone: String, type: Int, approve: Boolean = true, name: String = "张三丰"): Int {
        val me = Jobs.login(phone).get("id").asInt
        HttpClient.create().sendCode(phone, 4).toBlocking().first()
        HttpClient.create().addShiming(type, name, ID_NO, Jobs.server.ossBucketDomain() + "img/card", "", phone,
            Jobs.server.lastCode(phone)).toBlocking().first()
        if (approve) Jobs.server.reviewLatestOf("realName", me, 1)
        return me
    }
}
