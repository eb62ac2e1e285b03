/*
 * For first-page requests only, hands each raw HTTP message that looks like a complete JSON object
 * with code 200 to CacheMessageRunnable on a background executor.
 */
package meldeno.yd.test.module.fragment

import cn.beldarix.baseframe.base.ExecutorObj
import cn.beldarix.baseframe.base.HttpClientInstance

/**
 * 请求列表数据的监听类
 */
internal class RequestDataMessageListener(val fragment: VodListFragment, val isFirst: Boolean) : HttpClientInstance.IHttpMessage {
    override fun httpMessage(message: String?) {
        if (isFirst && !message.isNullOrEmpty()&&message.contains("{")&&message.endsWith("}")&&message.contains("\"code\":200")){
            // A new executor is created for each message that is cached.
            val executorService = ExecutorObj.newExecutorService()
            executorService.execute(CacheMessageRunnable(this,message))
        }
    }

}
