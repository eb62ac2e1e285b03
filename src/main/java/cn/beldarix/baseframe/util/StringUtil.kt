/*
 * Stateless view and text helpers: pixel conversion, status-bar height and immersive headers, and
 * parsing of phone numbers and photo lists. They also cover clipboard and dialer shortcuts, avatar
 * URL sizing, escape decoding, voice-bubble width and colour alpha.
 */
package cn.beldarix.baseframe.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.gyf.barlibrary.ImmersionBar

object StringUtil {

    /**
     * Uses the system display metrics and rounds to the nearest pixel: 10dp at density 2.75 gives
     * 27.5 + 0.5, so 28.
     */
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getStatusHeight(context: Context): Int {
        // getIdentifier returns 0 when the resource is absent, which gives a height of 0.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** Draws under a transparent status bar (dark icons if [isDarkFont]) and pushes [header] down by the bar's height. */
    @JvmStatic
    @JvmOverloads
    fun setFullScreenAndMargin(immersionBar: ImmersionBar, activity: Activity, header: View,
                               isDarkFont: Boolean = false, keyboardEnable: Boolean = false) {
        immersionBar.transparentStatusBar().statusBarDarkFont(isDarkFont)
                .keyboardEnable(keyboardEnable, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).init()
        // A header without margin layout parameters keeps its layout, though the status-bar setup
        // above still applies.
        val params = header.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.topMargin = getStatusHeight(activity)
        header.layoutParams = params
    }

    /** A comma separated photo field as a list, blanks dropped. */
    @JvmStatic
    fun getPhotoRealList(photo: String?): ArrayList<String> =
            ArrayList(photo.orEmpty().split(",").map { it.trim() }.filter { it.isNotEmpty() })

    /**
     * Eleven digits, a 1 followed by a digit from 3 to 9: 13812345678 matches, 12812345678 does
     * not.
     */
    @JvmStatic
    fun isPhoneNo(phone: String?): Boolean = phone != null && Regex("^1[3-9]\\d{9}$").matches(phone)

    @JvmStatic
    fun copy(context: Context, text: String, tip: String) {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.primaryClip = ClipData.newPlainText("text", text)
        context.showToast(tip)
    }

    @JvmStatic
    fun callPhoneToActivity(context: Context, phone: String?) {
        if (phone.isNullOrEmpty()) return
        // ACTION_DIAL only fills in the dialer. The flag lets a context that is not an activity
        // start it.
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** WeChat avatars end in a size ("/132"); "/0" asks for the largest one. */
    @JvmStatic
    fun getWxHeaderUrl(url: String?): String {
        if (url.isNullOrEmpty()) return ""
        val slash = url.lastIndexOf('/')
        // "…/abc/132" becomes "…/abc/0". An empty tail also counts as digits, so "…/abc/" becomes
        // "…/abc/0". A slash at index 0 or a tail with non-digits leaves the URL unchanged.
        return if (slash > 0 && url.substring(slash + 1).all { it.isDigit() }) url.substring(0, slash) + "/0" else url
    }

    /** Turns \uXXXX escapes into their characters, leaving those JSON must keep escaped. */
    @JvmStatic
    fun decode(text: String?): String {
        if (text == null) return ""
        return Regex("\\\\u([0-9a-fA-F]{4})").replace(text) {
            val c = it.groupValues[1].toInt(16).toChar()
            if (c < ' ' || c == '"' || c == '\\') it.value else c.toString()
        }
    }

    /** A voice bubble grows with its length, from [baseWidth] up to 60% of the screen at 60 s. */
    @JvmStatic
    fun getRecorderViewWidth(context: Context, baseWidth: Int, seconds: Int): Int {
        val max = context.resources.displayMetrics.widthPixels * 3 / 5
        if (baseWidth >= max) return baseWidth
        // Seconds clamp to 0–60. On a 1080px-wide screen max is 648, so a base of 200 at 30 s
        // gives 200 + 448 × 30 / 60 = 424.
        return baseWidth + (max - baseWidth) * Math.min(Math.max(seconds, 0), 60) / 60
    }

    @JvmStatic
    fun changeColorAlpha(color: Int, fraction: Float): Int {
        // The fraction clamps to 0–1 and truncates: 0.5 gives alpha 127.
        val alpha = (Math.min(Math.max(fraction, 0f), 1f) * 255).toInt()
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
    }
}
