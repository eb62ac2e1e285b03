package meldeno.yd.test.start

import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import cn.beldarix.baseframe.util.FastClickUtil
import cn.beldarix.baseframe.widget.xtablayout.XTabLayout
import meldeno.yd.test.Jobs
import meldeno.yd.test.MainActivity
import meldeno.yd.test.R
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the start-area tests share: clicks past the app's 500 ms fast-click guard, frames, tabs, direct server calls. */
object Start {
    private val lastClick = FastClickUtil::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }

    fun click(v: View) {
        lastClick.setLong(null, 0L)
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lets layout frames run (views inside pagers and lists appear), then checks [done]. */
    fun settle(done: () -> Boolean) = Jobs.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    /** The activity's own bar and pager (the home and 影博 tabs hold views of the same ids). */
    fun tabs(main: MainActivity) = main.findViewById<ViewGroup>(R.id.root_layout).getChildAt(2) as XTabLayout

    fun tab(main: MainActivity, i: Int) {
        tabs(main).getTabAt(i)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun page(main: MainActivity) = (main.findViewById<ViewGroup>(R.id.root_layout).getChildAt(0) as ViewPager).currentItem

    /** A request a person makes elsewhere (another screen, another user), sent straight to the stand-in server. */
    fun post(path: String, token: String, vararg form: Pair<String, String>): String {
        val body = FormBody.Builder().apply { form.forEach { add(it.first, it.second) } }.build()
        return OkHttpClient().newCall(Request.Builder().url(Jobs.server.baseUrl() + path).header("token_ywy", token).post(body).build())
            .execute().body()!!.string()
    }
}
