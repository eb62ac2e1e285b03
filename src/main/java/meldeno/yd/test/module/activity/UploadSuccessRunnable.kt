/*
 * Per successful upload, swaps the local path for the uploaded name in the shared content and
 * counts imgSize down; the call reaching zero ends loading and saves the final content.
 */
package meldeno.yd.test.module.activity

import android.text.TextUtils

import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.LogUtil

import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutPhotoSelect

class UploadSuccessRunnable(private val callback: UploadPicCallback, val filePath: String, val fileName: String) : Runnable {
    override fun run() {
        // Only the first occurrence is replaced, literally, not as a regex.
        callback.content.element = callback.content.element.replaceFirst(filePath, fileName)
        LogUtil.show(callback.content.element)
        with(callback.activity) {
            imgSize--
            if (TextUtils.isEmpty(imgPostUrl)) {
                imgPostUrl += fileName
            } else {
                imgPostUrl += ",$fileName"
            }
            if (imgSize == 0) {
                setLoading(false)
                // Replaces the comma list with images found in the final content.
                imgPostUrl = AppUtil.findImg(callback.content.element)
                LogUtil.show("------------+++++++++++--=========$imgPostUrl")
                htmlContentFinal = callback.content.element
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_gaishu).requestUploadPhoto(mContext)
                imgPostUrl = ""
            }
        }
    }
}
