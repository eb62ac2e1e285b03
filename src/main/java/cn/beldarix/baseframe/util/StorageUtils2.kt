package cn.beldarix.baseframe.util

import android.content.Context
import java.io.File

object StorageUtils2 {
    /** The folder the video/image proxy cache keeps its files in. */
    @JvmStatic
    fun getIndividualCacheDirectory(context: Context): File {
        val base = context.externalCacheDir ?: context.cacheDir
        return File(base, "video-cache").apply { mkdirs() }
    }
}
