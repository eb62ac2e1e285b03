package meldeno.yd.test.start

import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import cn.beldarix.baseframe.widget.xtablayout.XTabLayout
import meldeno.yd.test.Jobs
import meldeno.yd.test.MainActivity
import meldeno.yd.test.R
import com.google.gson.JsonObject
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the start-area tests share: clicks past the app's 500 ms fast-click guard, frames, tabs, direct server calls. */
object Start {
    fun click(v: View) = Jobs.tap(v)

    /** [root] and every view under it. */
    fun all(root: View): List<View> = listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    /** Lets layout frames run (views inside pagers and lists appear), then checks [done]. */
    fun settle(done: () -> Boolean) = Jobs.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    /** The activity's own bar and pager (the home and 影博 tabs hold views of the same ids). */
    fun tabs(main: MainActivity) = main.findViewById<ViewGroup>(R.id.root_layout).getChildAt(2) as XTabLayout

    fun tab(main: MainActivity, i: Int) {
        tabs(main).getTabAt(i)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun page(main: MainActivity) = (main.findViewById<ViewGroup>(R.id.root_layout).getChildAt(0) as ViewPager).currentItem

    /** The user's real-name record, sent as the real-name screen sends it and approved by the server's review. */
    fun realName(user: JsonObject) {
        val id = user.get("id").asInt
        val token = Jobs.server.loginToken(id)
        val phone = user.get("phone").asString
        post("user/send_code", token, "phone" to phone, "action" to "4")
        post("user/realNameUserSave", token, "realType" to "0", "realName" to "张三", "cardNo" to "110101199001011234",
            "realPhone" to phone, "code" to Jobs.server.lastCode(phone))
        Jobs.server.reviewLatestOf("realName", id, 1)
    }

    /** A request a person makes elsewhere (another screen, another user), sent straight to the stand-in server. */
    fun post(path: String, token: String, vararg form: Pair<String, String>): String {
        val body = FormBody.Builder().apply { form.forEach { add(it.first, it.second) } }.build()
        return OkHttpClient().newCall(Request.Builder().url(Jobs.server.baseUrl() + path).header("token_ywy", token).post(body).build())
            .execute().body()!!.string()
    }
}
