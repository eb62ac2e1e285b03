package cn.beldarix.baseframe.jpush

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import cn.jpush.android.api.JPushInterface

import com.google.gson.Gson

/**
 * A tapped push notification: its extras (JSON, e.g. {"type":"11"}) are read into a JPushBean and the app's
 * MainActivity opens with it in "action", to open the page of its type. The base library names no app class:
 * the app's MainActivity sits at the root of its package.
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
