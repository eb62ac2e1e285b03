/*
 * Caches the JSON body of a successful first-page list response in the LitePal database, and
 * RequestDataObserver.error reads it back when a later first-page request fails. httpMessage
 * filters the raw message, then parses and saves it on a background executor so the calling thread
 * does no database work. The row type comes from fragment.type.
 */
package meldeno.yd.test.module.chat

import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.ExecutorObj
import cn.beldarix.baseframe.base.HttpClientInstance
import cn.beldarix.baseframe.basebean.BasePageInfoBean
import cn.beldarix.baseframe.basebean.DataInfoBean
import cn.beldarix.baseframe.db.CircleInfoLitePal
import cn.beldarix.baseframe.util.LogUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class RequestDataMessageListener(private val fragment: VideoPlayFragment, private val isFirst: Boolean) : HttpClientInstance.IHttpMessage {
    override fun httpMessage(message: String?) {
        // Only first-page bodies are cached, and only when they look like a complete JSON object
        // containing "code":200. Later pages and failed responses are skipped.
        if (isFirst
            && null != message
            && message.isNotEmpty()
            && message.contains("{")
            && message.endsWith("}")
            && message.contains("\"code\":200")
        ) { //成功的数据才缓存
            ExecutorObj.newExecutorService().execute {
                // Any text before the first "{" is dropped, so "xx{"code":200}" is stored as
                // "{"code":200}".
                val firstIndex = message.indexOf("{")
                val json = message.substring(firstIndex)
                val response: BaseResponse<BasePageInfoBean<DataInfoBean>> = Gson().fromJson(
                    json,
                    object : TypeToken<BaseResponse<BasePageInfoBean<DataInfoBean>>>() {}.type
                )
                val data = response.data
                // A body whose data parses to null is not stored.
                if (null != data) {
                    val circleLite = CircleInfoLitePal()
                    // A fragment.type of 0 selects TYPE_DATA_YOUYING_CARE and every other value
                    // selects TYPE_DATA_YOUYING_TUIJIAN. RequestDataObserver uses the same mapping
                    // when it reads the row back.
                    circleLite.setType(if (fragment.type == 0) CircleInfoLitePal.TYPE_DATA_YOUYING_CARE else CircleInfoLitePal.TYPE_DATA_YOUYING_TUIJIAN)
                    circleLite.circleJson = json
                    LogUtil.show("缓存到数据库-又影---isCare---${fragment.type == 0}--\n${json}","litepal")
                    circleLite.saveOrUpdate()
                }
            }
        }
    }
}
