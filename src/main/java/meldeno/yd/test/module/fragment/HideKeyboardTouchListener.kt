/*
 * On each touch-down, clears focus from the fragment's window. It then asks the fragment's context
 * to show the soft keyboard for the search field in the given view.
 */
package meldeno.yd.test.module.fragment

import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import cn.beldarix.baseframe.widget.TypeFaceEditText

import meldeno.yd.test.R

/**
 * 按下时清除焦点并为搜索框弹出软键盘
 */
internal class HideKeyboardTouchListener(private val view: View,private val fragment: MainFragment) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val window = fragment.mContext.window
            window.decorView.clearFocus()
            val mContext = fragment.mContext
            val text = view.findViewById<TypeFaceEditText>(R.id.search_edit)
            mContext.showSoft( text as EditText)
        }

        // Returning false leaves the event unconsumed, so the touched view still handles the touch
        // itself.
        return false
    }
}
