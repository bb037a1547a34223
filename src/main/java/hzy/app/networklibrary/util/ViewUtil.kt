package hzy.app.networklibrary.util

import android.support.design.widget.AppBarLayout
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Pull-to-refresh set-up of the list and scroll pages.
 */
object ViewUtil {

    fun initSrlRecycler(srl: SmartRefreshLayout, recyclerView: RecyclerView, isRefresh: Boolean, isLoadmore: Boolean = true) {
        srl.setEnableRefresh(isRefresh)
        srl.setEnableLoadmore(isLoadmore)
    }

    fun initSrlNestScroll(srl: SmartRefreshLayout, scrollView: NestedScrollView, isRefresh: Boolean, isLoadmore: Boolean) {
        srl.setEnableRefresh(isRefresh)
        srl.setEnableLoadmore(isLoadmore)
    }

    /** under a collapsing app bar, pulling refreshes only while the bar is fully open */
    fun initCoordinatorRecycler(srl: SmartRefreshLayout, appBarLayout: AppBarLayout, isRefresh: Boolean, isLoadmore: Boolean) {
        srl.setEnableRefresh(isRefresh)
        srl.setEnableLoadmore(isLoadmore)
        if (isRefresh) {
            appBarLayout.addOnOffsetChangedListener { _, verticalOffset -> srl.setEnableRefresh(verticalOffset >= 0) }
        }
    }
}
