package cn.beldarix.baseframe.base

object BaseApplication {
    /** How many post screens have been opened from the lists. */
    @JvmField
    var postActivityNumber = 0
}
