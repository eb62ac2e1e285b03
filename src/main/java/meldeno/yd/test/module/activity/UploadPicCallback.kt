/*
 * Routes per-image upload results to the activity's UI thread: success runs UploadSuccessRunnable
 * with path and name; failure clears imgPostUrl, then runs UploadFailRunnable.
 */
package meldeno.yd.test.module.activity

import cn.beldarix.baseframe.util.OSSUploadProgressCallback

import kotlin.jvm.internal.Ref

class UploadPicCallback(val activity: CreateBaikeActivity2, val content: Ref.ObjectRef<String>) : OSSUploadProgressCallback {
    override fun onUploading(current: Int, currentSize: String, totalSize: String) {
    }

    override fun onSuccess(fileName: String, filePath: String) {
        activity.runOnUiThread(UploadSuccessRunnable(this, filePath, fileName))
    }

    override fun onFail() {
        // Posted first, so the URL is cleared before the toast appears.
        activity.runOnUiThread { activity.imgPostUrl = "" }
        activity.runOnUiThread(UploadFailRunnable(this))
    }
}
