/*
 * Briefly disables the rich editor's actions after an image tap while the keyboard is hidden. It
 * then posts a task on the WebView that re-enables them 300 ms later, unless the activity is
 * finishing.
 */
package meldeno.yd.test.module.activity

import android.webkit.WebView

import meldeno.yd.test.R

class ClickImgRunnable(private val callback: EditorCallback) : Runnable {
    override fun run() {
        if (!callback.createActivity.isShowKeyBoard) {
            callback.createActivity.mRichEditorAction.disable()
            val webView = callback.createActivity.findViewById<WebView>(R.id.webView)
            webView.postDelayed(object : Runnable {
                override fun run() {
                    if (!callback.createActivity.isFinishing) {
                        callback.createActivity.mRichEditorAction.enable()
                    }
                }
            }, 300)
        }
    }
}
