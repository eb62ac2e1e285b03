/*
 * Passes every touch event, whatever its action, to the fragment's setRect together with the
 * search field. It returns false, so the event still reaches the view.
 */
package meldeno.yd.test.module.fragment

import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import cn.beldarix.baseframe.widget.TypeFaceEditText

import meldeno.yd.test.R

internal class RectTouchListener(private val view: View,private val fragment: MainFragment) : View.OnTouchListener{
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        val text = view.findViewById<TypeFaceEditText>(R.id.search_edit)
        fragment.setRect(text as EditText, event
        )
        return false
    }
}
