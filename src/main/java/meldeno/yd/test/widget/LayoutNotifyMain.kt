/*
 * Inflates a two-line marquee layout that fills its parent and lets the caller set both lines at
 * once. setViewText hides any line whose text is null or empty, so passing null for one line
 * leaves only the other visible.
 */
package meldeno.yd.test.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import meldeno.yd.test.R

class LayoutNotifyMain(mContext: Context, attributeSet: AttributeSet? = null) : FrameLayout(mContext, attributeSet) {
	private lateinit var view: View

	init {
		init(mContext)
	}

	private fun init(mContext: Context) {
		view = LayoutInflater.from(mContext).inflate(R.layout.layout_notify_switch, this)
		// LayoutParams here is FrameLayout's nested class. It applies to this frame, because
		// inflate with a root returns that root.
		view.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
	}

	fun setViewText(textTop: CharSequence?, textBot: CharSequence?) {
		view.findViewById<MarqueeText>(R.id.switch_text_top).text = textTop
		view.findViewById<MarqueeText>(R.id.switch_text_top).visibility = if (TextUtils.isEmpty(textTop)) View.GONE else View.VISIBLE
		view.findViewById<MarqueeText>(R.id.switch_text_bot).text = textBot
		view.findViewById<MarqueeText>(R.id.switch_text_bot).visibility = if (TextUtils.isEmpty(textBot)) View.GONE else View.VISIBLE
	}

}
