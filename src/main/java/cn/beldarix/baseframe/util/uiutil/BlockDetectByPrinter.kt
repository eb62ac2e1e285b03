/*
 * Flags main-thread messages that run longer than a second by dumping the main thread's stack from
 * a background thread.
 */
package cn.beldarix.baseframe.util.uiutil

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import cn.beldarix.baseframe.util.LogUtil

/** Logs the main thread's stack when one message keeps it busy longer than [BLOCK_MS]. */
object BlockDetectByPrinter {
    private const val BLOCK_MS = 1000L
    private val thread = HandlerThread("block-detect").apply { start() }
    private val handler = Handler(thread.looper)
    private val dump = Runnable {
        val sb = StringBuilder()
        Looper.getMainLooper().thread.stackTrace.forEach { sb.append(it.toString()).append('\n') }
        LogUtil.show(sb.toString(), "BlockDetect")
    }

    @JvmStatic
    fun start() {
        // The main looper prints a Dispatching line before each message and a Finished line after
        // it. The dump is scheduled at the first line and cancelled at the second, and this
        // printer replaces any earlier one.
        Looper.getMainLooper().setMessageLogging { x ->
            if (x.startsWith(">>>>> Dispatching")) handler.postDelayed(dump, BLOCK_MS)
            else if (x.startsWith("<<<<< Finished")) handler.removeCallbacks(dump)
        }
    }
}
