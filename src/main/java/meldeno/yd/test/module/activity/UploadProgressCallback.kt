/*
 * Chains two uploads and a submit for RenzhengQiyeActivity2. A type 114 success stores the
 * returned name in headIconJust and uploads the current headIconBack as type 115. That upload's
 * success overwrites headIconBack with its own returned name and calls requestUpdateInfo. Any
 * other type does nothing. Every callback hops to the UI thread, and a failure clears loading and
 * shows a toast.
 */
package meldeno.yd.test.module.activity

import cn.beldarix.baseframe.util.OSSUploadProgressCallback
import cn.beldarix.baseframe.util.showToast

/**
 * Upload steps of the company certification: proof 114, then proof 115, then the application is sent.
 */
class UploadProgressCallback(private val activity: RenzhengQiyeActivity2, private val type: Int) : OSSUploadProgressCallback {
    override fun onUploading(current: Int, currentSize: String, totalSize: String) {}

    override fun onSuccess(fileName: String, filePath: String) {
        activity.runOnUiThread {
            when (type) {
                114 -> {
                    activity.headIconJust = fileName
                    activity.uploadUrlJust(activity.headIconBack, 115)
                }
                115 -> {
                    activity.headIconBack = fileName
                    activity.requestUpdateInfo()
                }
            }
        }
    }

    override fun onFail() {
        activity.runOnUiThread {
            activity.setLoading(false)
            showToast(activity, "上传图片失败")
        }
    }
}
