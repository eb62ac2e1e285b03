/*
 * Background task that parses a banner HTTP reply and, when it carries data, saves the reply JSON
 * as the main banner row in the database.
 */
package meldeno.yd.test.module.fragment

import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.basebean.KindInfoBean
import cn.beldarix.baseframe.db.CircleInfoLitePal
import cn.beldarix.baseframe.util.LogUtil

import com.google.gson.Gson

/**
 * 缓存到数据库的任务
 */
internal class BannerCacheRunnable(private val message: String) : Runnable {
    override fun run() {
        // Drops any text before the first brace so Gson sees only the JSON body.
        // BannerHttpCallback only queues messages that contain a brace.
        val i = message.indexOf("{")
        val json = message.substring(i)
        //1-缓存到数据库-解析数据
        val baseResponse = Gson().fromJson<BaseResponse<List<KindInfoBean>>>(
                json, BannerResponseType().type
        )
        val data = baseResponse.data
        // The row is saved only when data is non-null. It stores the raw JSON text, not the parsed
        // list, and BannerErrorRunnable parses it again later.
        data?.run {
            //2-缓存到数据库--保存数据
            val circleInfoLitePal = CircleInfoLitePal()
            circleInfoLitePal.type = CircleInfoLitePal.TYPE_BANNER_MAIN
            circleInfoLitePal.circleJson = json
            LogUtil.show("缓存到数据库--banner-\n$json", "litepal")
            circleInfoLitePal.saveOrUpdate()
        }
    }
}
