/*
 * Opens the destination of a tapped banner and ignores taps that isFastClick reports as too quick.
 */
package meldeno.yd.test.module.fragment

import android.view.View

import cn.beldarix.baseframe.basebean.KindInfoBean

import meldeno.yd.test.base.WebViewActivity
import meldeno.yd.test.module.activity.WenzhangDetailActivity

/**
 * banner操作
 */
internal class BannerClickListener(private val owner:BannerAddViewListener,private val info:KindInfoBean):View.OnClickListener{
    override fun onClick(it: View?) {
        if (!owner.fragment.mContext.isFastClick()) {
            info.run {
                // A non-zero extraId wins and opens the article page even when skipHtml is set.
                // Otherwise a non-empty skipHtml opens in the web view, titled with the name or an
                // empty title. With neither, the tap does nothing.
                if(extraId!=0){
                    WenzhangDetailActivity.newInstance(owner.fragment.mContext,extraId)
                }else if(!skipHtml.isNullOrEmpty()){
                    WebViewActivity.newInstance(owner.fragment.mContext,skipHtml,name ?: "")
                }
            }
        }
    }
}
