/*
 * Touch listener that locks the fragment's vertical scrolling while a finger is on the view.
 */
package meldeno.yd.test.module.chat

import android.view.MotionEvent
import android.view.View

import cn.beldarix.baseframe.basebean.DataInfoBean

class MainAdapterTouchListener(private val adapter: MainRecyclerAdapter, private val info: DataInfoBean) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        //滑动监听
        if (event?.action == MotionEvent.ACTION_DOWN) {
            adapter.fragment.viewPagerLayoutManager.setIsCanScrollVertical(false)
        }
        if (event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL) {
            // CANCEL is handled as well as UP, so an interrupted gesture does not leave scrolling
            // locked.
            adapter.fragment.viewPagerLayoutManager.setIsCanScrollVertical(true)
        }
        // Returning false leaves the event to the view's own handling.
        return false
    }
}
