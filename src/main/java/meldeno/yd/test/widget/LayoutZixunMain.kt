/*
 * One page for the switcher. It inflates four marquee text fields into itself and fills its parent
 * in both directions, and setViewText replaces all four texts at once.
 */
package meldeno.yd.test.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import meldeno.yd.test.R

class LayoutZixunMain(mContext: Context, attributeSet: AttributeSet? = null) : FrameLayout(mContext, attributeSet) {

    private lateinit var view: View

    init {
        init(mContext)
    }

    private fun init(context: Context) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_zixun_switch, this)
        view.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    /**
     * 设置文字
     */
    fun setViewText(
            juming: CharSequence?,
            daoyan: CharSequence?,
            zhuyan: CharSequence?,
            paishedi: CharSequence?
    ) {
        // Views are looked up on every call, and a null argument clears that field instead of
        // keeping the old text.
        view.findViewById<MarqueeText>(R.id.switch_text_juming).text = juming
        view.findViewById<MarqueeText>(R.id.switch_text_daoyan).text = daoyan
        view.findViewById<MarqueeText>(R.id.switch_text_lingxianzy).text = zhuyan
        view.findViewById<MarqueeText>(R.id.switch_text_paishedi).text = paishedi
    }
}
