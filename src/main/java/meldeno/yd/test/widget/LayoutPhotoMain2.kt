/*
 * Inflates item_photo_main2 into this FrameLayout; since inflating with this as root returns this
 * view, the params set here size the frame itself: full parent width, height wrapping its content.
 */
package meldeno.yd.test.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import meldeno.yd.test.R

class LayoutPhotoMain2 constructor(mContext: Context, attributeSet: AttributeSet? = null) : FrameLayout(mContext, attributeSet) {
    init {
        init(mContext);
    }

    private fun init(mContext: Context) {
        LayoutInflater.from(mContext).inflate(R.layout.item_photo_main2, this).layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
