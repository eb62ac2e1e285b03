/*
 * Inflates a fixed layout into this frame and does nothing else. Since inflate returns the frame,
 * it is sized as wrap-content in both directions.
 */
package meldeno.yd.test.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import meldeno.yd.test.R

class LayoutIntro(mContext: Context, attributeSet: AttributeSet? = null) : FrameLayout(mContext, attributeSet) {

	init {
		init(mContext)
	}

	private fun init(mContext: Context) {
		val view = LayoutInflater.from(mContext).inflate(R.layout.layout_intro, this)
		view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
	}

}
