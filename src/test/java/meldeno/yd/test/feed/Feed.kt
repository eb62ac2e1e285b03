package meldeno.yd.test.feed

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import meldeno.yd.test.Jobs
import meldeno.yd.test.MainActivity
import meldeno.yd.test.R
import meldeno.yd.test.module.fragment.FaxianListFragment
import meldeno.yd.test.module.fragment.FaxianTabFragment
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

    /** A post by the user of [phone] (created if new) through information/add; returns its id. */
    fun add(phone: String, vararg fields: Pair<String, Any>): Int {
        val user = Jobs.server.userByPhone(phone) ?: Jobs.server.createUser(phone, "abc12345", "作者" + phone.takeLast(4))
        val c = URL(Jobs.server.baseUrl() + "information/add").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("token_ywy", Jobs.server.loginToken(user.get("id").asInt))
        c.outputStream.write(fields.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second.toString(), "UTF-8") }.toByteArray())
        check(c.inputStream.readBytes().toString(Charsets.UTF_8).contains("200"))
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

    fun rows(list: FaxianListFragment): RecyclerView.Adapter<*> = list.view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter!!

    /** The row view showing [text] in [list]. */
    fun row(list: FaxianListFragment, text: String): View {
        val rv = list.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 20000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }.first { Jobs.texts(it).any { t -> t.contains(text) } }
    }

    fun click(v: View) {
        Thread.sleep(510)
        v.performClick()
        Jobs.waitUntil { true }
    }
}
