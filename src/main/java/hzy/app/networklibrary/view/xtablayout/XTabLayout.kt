package hzy.app.networklibrary.view.xtablayout

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import hzy.app.networklibrary.R

/**
 * Tabs bound to a pager: one tab per page with the page title; a tap turns the pager and the
 * pager's page marks its tab. MODE_FIXED shares the width out, MODE_SCROLLABLE scrolls.
 */
class XTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs), ViewPager.OnPageChangeListener {

    private val tabStrip = LinearLayout(context)
    private var viewPager: ViewPager? = null

    var tabMode: Int = MODE_FIXED
        set(value) {
            field = value
            isFillViewport = value == MODE_FIXED
            for (i in 0 until tabStrip.childCount) {
                tabStrip.getChildAt(i).layoutParams = tabParams()
            }
        }

    init {
        isHorizontalScrollBarEnabled = false
        isFillViewport = true
        addView(tabStrip, LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.tab_height)))
    }

    private fun tabParams() = if (tabMode == MODE_FIXED) {
        LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
    } else {
        LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
    }

    fun setupWithViewPager(viewPager: ViewPager?) {
        this.viewPager?.removeOnPageChangeListener(this)
        this.viewPager = viewPager
        tabStrip.removeAllViews()
        val adapter = viewPager?.adapter ?: return
        for (i in 0 until adapter.count) {
            tabStrip.addView(TextView(context).apply {
                text = adapter.getPageTitle(i)
                gravity = Gravity.CENTER
                setPadding(30, 0, 30, 0)
                setOnClickListener { viewPager.currentItem = i }
            }, tabParams())
        }
        viewPager.addOnPageChangeListener(this)
        onPageSelected(viewPager.currentItem)
    }

    override fun onPageSelected(position: Int) {
        for (i in 0 until tabStrip.childCount) {
            (tabStrip.getChildAt(i) as TextView).let {
                it.isSelected = i == position
                it.setTextColor(resources.getColor(if (i == position) R.color.tab_text_select else R.color.tab_text_normal))
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    companion object {
        const val MODE_SCROLLABLE = 0
        const val MODE_FIXED = 1
    }
}
