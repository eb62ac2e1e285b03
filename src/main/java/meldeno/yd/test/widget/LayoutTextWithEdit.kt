/*
 * A labelled row widget that reads its XML attributes, inflates its layout into itself and applies
 * the title, tip, content text, colours, drawables and bottom line visibility. The properties look
 * their child views up by id on each access, so they work only after init has run.
 * getContentIsEmpty uses the content view's hint as the toast message when input is missing.
 */
package meldeno.yd.test.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.widget.TypeFaceTextView
import meldeno.yd.test.R

class LayoutTextWithEdit(mContext: Context, attributeSet: AttributeSet? = null) : FrameLayout(mContext, attributeSet) {

    /**
     * Each getter is renamed for the JVM so that it does not clash with the explicit getX()
     * function of the same signature below; Java sees both the renamed getter and the get
     * function.
     */
    @get:JvmName("viewLineTipValue")
    val viewLineTip: View
        get() = view.findViewById<View>(R.id.view_line_tip)

    @get:JvmName("contentTextValue")
    val contentText: TextView
        get() = view.findViewById<TypeFaceTextView>(R.id.content_text)

    @get:JvmName("titleTextValue")
    val titleText: TextView
        get() = view.findViewById<TypeFaceTextView>(R.id.title_text)

    val tipText: TextView
        get() = view.findViewById<TypeFaceTextView>(R.id.tip_text)

    /**
     * It is read afresh on every access, so it reflects the content view's current text; unset
     * text gives an empty string, never null.
     */
    @get:JvmName("contentTextStrValue")
    val contentTextStr: String
        get() = view.findViewById<TypeFaceTextView>(R.id.content_text).text.toString()

    fun getViewLineTip(): View = viewLineTip

    fun getContentText(): TextView = contentText

    fun getTitleText(): TextView = titleText

    fun getContentTextStr(): String = contentTextStr


    private lateinit var view: View

    init {
        init(mContext, attributeSet)
    }

    private fun init(context: Context, attributeSet: AttributeSet?) {
        // Values are read by their index in the styleable. A missing string falls back to empty
        // text and a missing drawable to 0, which means no drawable. The tip starts hidden and the
        // bottom line starts visible.
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.LayoutTextWithEdit)
        //标题字符
        val titleText = typedArray.getString(0) ?: ""
        //提示字符
        val tipText = typedArray.getString(1) ?: ""
        //编辑字符提示
        val editTextHint = typedArray.getString(2) ?: ""
        //编辑字符
        val editTextText = typedArray.getString(3) ?: ""
        //编辑字符右边图片
        val editTextRightDrawable = typedArray.getResourceId(4, 0)
        //标题字符左边图片
        val titleTextLeftDrawable = typedArray.getResourceId(5, 0)
        //是否显示提示
        val isTipTextShow = typedArray.getBoolean(6, false)
        //是否显示版下线
        val isBottomViewShow = typedArray.getBoolean(7, true)
        //提示字符颜色
        val tipTextColor = typedArray.getColor(8, resources.getColor(R.color.gray_9))
        //编辑字符颜色
        val editTextColor = typedArray.getColor(9, resources.getColor(R.color.gray_9))
        //标题字符颜色
        val titleTextColor = typedArray.getColor(11, resources.getColor(R.color.black))
        //编辑字体颜色提示
        val editTextHintColor = typedArray.getColor(10, resources.getColor(R.color.gray_9))
        // Recycle only after every read, because the array goes back to a shared pool and must not
        // be used afterwards.
        typedArray.recycle()

        // When a root is given, inflate attaches the layout to this widget and returns the widget
        // itself, so view is this and the next line sets this widget's own layout parameters.
        view = LayoutInflater.from(context).inflate(R.layout.layout_text_with_edit, this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        view.findViewById<TypeFaceTextView>(R.id.title_text).text = titleText
        view.findViewById<TypeFaceTextView>(R.id.title_text).setTextColor(titleTextColor)

        view.findViewById<TypeFaceTextView>(R.id.tip_text).text = tipText
        view.findViewById<TypeFaceTextView>(R.id.tip_text).visibility = if (isTipTextShow) VISIBLE else GONE
        view.findViewById<TypeFaceTextView>(R.id.tip_text).setTextColor(tipTextColor)

        view.findViewById<TypeFaceTextView>(R.id.content_text).text = editTextText
        view.findViewById<TypeFaceTextView>(R.id.content_text).hint = editTextHint
        view.findViewById<TypeFaceTextView>(R.id.content_text).setTextColor(editTextColor)
        view.findViewById<TypeFaceTextView>(R.id.content_text).setHintTextColor(editTextHintColor)

        view.findViewById<TypeFaceTextView>(R.id.title_text).setCompoundDrawablesWithIntrinsicBounds(titleTextLeftDrawable, 0, 0, 0)
        view.findViewById<TypeFaceTextView>(R.id.content_text).setCompoundDrawablesWithIntrinsicBounds(0, 0, editTextRightDrawable, 0)

        view.findViewById<View>(R.id.view_line_tip).visibility = if (isBottomViewShow) VISIBLE else GONE
    }

    /**
     * 编辑字符是否为空
     */
    fun getContentIsEmpty(mContext: BaseActivity): Boolean {
        // A hidden widget never counts as empty, so hiding an optional row skips the check. For
        // example, a visible row with text "" shows its hint as a toast and returns true, while
        // text of only spaces is not empty.
        if (visibility == VISIBLE && TextUtils.isEmpty(contentTextStr)) {
            mContext.showToast(contentText.hint.toString())
            return true
        }
        return false
    }
}
