package meldeno.yd.test

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.shadows.ShadowPausedLooper

/**
 * Before each test's set-up, what background threads of the last test (image loads, timers) posted to the main thread
 * since its end is dropped: run in the set-up, before the new Application exists, it laid out the last test's screens
 * and failed the set-up.
 */
class BetweenTests : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() = ShadowPausedLooper.resetLoopers()
}
