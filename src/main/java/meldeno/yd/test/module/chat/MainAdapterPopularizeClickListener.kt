/*
 * Click handler that opens a post's promotion page in WebViewActivity after dropping rapid repeat
 * taps.
 */
package meldeno.yd.test.module.chat

import android.content.Context
import android.view.View

import cn.beldarix.baseframe.basebean.DataInfoBean

import meldeno.yd.test.base.WebViewActivity

class MainAdapterPopularizeClickListener(private val adapter: MainRecyclerAdapter, private val info: DataInfoBean) : View.OnClickListener {
    override fun onClick(it: View?) {
        if (adapter.fragment.mContext.isFastClick()) {
            return
        }
        // Both the URL and the name must be non-empty. If either is null or empty, the tap does
        // nothing.
        if (!info.popularizeUrl.isNullOrEmpty() && !info.popularizeName.isNullOrEmpty()) {
            WebViewActivity.newInstance(adapter.fragment.mContext as Context, info.popularizeUrl, info.popularizeName)
        }

    }
}
