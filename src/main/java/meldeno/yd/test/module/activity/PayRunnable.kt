package meldeno.yd.test.module.activity

import android.app.Activity

import cn.beldarix.baseframe.basebean.BusEvent

import com.alipay.sdk.app.PayTask

import org.greenrobot.eventbus.EventBus

/** Pays an order string with Alipay (off the main thread) and posts the outcome as BusEvent type 1. */
class PayRunnable(private val activity: Activity, private val order: String) : Runnable {
    override fun run() {
        val result = PayTask(activity).payV2(order, true)
        val event = BusEvent()
        event.type = 1
        event.errCode = when (result["resultStatus"]) {
            "9000" -> 0
            "6001" -> -2
            else -> -1
        }
        EventBus.getDefault().post(event)
    }
}
