/*
 * Chains two image uploads for RenzhengPersonActivity2, then submits the info. A type-114 success
 * stores the name and starts the 115 upload of headIconBack; a 115 success sends the update
 * request. Failure at either step stops loading and shows a toast.
 */
package meldeno.yd.test.module.activity

import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.OSSUploadProgressCallback
import cn.beldarix.baseframe.util.showToast

class UploadCallback(private val activity: RenzhengPersonActivity2, private val type: Int) : OSSUploadProgressCallback {
    override fun onUploading(current: Int, currentSize: String, totalSize: String) {
        LogUtil.show("=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize========${Thread.currentThread().name}")
    }

    override fun onSuccess(fileName: String, filePath: String) {
        LogUtil.show("====fileName=====$fileName=======filePath=======$filePath========${Thread.currentThread().name}")
        // Activity fields and the next upload are handled only inside runOnUiThread, whatever
        // thread the uploader calls back on.
        activity.runOnUiThread {
            // Success with any other type code does nothing.
            when(type) {
                // First image done: store it and upload the second one
                114 -> {
                    activity.headIconJust = fileName
                    activity.uploadUrlJust(activity.headIconBack, 115)
                }
                // Second image done: submit the collected info
                115 -> {
                    // Here headIconBack, which was passed as the upload source, is replaced by the
                    // uploaded file name.
                    activity.headIconBack = fileName
                    activity.requestUpdateInfo()
                }
            }
        }
    }

    override fun onFail() {
        LogUtil.show("========${Thread.currentThread().name}")
        activity.runOnUiThread {
            activity.setLoading(false)
            activity.showToast("上传图片失败")
        }
    }
}
