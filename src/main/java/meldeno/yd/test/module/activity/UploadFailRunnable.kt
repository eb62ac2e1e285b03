/*
 * Shows an upload-failure toast and turns off the activity's loading state.
 */
package meldeno.yd.test.module.activity

import cn.beldarix.baseframe.util.showToast

class UploadFailRunnable(private val callback: UploadPicCallback) : Runnable {
    override fun run() {
        callback.activity.showToast("上传图片失败")
        callback.activity.setLoading(false)
    }
}
