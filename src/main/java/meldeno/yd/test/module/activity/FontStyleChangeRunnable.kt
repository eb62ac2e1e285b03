/*
 * Runs on the UI thread with the font action type that the rich editor reported.
 */
package meldeno.yd.test.module.activity

import com.even.mricheditor.ActionType

class FontStyleChangeRunnable(private val type: ActionType?) : Runnable {
    override fun run() {
        if (type == ActionType.BOLD) {
        }
    }
}
