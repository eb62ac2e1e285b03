/*
 * Parses a raw HTTP message as a paged DataInfoBean response and, when it has data, saves the JSON
 * as a LitePal row tagged with the fragment's mode. It runs on an executor started by
 * RequestDataMessageListener, and ErrorCacheRunnable reads this row back when a request fails.
 */
package meldeno.yd.test.module.fragment

import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.basebean.BasePageInfoBean
import cn.beldarix.baseframe.basebean.DataInfoBean
import cn.beldarix.baseframe.db.CircleInfoLitePal
import cn.beldarix.baseframe.util.LogUtil

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

internal class CacheMessageRunnable(val listener:RequestDataMessageListener,val message:String):Runnable {
    override fun run() {
        //去除 { 前面的内容
        val index = message.indexOf("{")
        // Any text before the first { is dropped; the listener only queues messages that contain
        // {.
        val json=message.substring(index)
        val baseResponse =
            Gson().fromJson<BaseResponse<BasePageInfoBean<DataInfoBean>>>(json, object :
                TypeToken<BaseResponse<BasePageInfoBean<DataInfoBean>>>(){

            }.type)
        if (baseResponse.data!=null){
            val circleLite = CircleInfoLitePal()
            // Mine wins over care, and recommended is the fallback; ErrorCacheRunnable picks the
            // row type with the same precedence.
            circleLite.type = if(listener.fragment.isFromMine) CircleInfoLitePal.TYPE_DATA_YINGBO_MINE_VOD else if(listener.fragment.isCare) CircleInfoLitePal.TYPE_DATA_YINGBO_CARE_VOD else CircleInfoLitePal.TYPE_DATA_YINGBO_TUIJIAN_VOD
            circleLite.circleJson = json
            LogUtil.show("缓存到数据库-影博-视频--isCare---${listener.fragment.isCare}--\n$json","litepal")
            circleLite.saveOrUpdate()

        }

    }

}
