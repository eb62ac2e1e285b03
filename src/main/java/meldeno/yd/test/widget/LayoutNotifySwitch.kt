/*
 * A ViewSwitcher that accepts only LayoutNotifyMain children and shows a pair of top and bottom
 * texts. setViewText writes the new pair into the hidden child and then flips to it, so any switch
 * animation carries the change, while setCurrentView rewrites the visible child without flipping.
 */
package meldeno.yd.test.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ViewSwitcher

class LayoutNotifySwitch constructor(mContext: Context, attributeSet: AttributeSet? = null) :
        ViewSwitcher(mContext, attributeSet) {

    /**
     * Any other child type throws here, which lets both text setters treat the current and next
     * views as LayoutNotifyMain.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        if (child !is LayoutNotifyMain) {
            throw IllegalArgumentException("LayoutNotifySwitch children must be instances of LayoutNotifyMain");
        }
        super.addView(child, index, params)
    }

    fun setViewText(textTop: CharSequence?, textBot: CharSequence?) {
        if (nextView is LayoutNotifyMain) {
            (nextView as LayoutNotifyMain).setViewText(textTop, textBot)
            showNext()
        }
    }

    fun setCurrentView(textTop: CharSequence?, textBot: CharSequence?) {
        if (currentView is LayoutNotifyMain) {
            (currentView as LayoutNotifyMain).setViewText(textTop, textBot)
        }
    }

    override fun getAccessibilityClassName(): CharSequence {
        return LayoutNotifySwitch::class.java.name
    }

}
