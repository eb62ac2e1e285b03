/*
 * Once the instance from build() is registered as lifecycle callbacks, records activities as they
 * are created and drops them when they are destroyed. The list is static and shared.
 */
package cn.beldarix.baseframe.util.swipeback

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Keeps the open activities in order (AppManager closes them all). */
class ActivityLifecycleHelper private constructor() : Application.ActivityLifecycleCallbacks {

    companion object {
        private val activities = ArrayList<Activity>()
        private var helper: ActivityLifecycleHelper? = null

        @JvmStatic
        fun build(): ActivityLifecycleHelper = helper ?: ActivityLifecycleHelper().also { helper = it }

        /** The open activities, oldest first. */
        @JvmStatic
        fun getActivities(): List<Activity> = ArrayList(activities)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Removal uses equals, which for activities is identity, so a recreated activity is a new
        // entry at the end.
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
