package meldeno.yd.test.widget

import android.content.Context
import android.util.AttributeSet

import cn.beldarix.baseframe.widget.TypeFaceTextView

/** A single-line text that keeps scrolling (marquee) without needing focus. */
class MarqueeText(context: Context, attributeSet: AttributeSet? = null) : TypeFaceTextView(context, attributeSet) {
    override fun isFocused(): Boolean {
        return true
    }
}
