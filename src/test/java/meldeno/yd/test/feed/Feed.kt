package meldeno.yd.test.feed

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.support.v4.app.Fragment
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import meldeno.yd.test.Jobs
import meldeno.yd.test.MainActivity
import meldeno.yd.test.R
import meldeno.yd.test.module.dialog.InputContentDialogFragment
import meldeno.yd.test.module.fragment.CommentListFragment
import meldeno.yd.test.module.fragment.FaxianListFragment
import meldeno.yd.test.module.fragment.FaxianTabFragment
import meldeno.yd.test.module.fragment.DouyingTabFragment
import meldeno.yd.test.module.chat.VideoPlayFragment
import com.google.gson.JsonObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Feed test support: posts made by other users straight on the server, and the 影博 tab's recommended list. */
object Feed {
    /** A location fix for the location stand-in (without one MainActivity keeps asking again on the paused looper). */
    fun locate() {
        for ((k, v) in listOf("lat" to "39.908", "lng" to "116.397", "province" to "北京市", "city" to "北京市", "district" to "东城区", "address" to "北京市东城区", "street" to "东长安街", "describe" to "在天安门附近"))
            System.setProperty("location.$k", v)
    }

    /** Deletes the videos these tests posted: the shared server would otherwise start them playing in every later test's main screen. */
    fun dropVideos() = Jobs.server.records("information").filter { it.get("type")?.takeIf { t -> !t.isJsonNull }?.asInt == 1 }.forEach {
        val phone = Jobs.server.record("user", it.get("userId").asInt).get("phone").asString
        if (phone.startsWith("1381300")) call(phone, "information/del", "informationId" to it.get("id").asInt)
    }

    /** A form request to [path] as the user of [phone] (created if new); returns that user. */
    fun call(phone: String, path: String, vararg fields: Pair<String, Any>): JsonObject {
        val user = Jobs.server.userByPhone(phone) ?: Jobs.server.createUser(phone, "abc12345", "作者" + phone.takeLast(4))
        val c = URL(Jobs.server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("token_ywy", Jobs.server.loginToken(user.get("id").asInt))
        c.outputStream.write(fields.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second.toString(), "UTF-8") }.toByteArray())
        check(c.inputStream.readBytes().toString(Charsets.UTF_8).contains("200"))
        return user
    }

    /** A post by the user of [phone] through information/add; returns its id. */
    fun add(phone: String, vararg fields: Pair<String, Any>): Int {
        call(phone, "information/add", *fields)
        return Jobs.server.records("information").last().get("id").asInt
    }

    fun tab(main: MainActivity): FaxianTabFragment {
        main.findViewById<ViewPager>(R.id.viewpager).setCurrentItem(1, false)
        val tab = main.supportFragmentManager.fragments.filterIsInstance<FaxianTabFragment>().first()
        tab.userVisibleHint = true
        Jobs.waitUntil { tab.view?.findViewById<ViewPager>(R.id.viewpager)?.adapter != null }
        return tab
    }

    /** The recommended list of the 影博 tab, once its first page is shown. */
    fun recommended(main: MainActivity): FaxianListFragment {
        val list = tab(main).childFragmentManager.fragments.filterIsInstance<FaxianListFragment>()[1]
        list.userVisibleHint = true
        Jobs.waitUntil { rows(list).itemCount > 0 }
        return list
    }

    /** The followed list of the 影博 tab, switched to. */
    fun followed(main: MainActivity): FaxianListFragment {
        val tab = tab(main)
        tab.view!!.findViewById<ViewPager>(R.id.viewpager).setCurrentItem(0, false)
        val list = tab.childFragmentManager.fragments.filterIsInstance<FaxianListFragment>()[0]
        Jobs.waitUntil { list.userVisibleHint && list.view != null }
        return list
    }

    fun rows(list: FaxianListFragment): RecyclerView.Adapter<*> = list.view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter!!

    /** Whether a row of [list] shows [text]. */
    fun shows(list: FaxianListFragment, text: String) = rows(list).itemCount > 0 && runCatching { row(list, text) }.isSuccess

    /** The recommended (or followed) page of the 又影 tab, once it lists videos. */
    fun videos(main: MainActivity, type: Int = VideoPlayFragment.TYPE_TJ): VideoPlayFragment {
        main.findViewById<ViewPager>(R.id.viewpager).setCurrentItem(3, false)
        val tab = main.supportFragmentManager.fragments.filterIsInstance<DouyingTabFragment>().first()
        tab.userVisibleHint = true
        Jobs.waitUntil { tab.view?.findViewById<ViewPager>(R.id.viewpager)?.adapter != null }
        tab.view!!.findViewById<ViewPager>(R.id.viewpager).setCurrentItem(if (type == VideoPlayFragment.TYPE_TJ) 1 else 0, false)
        val page = tab.childFragmentManager.fragments.filterIsInstance<VideoPlayFragment>().first { it.arguments!!.getInt("type") == type }
        Jobs.waitUntil { page.userVisibleHint }
        Jobs.waitUntil { page.view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount ?: 0 > 0 }
        return page
    }

    /**
     * The first video of [page], laid out full screen ([pages] screens tall), once its list shows (an empty list lies
     * hidden under its no-data view with just its "no more" footer, which is no video).
     */
    fun page(page: VideoPlayFragment, pages: Int = 1): View {
        val rv = page.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        Jobs.waitUntil { rv.isShown }
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800 * pages, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 800 * pages)
        return rv.getChildAt(0)
    }

    /** The row view showing [text] in [list]. */
    fun row(list: FaxianListFragment, text: String): View {
        val rv = list.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 20000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }.first { Jobs.texts(it).any { t -> t.contains(text) } }
    }

    /** The view [id] in the last of [fragments] that shows it (dialogs). */
    fun dialog(fragments: List<Fragment>, id: Int): View = fragments.last { it.view?.findViewById<View>(id) != null }.view!!.findViewById(id)

    /** Opens the comment input with [opener], types [text] and sends it. */
    fun comment(comments: CommentListFragment, opener: View, text: String) {
        click(opener)
        (dialog(comments.childFragmentManager.fragments.filterIsInstance<InputContentDialogFragment>(), R.id.content_edit) as EditText).setText(text)
        click(dialog(comments.childFragmentManager.fragments.filterIsInstance<InputContentDialogFragment>(), R.id.btnSubmit))
    }

    /** The first view under [root] showing exactly [text]. */
    fun withText(root: View, text: String): View? = if (root is TextView && root.text.toString() == text) root
    else if (root is ViewGroup) (0 until root.childCount).asSequence().mapNotNull { withText(root.getChildAt(it), text) }.firstOrNull() else null

    /** A click past the app's double-tap guard (it keeps its last click time statically). */
    fun click(v: View) = Jobs.tap(v)
}
