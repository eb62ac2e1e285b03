/*
 * Re-enables the rich editor's actions after a delay, unless the activity is already finishing.
 */
package meldeno.yd.test.module.activity

class WebViewEnableRunnable(private val listener: WebViewLongClickListener) : Runnable {
    override fun run() {
        if (!listener.createActivity.isFinishing) {
            listener.createActivity.mRichEditorAction.enable()
        }
    }
}
