/*
 * Inspects raw HTTP message text and, when it looks like a successful JSON response, parses it on
 * an executor thread as a paged notification list. It then stores the JSON in LitePal under
 * TYPE_NOTIFY_MAIN, which is the row NotifyListHttpObserver reads back when a live request fails.
 */
package meldeno.yd.test.module.fragment

import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.ExecutorObj
import cn.beldarix.baseframe.base.HttpClientInstance
import cn.beldarix.baseframe.basebean.BasePageInfoBean
import cn.beldarix.baseframe.bean.NotifyListInfoBean
import cn.beldarix.baseframe.db.CircleInfoLitePal
import cn.beldarix.baseframe.util.LogUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.concurrent.ExecutorService

/**
 * 将通知列表的成功响应缓存到数据库
 */
public class NotifyListHttpMessage : HttpClientInstance.IHttpMessage {
    override fun httpMessage(message: String?) {

        // A cheap text filter: null, empty, or brace-less messages, and those without "code":200
        // or not ending in a brace, are never parsed or cached.
        if (message != null && !message.isEmpty() && message.contains("{") && message.endsWith("}") && message.contains(
                "\"code\":200"
            )
        ) {
            var mExecutorService: ExecutorService = ExecutorObj.newExecutorService()
            mExecutorService.execute({
                // Anything before the first brace is cut off, so a message like "--> {...}" is
                // stored as "{...}".
                var i = message.indexOf("{")
                var json = message.substring(i)
                var baseResponse: BaseResponse<BasePageInfoBean<NotifyListInfoBean>> = Gson().fromJson(
                    json,
                    object : TypeToken<BaseResponse<BasePageInfoBean<NotifyListInfoBean>>>() {}.type
                )
                val data = baseResponse.data

                // Responses whose data is null are not written, so the previously cached JSON
                // stays in place.
                if (data != null) {
                    var circleLite = CircleInfoLitePal()
                    circleLite.type = CircleInfoLitePal.TYPE_NOTIFY_MAIN
                    circleLite.circleJson = json
                    LogUtil.show("缓存到数据库-通知--\n$json", "litepal")
                    circleLite.saveOrUpdate()
                }
            })
        }
    }
}
