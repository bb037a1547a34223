/*
 * startTimer first cancels any running task, then posts a runnable that re-posts itself every
 * period before calling the listener. Each tick checks the activity and stops itself once the
 * activity is finishing or destroyed.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.os.Handler
import android.os.Looper

/**
 * A repeating timer whose ticks run on the main thread while the activity lives.
 */
class TimerUtil(private val listener: TimerListener) {

    private val handler = Handler(Looper.getMainLooper())
    private var task: Runnable? = null

    fun startTimer(activity: Activity, period: Long) {
        startTimer(activity, period, period)
    }

    fun startTimer(activity: Activity, delay: Long, period: Long) {
        cancelTime()
        val runnable = object : Runnable {
            override fun run() {
                if (activity.isFinishing || activity.isDestroyed) {
                    cancelTime()
                    return
                }
                // The next tick is posted before the listener runs, so a slow periodTime does not
                // delay its scheduling. A listener that calls cancelTime still removes that tick.
                handler.postDelayed(this, period)
                listener.periodTime()
            }
        }
        task = runnable
        handler.postDelayed(runnable, delay)
    }

    fun cancelTime() {
        task?.let { handler.removeCallbacks(it) }
        task = null
    }

    interface TimerListener {
        fun periodTime()
    }
}
