/*
 * Injects a space then a delete key press, printing any failure.
 */
package meldeno.yd.test.module.activity

import android.app.Instrumentation
import android.view.KeyEvent

object KeyBoardSender : Runnable {
    override fun run() {
        // sendKeyDownUpSync blocks until the event is handled and must not run on the main thread.
        try {
            // Simulates a space key press followed by a delete
            val instrumentation = Instrumentation()
            instrumentation.sendKeyDownUpSync(KeyEvent.KEYCODE_SPACE)
            instrumentation.sendKeyDownUpSync(KeyEvent.KEYCODE_DEL)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
