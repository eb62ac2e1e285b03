package meldeno.yd.test.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import meldeno.yd.test.R

/** One search-history or hot-word chip (text_item) of the search screen. */
class HistoryLayout(mContext: Context, attributeSet: AttributeSet? = null) : FrameLayout(mContext, attributeSet) {
    init {
        LayoutInflater.from(mContext).inflate(R.layout.layout_history, this)
    }
}
