package cn.beldarix.baseframe.util

interface OSSUploadProgressCallback {
    fun onUploading(current: Int, currentSize: String, totalSize: String)
    fun onSuccess(fileName: String, filePath: String)
    fun onFail()
}
