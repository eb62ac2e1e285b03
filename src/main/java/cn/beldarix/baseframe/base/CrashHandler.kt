/*
 * Installs itself as the process-wide uncaught-exception handler and keeps the one it replaced. On
 * a crash it builds a report from the device make, model and Android release plus the stack trace,
 * and logs it. When isUpload is set it also sends the report through HttpClient on a separate
 * thread, then hands the crash to the saved handler.
 */
package cn.beldarix.baseframe.base

import android.content.Context
import android.os.Build
import cn.beldarix.baseframe.util.LogUtil
import java.io.PrintWriter
import java.io.StringWriter

/** On an uncaught exception: logs it, reports it to setting/error when [isUpload], then lets the default handler end the app. */
class CrashHandler private constructor(private val isUpload: Boolean) : Thread.UncaughtExceptionHandler {

    /**
     * There is one instance per process: the isUpload passed to the first getInstance call sticks,
     * and later arguments are ignored.
     */
    companion object {
        private var instance: CrashHandler? = null

        @JvmStatic
        fun getInstance(isUpload: Boolean): CrashHandler = instance ?: CrashHandler(isUpload).also { instance = it }
    }

    private var defaultHandler: Thread.UncaughtExceptionHandler? = null
    private var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext
        // The identity check stops a second init from saving this handler as its own default,
        // which would make uncaughtException call itself again.
        if (Thread.getDefaultUncaughtExceptionHandler() !== this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler(this)
        }
    }

    override fun uncaughtException(thread: Thread, e: Throwable) {
        val writer = StringWriter()
        e.printStackTrace(PrintWriter(writer))
        val report = "${Build.MANUFACTURER} ${Build.MODEL} Android ${Build.VERSION.RELEASE}\n$writer"
        LogUtil.show(report, "CrashHandler")
        if (isUpload) {
            try {
                // The upload runs on its own thread so that join(3000) can cap the wait at three
                // seconds before the saved handler is called.
                val sending = Thread { HttpClient.create().uploadError(report).toBlocking().first() }
                sending.start()
                sending.join(3000)
            } catch (ex: Exception) {
                LogUtil.show("report failed: $ex", "CrashHandler")
            }
        }
        defaultHandler?.uncaughtException(thread, e)
    }
}
