/*
 * True only for a non-empty path that names an existing regular file.
 */
package cn.beldarix.baseframe.util

import java.io.File

object FileUtils {
    @JvmStatic
    fun isFileExists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).isFile
}
