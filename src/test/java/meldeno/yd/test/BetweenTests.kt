package meldeno.yd.test

import android.animation.ValueAnimator
import android.view.View
import android.view.WindowManagerGlobal
import org.greenrobot.eventbus.EventBus
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.shadows.ShadowPausedLooper

/**
 * Before each test's set-up, the last test's windows are taken off the screen, as a phone does when its screens close,
 * and what background threads of that test (image loads, timers) posted to the main thread since its end is dropped:
 * a view such a thread changed was laid out in the set-up, before the new Application existed, and failed the set-up.
 * The event bus is new too: the screens of earlier tests (never destroyed here) would still hear this test's events
 * (a login heard by the last test's video pages kept them asking the server, and idling never ended).
 * Animations are off, as a phone's developer setting turns them off: a video shown in a list or a page adds an animation
 * that never ends, so idling never returned (it was turned off only by the feed tests, so it hung the tests that ran
 * before them on a machine whose file order ran those first).
 */
class BetweenTests : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        windows?.let { w -> (w.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(w) as List<*>).toList()
            .forEach { runCatching { w.removeView(it as View, true) } } }
        ShadowPausedLooper.resetLoopers()
        renewEventBus()
        ValueAnimator::class.java.getMethod("setDurationScale", Float::class.javaPrimitiveType).invoke(null, 0f)
        windows = WindowManagerGlobal.getInstance()
    }

    companion object {
        private var windows: WindowManagerGlobal? = null

        /** A new default event bus: the screens registered on the old one no longer hear what is posted. */
        fun renewEventBus() = EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }
}
