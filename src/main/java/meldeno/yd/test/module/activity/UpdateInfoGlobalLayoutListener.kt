package meldeno.yd.test.module.activity

import android.view.ViewTreeObserver
import cn.beldarix.baseframe.widget.PhotoEditText
import meldeno.yd.test.R

class UpdateInfoGlobalLayoutListener(val activity: CreateBaikeActivity3) : ViewTreeObserver.OnGlobalLayoutListener {

    // Runs once after the first layout, then shows the keyboard for the comment field with a short delay
    override fun onGlobalLayout() {
        // Removed first so later layout passes do not post the runnable again.
        activity.findViewById<PhotoEditText>(R.id.comment_edit).viewTreeObserver.removeOnGlobalLayoutListener(this)
        // The runnable fires about 100 ms later.
        activity.findViewById<PhotoEditText>(R.id.comment_edit).postDelayed(UpdateInfoShowSoftRunnable(this), 100)
    }
}
