/*
 * Gson type token for the same BaseResponse of a KindInfoBean list. It is used to parse banner
 * JSON read back from the database.
 */
package meldeno.yd.test.module.fragment

import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.basebean.KindInfoBean

import com.google.gson.reflect.TypeToken

class CachedBannerResponseType : TypeToken<BaseResponse<List<KindInfoBean>>>()
