/*
 * Plain top-level functions that delegate to the preference helpers in SpUtil.kt, each taking the
 * Context as an argument. User id and keyboard height go through internal read and write functions
 * there instead of Context extensions.
 */
package hzy.app.networklibrary.util

import android.content.Context

/**
 * The stored settings in plain form, f(context), over the extensions of SpUtil.kt.
 */
fun getToken(context: Context): String = context.getToken()

fun getUserId(context: Context): Int = readUserId(context)

fun getUrl(context: Context): String = context.getUrl()

fun getBanlance(context: Context): Double = context.getBanlance()

fun getLatitude(context: Context): Double = context.getLatitude()

fun getLongitude(context: Context): Double = context.getLongitude()

fun getCityLocation(context: Context): String = context.getCityLocation()

fun getKeyBoardHeight(context: Context): Int = readKeyBoardHeight(context)

fun setKeyBoardHeight(context: Context, height: Int) = writeKeyBoardHeight(context, height)
