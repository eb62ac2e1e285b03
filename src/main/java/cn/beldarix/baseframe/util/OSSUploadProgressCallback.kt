/*
 * Upload callbacks whose methods all default to doing nothing, so implementers override only the
 * ones they need.
 */
package cn.beldarix.baseframe.util

/** What OSSClient.upload reports. */
interface OSSUploadProgressCallback {
    fun onUploading(current: Int, currentSize: String, totalSize: String) {}
    fun onSuccess(fileName: String, filePath: String) {}
    fun onFail() {}
}
