package meldeno.yd.test.recruitment

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import cn.beldarix.baseframe.base.TipDialogFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lzy.imagepicker.bean.ImageItem
import meldeno.yd.test.Jobs
import meldeno.yd.test.MainActivity
import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutTextWithEdit
import cn.beldarix.baseframe.widget.xtablayout.XTabLayout
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** Steps the recruitment tests share: taps past the app's 500 ms double-tap guard, rows, pickers, a picked photo, other people's requests. */
object Steps {
    fun tap(v: View) = Jobs.tap(v)

    /** Lets layout frames run (rows inside pagers and lists appear) until [done] holds. */
    fun settle(done: () -> Boolean) = Jobs.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    /** The main screen's bottom tab [i] (the home and 影博 tabs hold tab bars of the same id). */
    fun tab(main: MainActivity, i: Int) {
        (main.findViewById<ViewGroup>(R.id.root_layout).getChildAt(2) as XTabLayout).getTabAt(i)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun find(v: View, p: (View) -> Boolean): View? = if (p(v)) v else if (v is ViewGroup)
        (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it), p) }.firstOrNull() else null

    fun shown(root: View, text: String): View? = find(root) { it is TextView && it.isShown && it.text.toString() == text }

    /** Taps the list row that shows [text]. */
    fun tapRow(root: View, text: String) {
        var v = shown(root, text)!!
        while (v.parent !is RecyclerView) v = v.parent as View
        tap(v)
    }

    /** Types [text] into a form row as its input dialog would leave it. */
    fun fill(root: View, id: Int, text: String) {
        root.findViewById<LayoutTextWithEdit>(id).getContentText().text = text
    }

    /** Taps a form row and confirms the picker it opens, at its preselected option or with its first wheel turned to [first]. */
    fun pick(row: View, first: Int? = null) {
        val before = ShadowDialog.getLatestDialog()
        tap(row)
        Jobs.waitUntil { ShadowDialog.getLatestDialog().let { it != null && it !== before && it.isShowing } }
        val d: Dialog = ShadowDialog.getLatestDialog()
        if (first != null) (find(d.window!!.decorView) { it is NumberPicker } as NumberPicker).value = first
        tap(find(d.window!!.decorView) { it is TextView && it.text.toString() == "确定" }!!)
    }

    /** Confirms the app's tip dialog shown last over [a]; returns its message. */
    fun confirm(a: FragmentActivity): String {
        val d = a.supportFragmentManager.fragments.filterIsInstance<TipDialogFragment>().last().view!!
        val message = d.findViewById<TextView>(R.id.content_text).text.toString()
        tap(d.findViewById(R.id.confirm_text))
        return message
    }

    /** The screen [a] started last (earlier ones passed over). */
    fun started(a: Activity): Intent = generateSequence { shadowOf(a).nextStartedActivity }.last()

    /** Taps the add cell of a photo grid and answers the image picker it opens with one small PNG. */
    fun pickPhoto(a: Activity, grid: RecyclerView) {
        settle { grid.childCount > 0 }
        tap(grid.getChildAt(grid.childCount - 1))
        shadowOf(a).receiveResult(started(a), 1004, photo())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A small PNG handed back as the image picker returns it (result 1004). */
    private fun photo(): Intent {
        val f = File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "p${System.nanoTime()}.png")
        f.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val item = ImageItem().apply { path = f.path; name = f.name; mimeType = "image/png"; size = f.length() }
        return Intent().putExtra("extra_result_items", arrayListOf(item))
    }


    /** A request a person makes elsewhere (another user, another phone), sent straight to the stand-in server; its data. */
    fun post(userId: Int, path: String, vararg form: Pair<String, Any>): JsonObject {
        val body = FormBody.Builder().apply { form.forEach { add(it.first, it.second.toString()) } }.build()
        val answer = OkHttpClient().newCall(Request.Builder().url(Jobs.server.baseUrl() + path)
            .header("token_ywy", Jobs.server.loginToken(userId)).post(body).build()).execute().body()!!.string()
        return JsonParser().parse(answer).asJsonObject.also { check(it.get("code").asInt == 200) { answer } }
    }

    /** A server user (made on first use) whose real-name record the server has approved. */
    fun realNamed(phone: String): Int {
        val id = (Jobs.server.userByPhone(phone) ?: Jobs.server.createUser(phone, "abc12345", "用户" + phone.takeLast(4))).get("id").asInt
        post(id, "user/send_code", "phone" to phone, "action" to 4)
        post(id, "user/realNameUserSave", "realType" to 0, "realName" to "张三丰", "cardNo" to "11010519491231002X",
            "cardJust" to Jobs.server.ossBucketDomain() + "img/card", "cardBack" to "", "realPhone" to phone, "code" to Jobs.server.lastCode(phone))
        Jobs.server.reviewLatestOf("realName", id, 1)
        return id
    }

    /** A month of VIP bought and paid for (only test code can mark an order paid). */
    fun vip(userId: Int) {
        post(userId, "payment/recharge_vip", "pay" to 0, "vipId" to 1)
        Jobs.server.markPaid(Jobs.server.orders().last { it.get("userId").asInt == userId }.get("orderNo").asString)
    }

    /** A role post (type 0) another user has published. */
    fun rolePost(userId: Int, drama: String, place: String = "北京市"): Int {
        post(userId, "recruit/add", "type" to 0, "photo" to Jobs.server.ossBucketDomain() + "img/p.png", "companyName" to "星河影业",
            "dramaName" to drama, "director" to "王导", "mainPerformer" to "李主演", "movieTypeId" to 12, "ageTypeId" to 23, "playRole" to "女二",
            "startingUpTimeStr" to "2030-01-02", "advanceGroupTimeStr" to "2030-01-01", "cycle" to "30天", "salary" to "500元/天",
            "sceneNum" to 12, "endTimeStr" to "2029-12-30", "isTravellingExpenses" to 1, "choiceRoleTeam" to "团队",
            "choiceRoleDirector" to "张选角", "choiceRoleDirectorPhone" to "13900000000", "choiceRoleDirectorWx" to "zhangxj",
            "choiceRoleDirectorEmal" to "xj@example.com", "choiceRoleDeputyDirector" to "赵副导", "choiceRoleDeputyDirectorPhone" to "13900000001",
            "choiceRoleDeputyDirectorWx" to "zhaofd", "takeAddress" to place, "auditioningAddress" to "一号棚", "content" to "形象好")
        return Jobs.server.records("recruit").last { it.get("dramaName").asString == drama }.get("id").asInt
    }
}
