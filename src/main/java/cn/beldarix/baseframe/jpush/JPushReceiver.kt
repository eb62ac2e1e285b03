package cn.beldarix.baseframe.jpush

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import cn.jpush.android.api.JPushInterface

import com.google.gson.Gson

/**
 * 功能：点击极光推送的通知后，把推送的附加字段（JSON，如 {"type":"11"}）读成 JPushBean，放进 "action"
 * 打开应用的 MainActivity，由它按 type 打开对应页面。The base library names no app class: the app's
 * MainActivity sits at the root of its package.
 */
class JPushReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (JPushInterface.ACTION_NOTIFICATION_OPENED == intent.action) {
            // Extras that are not JSON give no bean: the app opens without a page.
            val bean = try {
                Gson().fromJson(intent.getStringExtra(JPushInterface.EXTRA_EXTRA), JPushBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            context.startActivity(Intent().setClassName(context, context.packageName + ".MainActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("action", bean))
        }
    }
}
