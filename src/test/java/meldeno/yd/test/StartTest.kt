package meldeno.yd.test

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherReachesMainActivityWithItsFiveTabs() {
        val main = Jobs.launch()
        val shown = Jobs.texts(main.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("首页", "影博", "发布", "又影", "我的")))
    }
}
