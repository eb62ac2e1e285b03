/*
 * Checks that starting the Robolectric application runs App's setup. The image picker's limit must
 * be 9 at once, while App.ossClient becomes available only later, so the test polls for it for up
 * to 20 seconds.
 */
package cn.beldarix.baseframe.base

import com.lzy.imagepicker.ImagePicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun startUpConfiguresThePickerAndCreatesTheOssClientAfterItsDelay() {
        assertTrue(RuntimeEnvironment.getApplication() is App)
        assertEquals(9, ImagePicker.getInstance().selectLimit)
        val deadline = System.currentTimeMillis() + 20000
        // Polls every 200 ms; the assert below fails if the deadline passes first.
        while (!ossReady() && System.currentTimeMillis() < deadline) Thread.sleep(200)
        assertTrue(ossReady())
    }

    /**
     * Reading an unset lateinit property throws UninitializedPropertyAccessException, which is
     * taken to mean the client is not ready yet.
     */
    private fun ossReady() = try { App.ossClient; true } catch (e: UninitializedPropertyAccessException) { false }
}
