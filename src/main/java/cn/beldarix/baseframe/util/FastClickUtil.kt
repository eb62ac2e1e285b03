package cn.beldarix.baseframe.util

object FastClickUtil {
    private const val MIN_CLICK_DELAY_TIME = 500L
    private var lastClickTime = 0L

    /** true when this click follows the last one too closely to count. */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        val fast = now - lastClickTime in 0 until MIN_CLICK_DELAY_TIME
        if (!fast) lastClickTime = now
        return fast
    }
}
