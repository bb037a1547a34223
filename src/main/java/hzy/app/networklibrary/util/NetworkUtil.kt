/*
 * Reports true only when an active network exists and is connected. A missing service or no active
 * network gives false.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.net.ConnectivityManager

/**
 * Network state.
 */
object NetworkUtil {
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        return manager.activeNetworkInfo?.isConnected == true
    }
}
