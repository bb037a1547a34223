package hzy.app.networklibrary.util

/**
 * Durations as text.
 */
object FormatTimeUtil {

    /** whole minutes of a duration in milliseconds, e.g. 600000 -> "10" */
    fun getMinuteByMs(ms: Int): String = (ms / 60000).toString()

    /** seconds as mm:ss, e.g. 65 -> "01:05" */
    fun formatTimeMinuteAndSecond(seconds: Int): String {
        // Negative input shows "00:00".
        val s = if (seconds < 0) 0 else seconds
        // Minutes are not capped at 59: 3725 gives "62:05".
        return String.format("%02d:%02d", s / 60, s % 60)
    }
}
