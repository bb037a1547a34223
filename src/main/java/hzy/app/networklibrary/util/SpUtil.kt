/*
 * Every setting lives in one private preferences file named hzy_app_setting, reached through sp().
 * Strings are stored with null turned into an empty string, and a missing key reads as an empty
 * string. Doubles such as balance and coordinates are stored in their string form and parsed back,
 * so a missing or unparseable value reads as 0.0. Writes use apply: they are queued to disk after
 * the setter returns, but later reads in the same process already see them.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The stored settings (login, balance, location, push switch) over SharedPreferences, as
 * Context extensions; SpFnUtil.kt has the same getters in plain form.
 */
private fun Context.sp(): SharedPreferences = getSharedPreferences("hzy_app_setting", Context.MODE_PRIVATE)

private fun Context.putString(key: String, value: String?) = sp().edit().putString(key, value ?: "").apply()

private fun Context.readString(key: String): String = sp().getString(key, "") ?: ""

/**
 * Example: a stored "31.23" gives 31.23, while a key never written gives "" and so 0.0, the same
 * as a real zero.
 */
private fun Context.readDouble(key: String): Double = readString(key).toDoubleOrNull() ?: 0.0

fun Context.getToken(): String = readString("token")

fun Context.setToken(token: String?) = putString("token", token)

/** the user id is read in plain form only, getUserId(context): Context has a getUserId() of its own */
internal fun readUserId(context: Context): Int = context.sp().getInt("userId", 0)

/**
 * The user id is stored as an int, unlike the string-backed values, and reads back as 0 until it
 * is set.
 */
fun Context.setUserId(userId: Int) = sp().edit().putInt("userId", userId).apply()

fun Context.getPhone(): String = readString("phone")

fun Context.setPhone(phone: String?) = putString("phone", phone)

/** the link the coupon QR codes carry */
fun Context.getUrl(): String = readString("url")

fun Context.setUrl(url: String?) = putString("url", url)

fun Context.getBanlance(): Double = readDouble("banlance")

/**
 * Double.toString keeps full precision, so readDouble gets back exactly the value that was stored.
 */
fun Context.setBanlance(banlance: Double) = putString("banlance", banlance.toString())

/**
 * Defaults to true, so notifications count as on until setMessageNotify(false) is called.
 */
fun Context.getMessageNotify(): Boolean = sp().getBoolean("messageNotify", true)

fun Context.setMessageNotify(isNotify: Boolean) = sp().edit().putBoolean("messageNotify", isNotify).apply()

fun Context.getLatitude(): Double = readDouble("latitude")

fun Context.setLatitude(latitude: Double) = putString("latitude", latitude.toString())

fun Context.getLongitude(): Double = readDouble("longitude")

fun Context.setLongitude(longitude: Double) = putString("longitude", longitude.toString())

fun Context.getLocationDesc(): String = readString("locationDesc")

fun Context.setLocationDesc(desc: String?) = putString("locationDesc", desc)

/** the chosen province / city / district */
fun Context.getProvince(): String = readString("province")

fun Context.setProvince(province: String?) = putString("province", province)

fun Context.getCity(): String = readString("city")

fun Context.setCity(city: String?) = putString("city", city)

fun Context.getDistrict(): String = readString("district")

fun Context.setDistrict(district: String?) = putString("district", district)

/** the located province / city / district */
fun Context.getProvinceLocation(): String = readString("provinceLocation")

fun Context.setProvinceLocation(province: String?) = putString("provinceLocation", province)

fun Context.getCityLocation(): String = readString("cityLocation")

fun Context.setCityLocation(city: String?) = putString("cityLocation", city)

fun Context.getDistrictLocation(): String = readString("districtLocation")

fun Context.setDistrictLocation(district: String?) = putString("districtLocation", district)

/**
 * Reads 0 until writeKeyBoardHeight has stored a height.
 */
internal fun readKeyBoardHeight(context: Context): Int = context.sp().getInt("keyBoardHeight", 0)

internal fun writeKeyBoardHeight(context: Context, height: Int) = context.sp().edit().putInt("keyBoardHeight", height).apply()
