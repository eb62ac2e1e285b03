/*
 * Forwards every touch event on a view to a GestureDetector and returns whether the detector
 * consumed it.
 */
package meldeno.yd.test.module.chat

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class GestureTouchListener(
        private val gestureDetector: GestureDetector
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return this.gestureDetector.onTouchEvent(event)
    }
}
