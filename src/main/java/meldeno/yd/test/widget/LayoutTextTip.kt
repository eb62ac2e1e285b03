/*
 * A text label configured from LayoutTextTip XML attributes. It inflates layout_text_tip into
 * itself and applies the text, color, boldness and size in sp, plus the visibility of two
 * decoration views, view_tip and view_line_tip. After construction, callers can toggle each
 * decoration on its own and change the text size.
 */
package meldeno.yd.test.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import cn.beldarix.baseframe.widget.TypeFaceTextView

import meldeno.yd.test.R

class LayoutTextTip constructor(mContext: Context, attributeSet: AttributeSet? = null) : FrameLayout(mContext, attributeSet) {
    private lateinit var mView: View
    init {
        init(mContext, attributeSet);
    }

    private fun init(mContext: Context, attributeSet: AttributeSet? = null) {
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_text_tip, this);
        mView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Defaults when an attribute is unset: null text, black color, both decorations hidden,
        // bold on and size 16, so a bare tag shows a bold black 16 sp label with no decorations.
        val typedArray = mContext.obtainStyledAttributes(attributeSet, R.styleable.LayoutTextTip);
        // indices into R.styleable.LayoutTextTip
        val tipText = typedArray.getString(0);
        val showViewTip = typedArray.getBoolean(2, false);
        val viewTipColor = typedArray.getColor(1, Color.BLACK);
        val showViewLineTip = typedArray.getBoolean(3, false);
        val viewIsBold = typedArray.getBoolean(4, true);
        // The size is read as a plain integer and applied as sp by setViewTextSize, so a value of
        // 14 gives 14 sp text.
        val textTipSize = typedArray.getInt(5, 16);
        setViewTextSize(textTipSize)
        mView.findViewById<TypeFaceTextView>(R.id.text_tip).setTextColor(viewTipColor)
        mView.findViewById<TypeFaceTextView>(R.id.text_tip).paint.isFakeBoldText = viewIsBold
        mView.findViewById<View>(R.id.view_tip).visibility = if (showViewTip) View.VISIBLE else View.GONE
        mView.findViewById<View>(R.id.view_line_tip).visibility = if (showViewLineTip) View.VISIBLE else View.GONE
        mView.findViewById<TypeFaceTextView>(R.id.text_tip).text = tipText
        // Recycling hands the array back for reuse, so it has to come after the last read from it.
        typedArray.recycle()
    }
    /**
     * Flips view_tip between VISIBLE and GONE; a view left INVISIBLE counts as not visible and
     * becomes VISIBLE.
     */
    fun setViewTipVisibility() {
        if (mView.findViewById<View>(R.id.view_tip).visibility == View.VISIBLE) {
            mView.findViewById<View>(R.id.view_tip).visibility = View.GONE
        } else {
            mView.findViewById<View>(R.id.view_tip).visibility = View.VISIBLE
        }
    }
    /**
     * Same toggle for view_line_tip, independent of view_tip.
     */
    fun setViewLineTipVisibility() {
        if (mView.findViewById<View>(R.id.view_line_tip).visibility == View.VISIBLE) {
            mView.findViewById<View>(R.id.view_line_tip).visibility = View.GONE
        } else {
            mView.findViewById<View>(R.id.view_line_tip).visibility = View.VISIBLE
        }
    }

    fun setViewTextSize(textSize: Int) {
        mView.findViewById<TypeFaceTextView>(R.id.text_tip).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat())
    }
}
