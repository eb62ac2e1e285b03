package meldeno.yd.test.member

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import meldeno.yd.test.Jobs
import meldeno.yd.test.R
import meldeno.yd.test.social.Social
import meldeno.yd.test.module.dialog.AppTipDialogFragment
import meldeno.yd.test.module.dialog.InputContentDialogFragment
import android.support.v4.app.FragmentManager
import android.widget.EditText
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import meldeno.yd.test.widget.LayoutTextWithEdit
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

/** Moving through the member, encyclopedia, promotion and search screens. */
object Members {
    fun tap(v: View) = Jobs.tap(v)

    fun tap(a: Activity, id: Int) = tap(a.findViewById<View>(id))

    /** Types into a form row (LayoutTextWithEdit) or a plain text view, as its input dialog writes it back. */
    fun type(a: Activity, id: Int, text: String) = a.findViewById<View>(id).let {
        (if (it is LayoutTextWithEdit) it.contentText else it as TextView).text = text
    }

    /** Picks the option [index] on the wheel picker the screen shows last and confirms it. */
    fun pick(vararg index: Int) {
        Jobs.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        views(root).filterIsInstance<NumberPicker>().forEachIndexed { i, p -> if (i < index.size) p.value = index[i] }
        tap(views(root).filterIsInstance<TextView>().first { it.text == "确定" })
    }

    fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /** Lays a list out so its rows exist as views. */
    fun rows(rv: RecyclerView): List<View> {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 20000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /** Taps the add cell of a photo row (LayoutPhotoSelect); the image picker hands back a PNG written for [name]. */
    fun photo(a: Activity, id: Int, name: String) {
        tap(rows(a.findViewById(id)).last())
        pickImage(a, name)
    }

    /** The image picker [a] opened last hands back a PNG written for [name]; its path. */
    fun pickImage(a: Activity, name: String): String {
        val intent = shadowOf(a).nextStartedActivityForResult
        val file = File(a.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "$name.png")
        file.parentFile!!.mkdirs()
        FileOutputStream(file).use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val items = arrayListOf(ImageItem().apply { path = file.absolutePath; this.name = file.name })
        shadowOf(a).receiveResult(intent.intent, ImagePicker.RESULT_CODE_ITEMS, Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items))
        return file.absolutePath
    }

    /** The screen [from] started last, created and shown. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> next(from: Activity): T {
        val intent = Jobs.started(from)
        assertNotNull("no screen started", intent)
        return Robolectric.buildActivity(Class.forName(intent!!.component!!.className) as Class<T>, intent).setup().get()
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** A file the app uploaded to the OSS stand-in. */
    fun uploaded(url: String) = url.startsWith(Jobs.server.ossBucketDomain()) &&
            Jobs.server.objectKeys().any { url.endsWith(it.substringAfter('/')) }

    /** Types [text] into the input dialog the screen opened last and confirms it. */
    fun input(fm: FragmentManager, text: String) {
        val d = fm.fragments.filterIsInstance<InputContentDialogFragment>().last()
        d.view!!.findViewById<EditText>(R.id.content_edit).setText(text)
        tap(d.view!!.findViewById<View>(R.id.btnSubmit))
    }

    /** Confirms the tip dialog shown last, once it shows. */
    fun confirm(fm: FragmentManager) {
        Jobs.waitUntil(20000) { fm.fragments.any { it is AppTipDialogFragment && it.view != null } }
        tap(fm.fragments.filterIsInstance<AppTipDialogFragment>().last().view!!.findViewById<View>(R.id.confirm_text))
    }

    fun user(phone: String): Int = Social.user(phone, "会员" + phone.takeLast(4))

    /** A request another person makes from their own phone, sent straight to the stand-in server. */
    fun post(phone: String, path: String, vararg form: Pair<String, Any>) {
        val body = FormBody.Builder().apply { form.forEach { add(it.first, it.second.toString()) } }.build()
        val r = OkHttpClient().newCall(Request.Builder().url(Jobs.server.baseUrl() + path)
                .header("token_ywy", Jobs.server.loginToken(user(phone))).post(body).build()).execute().body()!!.string()
        check(r.contains("\"code\":200")) { r }
    }
}
