/*
 * On click, starts WebViewActivity with the post's popularizeUrl as the page and popularizeName as
 * its title.
 */
package meldeno.yd.test.module.chat

import android.view.View
import cn.beldarix.baseframe.basebean.DataInfoBean
import meldeno.yd.test.base.WebViewActivity

class PopularizeWebClickListener(
        private val adapter: MainRecyclerAdapter,
        private val info: DataInfoBean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Both fields must be non-empty and the click must not count as fast, otherwise the click
        // is ignored.
        if (!this.adapter.fragment.mContext.isFastClick() && !this.info.popularizeUrl.isNullOrEmpty() && !this.info.popularizeName.isNullOrEmpty()) {
            WebViewActivity.newInstance(
                    mContext = this.adapter.fragment.mContext,
                    url = this.info.popularizeUrl,
                    title = this.info.popularizeName
            )
        }
    }
}
