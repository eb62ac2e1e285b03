/*
 * Receives raw HTTP reply text and starts the caching task for replies that look like a successful
 * JSON body.
 */
package meldeno.yd.test.module.fragment

import cn.beldarix.baseframe.base.ExecutorObj
import cn.beldarix.baseframe.base.HttpClientInstance

/**
 * 当http有消息反馈进行操作
 */
internal class BannerHttpCallback: HttpClientInstance.IHttpMessage {
    override fun httpMessage(message: String?) {
        // A text check takes the place of parsing: the message must contain a brace, end with one
        // and contain "code":200. Replies without that exact text are not cached.
        if (message != null && message.isNotEmpty() &&
                message.contains("{") && message.endsWith("}") && message.contains("\"code\":200")) {
            ExecutorObj.newExecutorService().execute(BannerCacheRunnable(message))//缓存到数据库的任务
        }
    }
}
