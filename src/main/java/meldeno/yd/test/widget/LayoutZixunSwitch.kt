/*
 * A two-page switcher that holds only LayoutZixunMain pages. setViewText writes new texts into the
 * hidden page and then shows it, so each update swaps the pages, while setCurrentView rewrites the
 * visible page in place.
 */
package meldeno.yd.test.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ViewSwitcher

class LayoutZixunSwitch(mContext: Context, attributeSet: AttributeSet? = null) : ViewSwitcher(mContext, attributeSet) {

    /**
     * The other addView overloads of ViewGroup route through this one, so every child added from
     * code or from XML is checked here.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        if (child is LayoutZixunMain) {
            super.addView(child, index, params)
        } else {
            throw IllegalArgumentException("LayoutZixunSwitch children must be instances of LayoutZixunMain")
        }
    }

    // 设置文字
    fun setViewText(
            juming: CharSequence?,
            daoyan: CharSequence?,
            zhuyan: CharSequence?,
            paishedi: CharSequence?
    ) {
        val next = nextView
        // With fewer than two children nextView is null, so the check fails and nothing is written
        // or switched.
        if (next is LayoutZixunMain) {
            next.setViewText(juming, daoyan, zhuyan, paishedi)
            showNext()
        }
    }

    // 设置当前文字
    fun setCurrentView(
            juming: CharSequence?,
            daoyan: CharSequence?,
            zhuyan: CharSequence?,
            paishedi: CharSequence?
    ) {
        val current = currentView
        if (current is LayoutZixunMain) {
            current.setViewText(juming, daoyan, zhuyan, paishedi)
        }
    }

    override fun getAccessibilityClassName(): CharSequence {
        return LayoutZixunSwitch::class.java.name
    }
}
