/*
 * Shows a URL or an HTML string in a WebView under a header. Everything is driven by Intent extras
 * that newInstance writes and onCreate and initView read back under the same keys. onCreate reads
 * url, title and the splash flag, then calls initView, which fills the header, adds the optional
 * share button and sets up the WebView. Back walks the WebView history before leaving, and finish
 * opens the main screen when the page came from the splash.
 */
package meldeno.yd.test.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout

import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.widget.TypeFaceTextView

import meldeno.yd.test.MainActivity
import meldeno.yd.test.R

/**
 * Shows a web page (or an HTML text) under the app header; opened from links, adverts and the splash.
 */
class WebViewActivity : AppBaseActivity() {
    private var url = ""
    private var title = ""
    private var isFromSplash = false

    override fun getLayoutId(): Int {
        return R.layout.activity_web_view
    }

    override fun getEmptyLayout(): View {
        return findViewById<View>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras fall back to an empty string or false.
        url = intent.getStringExtra("url") ?: ""
        title = intent.getStringExtra("title") ?: ""
        isFromSplash = intent.getBooleanExtra("isFromSplash", false)
        // Must follow the reads above, since initView uses title and url.
        initView()
    }

    override fun initView() {
        StringUtil.setFullScreenAndMargin(immersionBar, mContext, findViewById<RelativeLayout>(R.id.header_layout))
        val biaoti = findViewById<TypeFaceTextView>(R.id.biaoti_text)
        biaoti.text = title
        // With isHideHeader the whole header, title and share button included, is gone.
        if (intent.getBooleanExtra("isHideHeader", false)) findViewById<View>(R.id.header_layout).visibility = View.GONE
        if (intent.getBooleanExtra("isShare", false)) {
            val share = findViewById<TypeFaceTextView>(R.id.fabiao_text)
            share.text = "分享"
            share.visibility = View.VISIBLE
            share.setOnClickListener {
                if (!isFastClick()) {
                    // Sends the shareContent extra, a space and the url as plain text through the
                    // system chooser; fast repeat taps are ignored.
                    startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
                            .putExtra(Intent.EXTRA_TEXT, intent.getStringExtra("shareContent") + " " + url), "分享"))
                }
            }
        }
        val webView = findViewById<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, pageTitle: String?) {
                // The page's own title fills the header only when no title extra was given and
                // isWebTitle, true by default, allows it.
                if (title.isEmpty() && intent.getBooleanExtra("isWebTitle", true)) biaoti.text = pageTitle ?: ""
            }
        }
        if (intent.getBooleanExtra("isHtml", false)) {
            // In HTML mode the url extra is not loaded and only appears in the share text; the
            // HTML is loaded with no base URL.
            webView.loadDataWithBaseURL(null, intent.getStringExtra("html") ?: "", "text/html", "utf-8", null)
        } else {
            webView.loadUrl(url)
        }
    }

    override fun onBackPressed() {
        val webView = findViewById<WebView>(R.id.web_view)
        // Back steps through pages visited in the WebView first and leaves the screen only when
        // there is no history.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun finish() {
        super.finish()
        // Runs on every finish while isFromSplash is set, whether it was reached by back or
        // otherwise, so the user lands on the main screen.
        if (isFromSplash) MainActivity.newInstance(mContext)
    }

    companion object {
        /**
         * Each parameter becomes the extra of the same name that onCreate or initView reads; only
         * url has no default.
         */
        fun newInstance(mContext: Context, url: String, title: String = "", isHtml: Boolean = false, html: String = "",
                        isShare: Boolean = false, shareContent: String = "", isFromSplash: Boolean = false,
                        isHideHeader: Boolean = false, isWebTitle: Boolean = true) {
            mContext.startActivity(Intent(mContext, WebViewActivity::class.java)
                    .putExtra("url", url).putExtra("title", title)
                    .putExtra("isHtml", isHtml).putExtra("html", html)
                    .putExtra("isShare", isShare).putExtra("shareContent", shareContent).putExtra("isHideHeader", isHideHeader)
                    .putExtra("isFromSplash", isFromSplash).putExtra("isWebTitle", isWebTitle))
        }
    }
}
