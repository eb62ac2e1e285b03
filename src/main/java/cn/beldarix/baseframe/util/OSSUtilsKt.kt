@file:JvmName("OSSUtilsKt")

package cn.beldarix.baseframe.util

import android.util.Log

import cn.beldarix.baseframe.base.App
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.Constant

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult

import java.util.Random

fun App.oss(): OSSClient {
    return App.ossClient
}

fun BaseActivity.app(): App {
    return (application as App)
}

fun OSSClient.upload(filePath: String,dirs:String, callback: OSSUploadProgressCallback): OSSAsyncTask<PutObjectResult> {
    val bucketDomain = "https://demo-bucket.oss.example/"
    val bucketName = "demo-bucket"
    // Video and audio names keep the source extension, dot included (e.g. ".mp4"). Other dirs get
    // no extension.
    val fileName = when(dirs){
        Constant.DIR_VOD,Constant.DIR_AUDIO -> dirs + "/" + createRandomFileName() + getExtensionName(filePath)
        else -> dirs + "/" + createRandomFileName()
    }
    LogUtil.show(fileName,"path")
    val put = PutObjectRequest(bucketName, fileName, filePath)
    put.setProgressCallback { _, currentSize, totalSize ->
        val current = ((100 * currentSize) / totalSize).toInt()
        callback.onUploading(current, currentSize.toFileSize(), totalSize.toFileSize())
    }

    val task = asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
        override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
            Log.d("PutObject", "UploadSuccess")
            Log.d("ETag", result.eTag)
            Log.d("RequestId", result.requestId)
            // Receives the public URL (bucketDomain + object key) and the local path.
            callback.onSuccess(bucketDomain + fileName, filePath)

        }

        override fun onFailure(request: PutObjectRequest, clientExcepion: ClientException?, serviceException: ServiceException?) {
            // onFail fires first. Either exception may be null, so each is checked on its own.
            callback.onFail()
            if (clientExcepion != null) {
                // 本地异常如网络异常等
                clientExcepion.printStackTrace()
            }
            if (serviceException != null) {
                // 服务异常
                Log.e("ErrorCode", serviceException.errorCode)
                Log.e("RequestId", serviceException.requestId)
                Log.e("HostId", serviceException.hostId)
                Log.e("RawMessage", serviceException.rawMessage)
            }
        }
    })
    return task
}

fun Long.toFileSize(): String {
    // Integer division truncates: 1536 gives "1K". Sizes of 1 GiB and up stay in M, e.g. 2 GiB
    // gives "2048M". Zero or negative values fall to the last branch, giving "0M".
    return if (this in 1..1023) {
        "${this}B"
    } else if (this in 1024..1048575) {
        "${this / 1024}K"
    } else if (this in 1048576..1073741823) {
        "${this / 1024 / 1024}M"
    } else {
        "${this / 1024 / 1024}M"
    }
}

/**
 * 创建随机文件名
 */
fun createRandomFileName(): String {
    // "android_" plus current millis plus four random digits, each 0–9.
    return "android_" + System.currentTimeMillis() + Random().nextInt(10) + Random().nextInt(10) + Random().nextInt(10) + Random().nextInt(10)
}

fun getExtensionName(filename: String?): String? {
    if (filename != null && filename.isNotEmpty()) {
        val dot = filename.lastIndexOf('.')
        if (dot > -1 && dot < filename.length - 1) {
            // Returns from the last dot, inclusive: "a/b.mp4" gives ".mp4".
            return filename.substring(dot)
        }
    }
    // A null filename, or one without an extension, yields "".
    return ""
}
