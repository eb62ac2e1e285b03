/*
 * Watches connectivity broadcasts once init has run. When the derived state changes, it calls
 * every public one-argument NetWorkState method of each registered object, in registration order.
 * getState maps the active network to NONE, WIFI or GPRS, and the receiver compares the result
 * with lastState so repeats post nothing.
 */
package cn.beldarix.baseframe.util.network

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import java.lang.reflect.Method

/**
 * Tells registered objects when the network changes: each public method of theirs that takes
 * one [NetWorkState] is called with the new state.
 */
class NetWorkMonitorManager private constructor() {

    companion object {
        private val instance = NetWorkMonitorManager()

        @JvmStatic
        fun getInstance(): NetWorkMonitorManager = instance
    }

    /**
     * Holds observers strongly until unregister is called. Registering the same observer again
     * replaces its method list but keeps its first position.
     */
    private val observers = LinkedHashMap<Any, List<Method>>()
    private var application: Application? = null
    private var lastState: NetWorkState? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val state = getState(context)
            if (state != lastState) {
                lastState = state
                post(state)
            }
        }
    }

    /**
     * Registers only once; later calls are ignored, even with another Application. lastState is
     * seeded first so a broadcast reporting the current state posts nothing.
     */
    @Suppress("DEPRECATION")
    fun init(application: Application) {
        if (this.application != null) return
        this.application = application
        lastState = getState(application)
        application.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    @Suppress("DEPRECATION")
    fun getState(context: Context): NetWorkState {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.activeNetworkInfo
        return when {
            info == null || !info.isConnected -> NetWorkState.NONE
            // Any connected network other than Wi-Fi, mobile or otherwise, counts as GPRS.
            info.type == ConnectivityManager.TYPE_WIFI -> NetWorkState.WIFI
            else -> NetWorkState.GPRS
        }
    }

    fun register(observer: Any) {
        // Class.methods gives only public methods, inherited ones included.
        observers[observer] = observer.javaClass.methods.filter {
            it.parameterTypes.size == 1 && it.parameterTypes[0] == NetWorkState::class.java
        }
    }

    fun unregister(observer: Any) {
        observers.remove(observer)
    }

    private fun post(state: NetWorkState) {
        // Iterates over a copy so observers may register or unregister from inside a callback.
        for ((observer, methods) in observers.entries.toList()) {
            methods.forEach { it.invoke(observer, state) }
        }
    }
}
