/*
 * Keeps the full generic response type at runtime so Gson can deserialize paged DataInfoBean
 * responses.
 */
package meldeno.yd.test.module.chat

import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.basebean.BasePageInfoBean
import cn.beldarix.baseframe.basebean.DataInfoBean
import com.google.gson.reflect.TypeToken

class BaseResponseTypeToken : TypeToken<BaseResponse<BasePageInfoBean<DataInfoBean>>>()
