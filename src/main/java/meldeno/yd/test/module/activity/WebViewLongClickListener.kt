/*
 * On a long press while the keyboard is hidden, disables the editor's actions and re-enables them
 * 300 ms later.
 */
package meldeno.yd.test.module.activity

import android.view.View
import android.webkit.WebView

import cn.beldarix.baseframe.util.LogUtil

import meldeno.yd.test.R

class WebViewLongClickListener(val createActivity: CreateBaikeActivity2) : View.OnLongClickListener {
    override fun onLongClick(p0: View?): Boolean {
        LogUtil.show("===clickImg====长按")
        if (!createActivity.isShowKeyBoard) {
            createActivity.mRichEditorAction.disable()
            val webView = createActivity.findViewById<WebView>(R.id.webView)
            webView.postDelayed(WebViewEnableRunnable(this), 300)
        }
        // Returning false leaves the long press unconsumed.
        return false
    }
}
