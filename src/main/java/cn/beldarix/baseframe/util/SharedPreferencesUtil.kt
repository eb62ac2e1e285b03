/*
 * Typed getters and setters over one private preferences file, given both as extension functions
 * and as plain functions for Java callers. Every setter goes through put, which picks putInt,
 * putBoolean or putLong by the value's runtime type and stores anything else as its toString, so
 * doubles are kept as text. Each write is applied asynchronously. Missing keys read as an empty
 * string, 0 or false, except the launch flags, which start out true.
 */
@file:JvmName("SharedPreferencesUtil")

package cn.beldarix.baseframe.util

import android.content.Context
import android.content.SharedPreferences

/**
 * Every key below lives in this one file.
 */
const val SP_NAME = "ywy"
const val SP_TOKEN = "token"
const val SP_ID = "id"
const val SP_PHONE = "phone"
const val SP_NAME_USER = "nickname"
const val SP_HEAD_ICON = "headIcon"
const val SP_VIP_STATUS = "vipStatus"
const val SP_SHIMING_STATUS = "shimingStatus"

fun Context.sharedPreferences(): SharedPreferences = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

/**
 * Renamed for the JVM because this function and the extension above would both compile to a static
 * sharedPreferences(Context).
 */
@JvmName("sharedPreferencesOf")
fun sharedPreferences(context: Context): SharedPreferences = context.sharedPreferences()

private fun SharedPreferences.put(key: String, value: Any?) {
    val editor = edit()
    // A null value is stored as an empty string, and a Float or Double is stored as its text.
    when (value) {
        is Int -> editor.putInt(key, value)
        is Boolean -> editor.putBoolean(key, value)
        is Long -> editor.putLong(key, value)
        else -> editor.putString(key, value?.toString() ?: "")
    }
    // apply updates the in-memory values at once and writes the file in the background.
    editor.apply()
}

/**
 * A missing key gives an empty string, never null.
 */
private fun SharedPreferences.str(key: String): String = getString(key, "") ?: ""

// login info, written by the app's LoginUtil
fun SharedPreferences.getToken(): String = str(SP_TOKEN)
fun SharedPreferences.setToken(token: String?) = put(SP_TOKEN, token)
/**
 * Each key must be read with the type its setter writes; getInt on a key that was written as text
 * throws ClassCastException.
 */
fun SharedPreferences.getId(): Int = getInt(SP_ID, 0)
fun SharedPreferences.setId(id: Int) = put(SP_ID, id)
fun SharedPreferences.getPhone(): String = str(SP_PHONE)
fun SharedPreferences.setPhone(phone: String?) = put(SP_PHONE, phone)
fun SharedPreferences.getUserName(): String = str(SP_NAME_USER)
fun SharedPreferences.setUserName(name: String?) = put(SP_NAME_USER, name)
fun SharedPreferences.getHeadIcon(): String = str(SP_HEAD_ICON)
fun SharedPreferences.setHeadIcon(url: String?) = put(SP_HEAD_ICON, url)

/**
 * The JvmName keeps this plain function from clashing with the extension below, which compiles to
 * the same static signature.
 */
@JvmName("getVipStatusOf")
fun getVipStatus(sp: SharedPreferences): Int = sp.getVipStatus()
fun SharedPreferences.getVipStatus(): Int = getInt(SP_VIP_STATUS, 0)
fun SharedPreferences.setVipStatus(status: Int) = put(SP_VIP_STATUS, status)

@JvmName("getShimingStatusOf")
fun getShimingStatus(sp: SharedPreferences): Boolean = sp.getShimingStatus()
fun SharedPreferences.getShimingStatus(): Boolean = getBoolean(SP_SHIMING_STATUS, false)
/**
 * Renamed to avoid the same signature clash as getVipStatusOf.
 */
@JvmName("setShimingStatusOf")
fun setShimingStatus(sp: SharedPreferences, status: Boolean) = sp.setShimingStatus(status)
fun SharedPreferences.setShimingStatus(status: Boolean) = put(SP_SHIMING_STATUS, status)

// chosen and located address
fun SharedPreferences.getProvince(): String = str("province")
fun SharedPreferences.setProvince(province: String?) = put("province", province)
fun SharedPreferences.getCity(): String = str("city")
fun SharedPreferences.setCity(city: String?) = put("city", city)
fun SharedPreferences.getDistrict(): String = str("district")
fun SharedPreferences.setDistrict(district: String?) = put("district", district)
fun SharedPreferences.setProvinceLocation(province: String?) = put("provinceLocation", province)
@JvmName("getCityLocationOf")
fun getCityLocation(sp: SharedPreferences): String = sp.getCityLocation()
fun SharedPreferences.getCityLocation(): String = str("cityLocation")
fun SharedPreferences.setCityLocation(city: String?) = put("cityLocation", city)
fun SharedPreferences.getDistrictLocation(): String = str("districtLocation")
fun SharedPreferences.setDistrictLocation(district: String?) = put("districtLocation", district)
/**
 * Latitude is kept as text: setLatitude(31.5) stores "31.5", and an absent or unparsable value
 * reads as 0.0.
 */
fun SharedPreferences.getLatitude(): Double = str("latitude").toDoubleOrNull() ?: 0.0
fun SharedPreferences.setLatitude(latitude: Double) = put("latitude", latitude)
fun SharedPreferences.getLongitude(): Double = str("longitude").toDoubleOrNull() ?: 0.0
fun SharedPreferences.setLongitude(longitude: Double) = put("longitude", longitude)
fun SharedPreferences.setLocationDesc(desc: String?) = put("locationDesc", desc)

// launches
/** true until the base library's guide has been shown (GuideActivity clears it). */
fun getFirstApp(sp: SharedPreferences): Boolean = sp.getBoolean("firstApp", true)
/**
 * Stores false. No function here writes true, so the default returns only if the file is cleared.
 */
fun setFirstApp(sp: SharedPreferences) = sp.put("firstApp", false)
fun getFirstResumeApp(sp: SharedPreferences): Boolean = sp.getBoolean("firstResumeApp", true)
fun setFirstResumeApp(sp: SharedPreferences) = sp.put("firstResumeApp", false)
fun SharedPreferences.setTikuVersionLatestLocalSaving(latest: Boolean) = put("tikuVersionLatestLocalSaving", latest)

// cached splash ad
fun getSplashUrl(sp: SharedPreferences): String = sp.str("splashUrl")
fun setSplashUrl(sp: SharedPreferences, url: String) = sp.put("splashUrl", url)
fun getSplashIsVod(sp: SharedPreferences): Boolean = sp.getBoolean("splashIsVod", false)
fun setSplashIsVod(sp: SharedPreferences, isVod: Boolean) = sp.put("splashIsVod", isVod)
fun getSplashSkipHtml(sp: SharedPreferences): String = sp.str("splashSkipHtml")
fun setSplashSkipHtml(sp: SharedPreferences, skipHtml: String) = sp.put("splashSkipHtml", skipHtml)
/**
 * Stored under the key splashExtraId, not under a key that matches the function's name.
 */
fun getExtraId(sp: SharedPreferences): Int = sp.getInt("splashExtraId", 0)
fun setExtraId(sp: SharedPreferences, extraId: Int) = sp.put("splashExtraId", extraId)
