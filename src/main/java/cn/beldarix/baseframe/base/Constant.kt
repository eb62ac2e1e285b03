package cn.beldarix.baseframe.base

/** Folders of the OSS bucket. */
object Constant {
    const val DIR_IMG = "img"
    const val DIR_VOD = "vod"
    const val DIR_AUDIO = "audio"
}
