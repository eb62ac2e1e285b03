/*
 * Inflates a layout into this frame and switches between two panels in it: a no-data panel and a
 * loading panel. A caller can show the empty state, the loading state, or neither over the
 * content. The view reference is set once in the constructor, so any public method may be called
 * after construction. Each method looks the panels up by id on every call.
 */
package meldeno.yd.test.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import cn.beldarix.baseframe.widget.TypeFaceTextView

import meldeno.yd.test.R

class LayoutFriendTop(mContext: Context, attributeSet: AttributeSet? = null) : FrameLayout(mContext, attributeSet) {
	private lateinit var view: View

	init {
		init(mContext)
	}

	private fun init(mContext: Context) {
		view = LayoutInflater.from(mContext).inflate(R.layout.layout_friend_top, this)
		// Inflating with this frame as the root returns the frame itself, so these params make the
		// widget fill the parent's width and wrap its height.
		view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

	}

	/**
	 * Shows the empty state and hides loading. The image is set as the view's background, not as
	 * its source.
	 */
	fun setNoDataView(text: String = "还没有好友呢", imgResources: Int = R.drawable.ic_no_data) {
		view.findViewById<LinearLayout>(R.id.no_data_layout).visibility = View.VISIBLE
		view.findViewById<LinearLayout>(R.id.loading_layout).visibility = View.GONE
		view.findViewById<ImageView>(R.id.no_data_img).setBackgroundResource(imgResources)
		view.findViewById<TypeFaceTextView>(R.id.no_data_text).text = text
	}

	fun showLoading() {
		view.findViewById<LinearLayout>(R.id.no_data_layout).visibility = View.GONE
		view.findViewById<LinearLayout>(R.id.loading_layout).visibility = View.VISIBLE
	}

	fun showContentView() {
		// Hides both panels only if at least one is visible. A call with both already gone changes
		// nothing.
		if (view.findViewById<LinearLayout>(R.id.no_data_layout).visibility == View.VISIBLE || view.findViewById<LinearLayout>(R.id.loading_layout).visibility == View.VISIBLE) {
			view.findViewById<LinearLayout>(R.id.no_data_layout).visibility = View.GONE
			view.findViewById<LinearLayout>(R.id.loading_layout).visibility = View.GONE
		}
	}
}
