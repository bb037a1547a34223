package hzy.app.networklibrary.util

import android.content.Context

import hzy.app.networklibrary.R

/**
 * The banned-words check of user texts (words in the string-array minganci).
 */
object MinganciUtil {
    fun isContainMinganci(context: Context, text: String): Boolean {
        val lower = text.lowercase()
        // Case-insensitive substring match. Empty entries are skipped because "" is contained in
        // every text.
        return context.resources.getStringArray(R.array.minganci).any { it.isNotEmpty() && lower.contains(it.lowercase()) }
    }
}
