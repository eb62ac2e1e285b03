/*
 * Timer task that sets the fragment's isInvokeSingleClick flag and re-enables vertical scrolling.
 */
package meldeno.yd.test.module.chat

import java.util.TimerTask

class MultiClickTimerTask(
        private val fragment: VideoPlayFragment
) : TimerTask() {

    override fun run() {
        this.fragment.isInvokeSingleClick = true
        // The layout manager change is posted to TimerHandler rather than made on the Timer
        // thread.
        VideoPlayFragment.TimerHandler.post(object : Runnable {
            override fun run() {
                this@MultiClickTimerTask.fragment.viewPagerLayoutManager.setIsCanScrollVertical(true)
            }
        })
    }
}
