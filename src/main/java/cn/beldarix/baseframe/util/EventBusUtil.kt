/*
 * Posts to EventBus's default bus; sticky events stay cached for later subscribers until
 * removeAllSticky clears them.
 */
package cn.beldarix.baseframe.util

import org.greenrobot.eventbus.EventBus

object EventBusUtil {
    @JvmStatic
    fun post(event: Any) = EventBus.getDefault().post(event)

    @JvmStatic
    fun postSticky(event: Any) = EventBus.getDefault().postSticky(event)

    @JvmStatic
    fun removeAllSticky() = EventBus.getDefault().removeAllStickyEvents()
}
