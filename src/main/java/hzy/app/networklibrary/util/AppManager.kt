package hzy.app.networklibrary.util

import android.app.Activity
import android.content.Context

/**
 * The stack of open activities (BaseActivity adds and removes itself).
 */
object AppManager {

    /**
     * The newest activity is last. This is a plain list with no locking, so use it from the main
     * thread.
     */
    private val activityStack = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    fun currentActivity(): Activity? = activityStack.lastOrNull()

    /** whether className is the activity on top of the app's stack */
    fun isForeground(context: Context, className: String): Boolean {
        // context is not read. With an empty stack the null never equals className, so this
        // returns false.
        return currentActivity()?.javaClass?.name == className
    }

    fun finishAllActivity() {
        // Loops over a copy, so an activity that removes itself while finishing cannot change the
        // list mid-loop.
        ArrayList(activityStack).forEach { if (!it.isFinishing) it.finish() }
        activityStack.clear()
    }

    fun finishAllActivityExcludeCurrent() {
        // With an empty stack nothing is finished.
        val current = currentActivity() ?: return
        ArrayList(activityStack).forEach { if (it !== current && !it.isFinishing) it.finish() }
        // Leaves only the top activity.
        activityStack.retainAll(listOf(current))
    }
}
