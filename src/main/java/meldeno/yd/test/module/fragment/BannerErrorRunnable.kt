/*
 * Fallback that runs after a banner HTTP error. Off the main thread, it reads the banner JSON that
 * BannerCacheRunnable saved in the database. It then moves to the UI thread to hand the fragment
 * either the parsed list or the error.
 */
package meldeno.yd.test.module.fragment

import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.basebean.KindInfoBean
import cn.beldarix.baseframe.db.CircleInfoLitePal
import cn.beldarix.baseframe.util.LogUtil

import com.google.gson.Gson

import org.litepal.LitePal

/**
 * 当http错误进行操作
 */

internal class BannerErrorRunnable(private val owner:BannerHttpObserver,private val errorInfo:String?):Runnable{
    override fun run() {
        //1-当http错误进行操作---执行一次库查询和解析任务
        val circleLiteInfo = LitePal.where(
            "type=?",
            CircleInfoLitePal.TYPE_BANNER_MAIN
        ).findFirst(CircleInfoLitePal::class.java)
        if (circleLiteInfo != null) {
            val message = circleLiteInfo.circleJson
            if (!message.isNullOrEmpty()) {
                //2-解析数据库数据
                val baseResponse = Gson().fromJson<BaseResponse<List<KindInfoBean>>>(
                    message, CachedBannerResponseType().type
                )
                // When the cached reply has null data, the UI is left unchanged and no error is
                // shown.
                baseResponse.data?.run {
                    //3-展示数据库数据到ui
                    owner.fragment.mContext.runOnUiThread{
                        LogUtil.show("解析数据库数据--banner-\n$message", "litepal")
                        // Clearing before adding means the fragment's list holds only the cached
                        // banners. The top banner view is then rebuilt from that list.
                        owner.fragment.mListPhoto.clear()
                        owner.fragment.mListPhoto.addAll(this)
                        owner.fragment.initViewTop(owner.fragment.mListPhoto)
                    }

                }

            }
        } else {
            // The error text reaches the user only when no cache row exists. A row with empty JSON
            // ends silently.
            owner.fragment.mContext.runOnUiThread {
                owner.showError(errorInfo)
            }
        }
    }
}
