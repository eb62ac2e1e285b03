/*
 * Stores the first page of the recruiting list in LitePal whenever MainListFragment's isMainBot
 * tab receives one, which feeds the fallback that RequestDataCacheObserver reads on error. The raw
 * message is checked on the calling thread, while parsing and the database write happen on an
 * executor thread.
 */
package meldeno.yd.test.module.fragment

import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.ExecutorObj
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpClientInstance
import cn.beldarix.baseframe.basebean.BasePageInfoBean
import cn.beldarix.baseframe.bean.ZhaopinListInfoBean
import cn.beldarix.baseframe.db.CircleInfoLitePal
import cn.beldarix.baseframe.util.LogUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class RequestDataHttpMessage(private val fragment: MainListFragment,private val isFirst: Boolean):HttpClientInstance.IHttpMessage{
    override fun httpMessage(message: String?) {
        // Only first-page responses are cached, matching the reader, which looks for a cache only
        // on a first-page load.
        if (fragment.isMainBot&&isFirst&& HttpClient.getDataJson(message).isNotEmpty()){
            ExecutorObj.newExecutorService().execute { kotlin.run {
                val dataJson = HttpClient.getDataJson(message)
                val map = object : TypeToken<BaseResponse<BasePageInfoBean<ZhaopinListInfoBean>>>() {}.type
                val bean = Gson().fromJson<BaseResponse<BasePageInfoBean<ZhaopinListInfoBean>>>(
                    dataJson,
                    map
                )
                val data = bean.data
                // A response without data is not written, so any page saved earlier stays in
                // place.
                if (data != null) {
                    val circleLiteInfo = CircleInfoLitePal()
                    circleLiteInfo.type = if (fragment.type == 0) CircleInfoLitePal.TYPE_DATA_MAIN_JUESE else if (fragment.type == 1) CircleInfoLitePal.TYPE_DATA_MAIN_MUHOU else CircleInfoLitePal.TYPE_DATA_MAIN_LINSHIYY
                    // The whole extracted JSON is stored, not just the list, so the reader can
                    // parse it back into the same BaseResponse type.
                    circleLiteInfo.circleJson = dataJson
                    LogUtil.show("缓存到数据库-招聘信息-----0角色，1幕后，2临时演员--"+fragment.type+"--\n"+dataJson, "litepal")
                    circleLiteInfo.saveOrUpdate()
                }
            }

            }
        }

    }

}
