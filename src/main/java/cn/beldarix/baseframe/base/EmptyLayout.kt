package cn.beldarix.baseframe.base

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import cn.beldarix.baseframe.util.StringUtil

/**
 * The loading / empty / fail view of a screen. It covers the screen's empty layout (from
 * [hostOf], looked up on first use): inside it when it is a plain container, else in its place.
 * A tap on the fail view calls [onRetry].
 */
class EmptyLayout(private val context: Context, private val hostOf: () -> View, onRetry: Runnable) {
    companion object {
        /** The "no more" footer the lists add under their last row. */
        @JvmStatic
        fun bottomView(context: Context): View = TextView(context).apply {
            text = "— 没有更多了 —"
            gravity = Gravity.CENTER
            setTextColor(Color.GRAY)
            val p = StringUtil.dp2px(12f)
            setPadding(0, p, 0, p)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        const val NONE = 0
        const val LOADING = 1
        const val EMPTY = 2
        const val FAIL = 3
    }

    var state = NONE
    private val root = LinearLayout(context)
    private val progress = ProgressBar(context)
    private val image = ImageView(context)
    private val text = TextView(context)
    private val hidden = ArrayList<View>()

    init {
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER
        root.setBackgroundColor(Color.WHITE)
        text.gravity = Gravity.CENTER
        text.setTextColor(Color.DKGRAY)
        root.addView(progress)
        root.addView(image)
        root.addView(text)
        root.setOnClickListener { if (state == FAIL) onRetry.run() }
    }

    /** White background, or let the screen's own background show. */
    fun setWhiteBg(isWhite: Boolean) = root.setBackgroundColor(if (isWhite) Color.WHITE else Color.TRANSPARENT)

    /** The colour (a colour resource) of the message. */
    fun setDefaultColor(colorRes: Int) = text.setTextColor(context.resources.getColor(colorRes))

    fun show(state: Int, message: String, imgResources: Int) {
        this.state = state
        progress.visibility = if (state == LOADING) View.VISIBLE else View.GONE
        image.visibility = if (imgResources != 0) View.VISIBLE else View.GONE
        if (imgResources != 0) image.setImageResource(imgResources)
        text.text = message
        if (root.parent != null) return
        val host = hostOf()
        if (host is LinearLayout || host is RelativeLayout || host.javaClass == FrameLayout::class.java) {
            host as ViewGroup
            for (i in 0 until host.childCount) {
                val child = host.getChildAt(i)
                if (child.visibility == View.VISIBLE) {
                    child.visibility = View.GONE
                    hidden.add(child)
                }
            }
            host.addView(root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        } else {
            val parent = host.parent as? ViewGroup ?: return
            host.visibility = View.GONE
            hidden.add(host)
            parent.addView(root, parent.indexOfChild(host), host.layoutParams)
        }
    }

    fun hide() {
        state = NONE
        (root.parent as? ViewGroup)?.removeView(root)
        hidden.forEach { it.visibility = View.VISIBLE }
        hidden.clear()
    }
}
