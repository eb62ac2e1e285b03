/*
 * Measures and clears two cache folders: Glide's photo cache and the proxy cache folder from
 * StorageUtils2. getCacheSize sums the file sizes in both folders, walking them recursively, and
 * formats the total. clearImageAllCache empties Glide's caches, then deletes the contents of the
 * proxy folder.
 */
package cn.beldarix.baseframe.util

import android.content.Context
import android.os.Looper
import com.bumptech.glide.Glide
import java.io.File

/** Size and clearing of the image caches (Glide's disk cache and the proxy cache). */
class GlideCacheUtil private constructor() {

    companion object {
        private val instance = GlideCacheUtil()

        @JvmStatic
        fun getInstance(): GlideCacheUtil = instance
    }

    /**
     * listOfNotNull drops Glide's folder when Glide returns null for it, so sizing skips that
     * folder.
     */
    private fun dirs(context: Context): List<File> =
            listOfNotNull(Glide.getPhotoCacheDir(context), StorageUtils2.getIndividualCacheDirectory(context))

    private fun size(file: File): Long = if (file.isDirectory) (file.listFiles() ?: emptyArray()).map { size(it) }.sum() else file.length()

    fun getCacheSize(context: Context): String {
        val bytes = dirs(context).map { size(it) }.sum().toDouble()
        return when {
            // Totals under 1024 bytes show as 0K, and 1,572,864 bytes shows as 1.50M.
            bytes < 1024 -> "0K"
            bytes < 1024 * 1024 -> String.format("%.2fK", bytes / 1024)
            bytes < 1024 * 1024 * 1024 -> String.format("%.2fM", bytes / 1024 / 1024)
            else -> String.format("%.2fG", bytes / 1024 / 1024 / 1024)
        }
    }

    fun clearImageAllCache(context: Context) {
        // Glide clears its memory cache only on the main thread and its disk cache only off it. So
        // on the main thread the disk part moves to a new thread, and off the main thread memory
        // is left alone.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory()
            Thread { Glide.get(context).clearDiskCache() }.start()
        } else {
            Glide.get(context).clearDiskCache()
        }
        StorageUtils2.getIndividualCacheDirectory(context).listFiles()?.forEach { it.deleteRecursively() }
    }
}
