package cn.beldarix.baseframe.base

import android.content.Context
import cn.beldarix.baseframe.util.swipeback.ActivityLifecycleHelper

object AppManager {

    /** Whether the activity class [className] is the newest open screen of the app. */
    @JvmStatic
    fun isForeground(context: Context, className: String): Boolean =
            ActivityLifecycleHelper.getActivities().lastOrNull { !it.isFinishing }?.javaClass?.name == className

    @JvmStatic
    fun finishAllActivity() {
        ActivityLifecycleHelper.getActivities().forEach { if (!it.isFinishing) it.finish() }
    }
}
