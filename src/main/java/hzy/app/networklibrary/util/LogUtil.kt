/*
 * Writes msg at debug level under the given tag, and logs a null message as the text "null".
 */
package hzy.app.networklibrary.util

import android.util.Log

/**
 * Debug log.
 */
object LogUtil {
    fun show(msg: String?, tag: String = "LogUtil") {
        Log.d(tag, msg ?: "null")
    }
}
