/*
 * Builds a route URI for the Baidu or Gaode map app and starts that app, pinned to its package.
 * Callers should check isBaiduMapInstalled or isGdMapInstalled first, because startActivity throws
 * ActivityNotFoundException when the app is missing. Gaode routes pass through bd09ToGcj02 first.
 */
package cn.beldarix.baseframe.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import cn.beldarix.baseframe.base.App

/** Hands a route to the Baidu or Gaode (Amap) map app. */
object MapNaviUtils {
    const val PN_BAIDU_MAP = "com.baidu.BaiduMap"
    const val PN_GAODE_MAP = "com.autonavi.minimap"

    @JvmStatic
    fun isInstalled(packageName: String): Boolean = try {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, and
        // that exception becomes false here.
        App.instance().packageManager.getPackageInfo(packageName, 0) != null
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    @JvmStatic
    fun isBaiduMapInstalled(): Boolean = isInstalled(PN_BAIDU_MAP)

    @JvmStatic
    fun isGdMapInstalled(): Boolean = isInstalled(PN_GAODE_MAP)

    /** From (slat, slon, sname) — or from here when slat is 0 — to (dlat, dlon, dname), coordinates in bd09ll. */
    @JvmStatic
    fun openBaiDuNavi(context: Context, slat: Number, slon: Number, sname: String?, dlat: Number, dlon: Number, dname: String?) {
        // A zero start latitude drops the origin part entirely. Names are URI-encoded so
        // characters such as | or & cannot break the query, and a null name becomes empty.
        val origin = if (slat.toDouble() == 0.0) "" else "origin=latlng:$slat,$slon|name:${Uri.encode(sname ?: "")}&"
        val uri = "baidumap://map/direction?${origin}destination=latlng:$dlat,$dlon|name:${Uri.encode(dname ?: "")}&coord_type=bd09ll&mode=driving"
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(PN_BAIDU_MAP))
    }

    /** Gaode uses gcj02, so the bd09ll points are converted first. */
    @JvmStatic
    fun openGaoDeNavi(context: Context, slat: Number, slon: Number, sname: String?, dlat: Number, dlon: Number, dname: String?) {
        val d = bd09ToGcj02(dlat.toDouble(), dlon.toDouble())
        val builder = StringBuilder("amapuri://route/plan?sourceApplication=ywy")
        if (slat.toDouble() != 0.0) {
            // Each point is converted on its own; index 0 of the result is latitude and index 1 is
            // longitude.
            val s = bd09ToGcj02(slat.toDouble(), slon.toDouble())
            builder.append("&slat=${s[0]}&slon=${s[1]}&sname=${Uri.encode(sname ?: "")}")
        }
        builder.append("&dlat=${d[0]}&dlon=${d[1]}&dname=${Uri.encode(dname ?: "")}&dev=0&t=0")
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(builder.toString())).setPackage(PN_GAODE_MAP))
    }

    @JvmStatic
    fun bd09ToGcj02(lat: Double, lon: Double): DoubleArray {
        // Shifts the point by fixed offsets and treats (lon, lat) as a vector. It then nudges the
        // vector's length and angle by small sine and cosine terms and returns [lat, lon] from the
        // result.
        val xPi = Math.PI * 3000.0 / 180.0
        val x = lon - 0.0065
        val y = lat - 0.006
        val z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi)
        val theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi)
        return doubleArrayOf(z * Math.sin(theta), z * Math.cos(theta))
    }
}
