/*
 * Gson type token that keeps the generic BaseResponse of a KindInfoBean list at runtime. It is
 * used to parse fresh banner replies.
 */
package meldeno.yd.test.module.fragment

import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.basebean.KindInfoBean

import com.google.gson.reflect.TypeToken

class BannerResponseType : TypeToken<BaseResponse<List<KindInfoBean>>>()
