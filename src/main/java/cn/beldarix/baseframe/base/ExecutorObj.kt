package cn.beldarix.baseframe.base

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import cn.beldarix.baseframe.util.StorageUtils2
import com.danikula.videocache.HttpProxyCacheServer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The shared background executor and the shared video/image proxy cache. */
object ExecutorObj {
    private var executor: ExecutorService? = null
    private var proxy: HttpProxyCacheServer? = null
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    @Synchronized
    fun newExecutorService(): ExecutorService {
        val current = executor
        if (current != null && !current.isShutdown) return current
        return Executors.newCachedThreadPool().also { executor = it }
    }

    @JvmStatic
    @Synchronized
    fun newProxy(context: Context): HttpProxyCacheServer =
            proxy ?: HttpProxyCacheServer.Builder(context.applicationContext)
                    .cacheDirectory(StorageUtils2.getIndividualCacheDirectory(context))
                    .build().also { proxy = it }

    /** Stops the executor; the next newExecutorService() makes a fresh one. */
    @JvmStatic
    @Synchronized
    fun destroy() {
        executor?.shutdown()
        executor = null
    }

    /** Calls [callBack] on the main thread after [delay] ms, unless [context]'s activity has finished by then. */
    @JvmStatic
    fun delayInvoke(context: Context, delay: Long, callBack: DelayCallBack) {
        handler.postDelayed({
            if (context !is Activity || !context.isFinishing) callBack.callBack()
        }, delay)
    }

    interface DelayCallBack {
        fun callBack()
    }
}
