package cn.beldarix.baseframe.util

/** What OSSClient.upload reports; callers take the two-argument onSuccess / onFail or the short onSuccess(url) / onFailure. */
interface OSSUploadProgressCallback {
    fun onUploading(current: Int, currentSize: String, totalSize: String) {}
    fun onSuccess(fileName: String, filePath: String) = onSuccess(fileName)
    fun onSuccess(url: String) {}
    fun onFail() = onFailure()
    fun onFailure() {}
}
