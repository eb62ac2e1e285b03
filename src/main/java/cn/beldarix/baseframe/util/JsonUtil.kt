/*
 * Turns a BaseResponse's data into a typed list with Gson, giving an empty list when the data is
 * null or parsing fails.
 */
package cn.beldarix.baseframe.util

import cn.beldarix.baseframe.base.BaseResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object JsonUtil {
    /**
     * Public because the public inline function below can only reach public members.
     */
    val gson = Gson()

    /** The response's data as a list of [T]; [isList] false when data is one object. */
    inline fun <reified T> getListFromBaseResponse(isList: Boolean, response: BaseResponse<*>): List<T> {
        val data = response.data ?: return emptyList()
        // Data that is not a string, such as an already-parsed map, is serialized again so it can
        // be parsed as T.
        val json = data as? String ?: gson.toJson(data)
        if (json.isBlank()) return emptyList()
        return try {
            if (isList) gson.fromJson<List<T>>(json, TypeToken.getParameterized(List::class.java, T::class.java).type) ?: emptyList()
            else listOfNotNull(gson.fromJson(json, T::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }
}
