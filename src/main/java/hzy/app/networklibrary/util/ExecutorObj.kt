/*
 * Hands out one cached thread pool. A new pool is created on first use, or after destroy has shut
 * down the old one with shutdownNow, which interrupts running tasks. Delayed calls go through a
 * main-looper Handler that is created lazily.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The shared thread pool, and delayed calls back on the main thread.
 */
object ExecutorObj {

    private var executorService: ExecutorService? = null

    private val handler by lazy { Handler(Looper.getMainLooper()) }

    fun newExecutorService(): ExecutorService {
        val service = executorService
        if (service != null && !service.isShutdown) {
            return service
        }
        return Executors.newCachedThreadPool().also { executorService = it }
    }

    fun destroy() {
        executorService?.shutdownNow()
        executorService = null
    }

    fun delayInvoke(activity: Activity, delay: Long, callBack: DelayCallBack) {
        handler.postDelayed({
            // The activity is checked only when the delay ends, so a callback for an activity that
            // is finishing by then is dropped.
            if (!activity.isFinishing) {
                callBack.callBack()
            }
        }, delay)
    }

    interface DelayCallBack {
        fun callBack()
    }
}
