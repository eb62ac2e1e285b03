package meldeno.yd.test.module.activity

import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI

import org.json.JSONObject

/** Sends a WeChat pay request built from the order JSON (appid, partnerid, prepayid, noncestr, timestamp, package, sign). */
class WxPayRunnable(private val api: IWXAPI, private val order: String) : Runnable {
    override fun run() {
        val json = JSONObject(order)
        val req = PayReq()
        req.appId = json.getString("appid")
        req.partnerId = json.getString("partnerid")
        req.prepayId = json.getString("prepayid")
        req.nonceStr = json.getString("noncestr")
        req.timeStamp = json.getString("timestamp")
        req.packageValue = json.getString("package")
        req.sign = json.getString("sign")
        api.registerApp(req.appId)
        api.sendReq(req)
    }
}
