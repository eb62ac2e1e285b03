package meldeno.yd.test.account

import android.app.Activity
import android.view.View
import android.support.v4.app.FragmentActivity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import meldeno.yd.test.R
import meldeno.yd.test.module.dialog.InputContentDialogFragment
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import cn.beldarix.baseframe.util.getToken
import cn.beldarix.baseframe.util.sharedPreferences
import meldeno.yd.test.Jobs
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** Moving through the real screens of the account jobs. */
object Screens {
    /** A location fix for the location stand-in: without one MainActivity asks again at once, for ever. */
    fun located() {
        System.setProperty("location.lat", "39.915")
        System.setProperty("location.lng", "116.404")
        for ((k, v) in listOf("province" to "北京市", "city" to "北京市", "district" to "东城区", "street" to "长安街",
                "address" to "北京市东城区长安街", "describe" to "在天安门附近")) System.setProperty("location.$k", v)
    }

    /** A tap as a person makes it (the app ignores taps closer than 500 ms to the last one). */
    fun tap(a: Activity, id: Int) = tap(a.findViewById<View>(id))

    fun tap(v: View) = Jobs.tap(v)

    fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)

    /** The screen [from] started last, created and shown. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> next(from: Activity): T {
        val intent = Jobs.started(from)
        assertNotNull("no screen started", intent)
        val cls = Class.forName(intent!!.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** Types [text] into the shown InputContentDialogFragment and confirms it. */
    fun input(a: FragmentActivity, text: String) {
        val dialog = a.supportFragmentManager.fragments.filterIsInstance<InputContentDialogFragment>().last()
        dialog.view!!.findViewById<EditText>(R.id.content_edit).setText(text)
        tap(dialog.view!!.findViewById<View>(R.id.btnSubmit))
    }

    /** Turns the wheels of the shown picker (visible ones, in order) to [texts], as a person scrolls them, then taps 确定. */
    fun pick(vararg texts: String) {
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup && v !is NumberPicker) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
        fun wheels() = all(root).filterIsInstance<NumberPicker>().filter { it.visibility == View.VISIBLE }
        val turn = NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java)
            .apply { isAccessible = true }
        texts.forEachIndexed { i, t ->
            val wheel = wheels()[i]
            turn.invoke(wheel, wheel.displayedValues.indexOf(t).also { assertTrue("$t not offered", it >= 0) }, true)
        }
        tap(all(root).first { it is TextView && it.text.toString() == "确定" })
    }

    fun token(): String = RuntimeEnvironment.getApplication().sharedPreferences().getToken()
}
