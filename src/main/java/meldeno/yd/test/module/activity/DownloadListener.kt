/*
 * Mirrors one FileDownloader task on a TextView button. It shows waiting, percentage progress,
 * continue text on pause, retry text on error, and open text when done. completed, paused and
 * error re-enable the button. Completion also posts a DownloadEvent carrying localPath through
 * EventBusUtil and shows a toast with the file name.
 */
package meldeno.yd.test.module.activity

import android.widget.TextView

import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.util.EventBusUtil
import cn.beldarix.baseframe.util.showToast

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener

/**
 * Progress of the application-letter download on its button; when done the file path is handed to
 * the screen (DownloadEvent) and the button opens it.
 */
class DownloadListener(private val textView: TextView, private val localPath: String, private val mContext: BaseActivity,
                       private val filename: String) : FileDownloadListener() {
    override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
        textView.text = "等待下载"
    }

    override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
        // The product is taken as Long because 30,000,000 bytes × 100 would overflow Int; a total
        // of 0 or less, an unknown size, shows no percentage.
        textView.text = if (totalBytes > 0) "下载中 ${soFarBytes * 100L / totalBytes}%" else "下载中"
    }

    override fun completed(task: BaseDownloadTask) {
        textView.text = "打开"
        textView.isEnabled = true
        EventBusUtil.post(RenzhengQiyeActivity2.DownloadEvent().apply { path = localPath })
        showToast(mContext, "已下载到 Download/$filename")
    }

    override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
        textView.text = "继续下载"
        textView.isEnabled = true
    }

    override fun error(task: BaseDownloadTask, e: Throwable) {
        textView.text = "重新下载"
        textView.isEnabled = true
        showToast(mContext, "下载失败")
    }

    /**
     * Warnings change nothing; the button keeps its last text.
     */
    override fun warn(task: BaseDownloadTask) {}
}
