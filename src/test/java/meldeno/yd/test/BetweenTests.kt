package meldeno.yd.test

import com.bumptech.glide.Glide
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.shadows.ShadowPausedLooper

/**
 * Before each test's set-up: the last test's image loads are stopped, and what background threads posted to the main
 * thread since its end is dropped (run in the set-up, before the new Application exists, it laid out the last test's
 * screens and failed the set-up).
 */
class BetweenTests : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        Glide.tearDown()
        ShadowPausedLooper.resetLoopers()
    }
}
