package hzy.app.networklibrary.util

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Toasts, date texts and view sizing as extensions; ViewFnUtil.kt has the plain forms.
 */
fun Context.showToast(msg: String?) {
    if (msg.isNullOrEmpty()) return
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

fun Context.showToastCenterText(msg: String?) {
    if (msg.isNullOrEmpty()) return
    val toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.show()
}

/** a time in ms as a date (isDateOnly) or date and time */
fun Long.toSumTime3(isDateOnly: Boolean = false): String =
        SimpleDateFormat(if (isDateOnly) "yyyy-MM-dd" else "yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(this))

fun Long.toYearMonthDayQianbao(): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(this))

/** sets width and height (-1 match parent, -2 wrap content) */
fun View.viewSetLayoutParamsWh(width: Int, height: Int) {
    val lp = layoutParams ?: ViewGroup.LayoutParams(width, height)
    lp.width = width
    lp.height = height
    layoutParams = lp
}

fun View.viewSetLayoutParamsMarginLinear(left: Int, top: Int, right: Int, bottom: Int) {
    val lp = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    lp.setMargins(left, top, right, bottom)
    layoutParams = lp
}

/** keeps the staggered columns from swapping items when the list scrolls back to the top */
fun StaggeredGridLayoutManager.initRecyclerStaggerGridLayoutManager(recyclerView: RecyclerView) {
    gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
    recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (!recyclerView.canScrollVertically(-1)) invalidateSpanAssignments()
        }
    })
}
