/*
 * A titled row whose only XML attribute is the title text. It inflates its layout into itself, and
 * callers fill the content view or work with the inner container through properties that look the
 * children up by id each time.
 */
package meldeno.yd.test.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import cn.beldarix.baseframe.widget.TypeFaceTextView
import meldeno.yd.test.R

class LayoutTitleWithContent(mContext: Context, attributeSet: AttributeSet? = null) : FrameLayout(mContext, attributeSet) {
    /**
     * The getter is renamed for the JVM so that the property getters do not clash with
     * getTitleText() and getContentText() below.
     */
    @get:JvmName("titleTextValue")
    val titleText: TextView
        get() = view.findViewById<TypeFaceTextView>(R.id.title_text)

    @get:JvmName("contentTextValue")
    val contentText: TextView
        get() = view.findViewById<TypeFaceTextView>(R.id.content_text)

    fun getTitleText(): TextView = titleText

    fun getContentText(): TextView = contentText

    val titleContentLayout: LinearLayout
        get() = view.findViewById<LinearLayout>(R.id.title_content_layout)


    private lateinit var view: View

    init {
        init(mContext, attributeSet)
    }

    private fun init(context: Context, attributeSet: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.LayoutTitleWithContent)
        //标题字符
        val titleText = typedArray.getString(0) ?: ""
        // Recycle after the single read; a missing title becomes empty text.
        typedArray.recycle()

        view = LayoutInflater.from(context).inflate(R.layout.layout_title_with_content, this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        view.findViewById<TypeFaceTextView>(R.id.title_text).text = titleText
    }
}
