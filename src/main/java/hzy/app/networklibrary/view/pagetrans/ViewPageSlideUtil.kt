package hzy.app.networklibrary.view.pagetrans

import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

/**
 * Fills a pager with the pages [AddViewListener.addView] builds and, when there are more than one
 * (pageCount includes a copy of the last page in front and of the first at the end), loops: reaching a
 * copy jumps to the page it copies. One point per real page shows the current one.
 */
class ViewPageSlideUtil(
    private val viewPager: ViewPager,
    private val pointLayout: LinearLayout,
    private val pageCount: Int,
    private val listener: AddViewListener
) : ViewPager.OnPageChangeListener {

    interface AddViewListener {
        fun addView(position: Int): View
        fun initPointParams(index: Int, lastPosition: Int): ImageView
        fun selectPointParams(mLayoutParamsPoint: ViewGroup.LayoutParams, isSelect: Boolean): ViewGroup.LayoutParams
    }

    private val isLoop = pageCount > 1
    private var lastPosition = 0

    init {
        pointLayout.removeAllViews()
        if (isLoop) {
            for (index in 0 until pageCount - 2) {
                pointLayout.addView(listener.initPointParams(index, lastPosition))
            }
        }
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = pageCount

            override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                listener.addView(position).also { container.addView(it) }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }
        }
        viewPager.addOnPageChangeListener(this)
        viewPager.setCurrentItem(if (isLoop) 1 else 0, false)
    }

    fun nextPage() {
        if (isLoop) {
            viewPager.currentItem = viewPager.currentItem + 1
        }
    }

    fun release() {
        viewPager.removeOnPageChangeListener(this)
    }

    override fun onPageSelected(position: Int) {
        if (!isLoop) return
        when (position) {
            0 -> viewPager.setCurrentItem(pageCount - 2, false)
            pageCount - 1 -> viewPager.setCurrentItem(1, false)
            else -> {
                selectPoint(lastPosition, false)
                lastPosition = position - 1
                selectPoint(lastPosition, true)
            }
        }
    }

    private fun selectPoint(index: Int, isSelect: Boolean) {
        pointLayout.getChildAt(index)?.let {
            it.isSelected = isSelect
            it.layoutParams = listener.selectPointParams(it.layoutParams, isSelect)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
