package cn.beldarix.baseframe.util

import android.content.Context

/** Shows a place in the Gaode or Baidu map app. */
object AmapUtil {
    @JvmStatic
    fun intentAmapLocation(context: Context, lat: Number, lon: Number, address: String?) =
            MapNaviUtils.openGaoDeNavi(context, 0, 0, null, lat, lon, address)

    @JvmStatic
    fun intentBaiduLocation(context: Context, lat: Number, lon: Number, address: String?) =
            MapNaviUtils.openBaiDuNavi(context, 0, 0, null, lat, lon, address)
}
