package hzy.app.networklibrary.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.view.pagetrans.ViewPageSlideUtil

/**
 * An image banner: a looping pager over the entries with points under it, turning by itself while
 * the runnable is posted.
 */
class LayoutBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface BannerClickListener {
        fun bannerClick(info: KindInfoBean, position: Int, view: View)
    }

    private val viewPager = ViewPager(context)
    private val pointLayout = LinearLayout(context)
    private var slideUtil: ViewPageSlideUtil? = null
    private val runnable = object : Runnable {
        override fun run() {
            slideUtil?.nextPage()
            postDelayed(this, DELAY_TIME)
        }
    }

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        pointLayout.gravity = Gravity.CENTER
        addView(pointLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM).apply {
            bottomMargin = StringUtil.dp2px(10f)
        })
    }

    /**
     * With more than one entry, the list gets a copy of its last entry in front and of its first at
     * the end, the pages the loop jumps over.
     */
    fun initViewTop(
        mContext: BaseActivity, mListBanner: ArrayList<KindInfoBean>, widthPhoto: Int, heightPhoto: Int,
        listener: BannerClickListener, showViewMask: Boolean, isCenterCrop: Boolean, radius: Int
    ) {
        cancelRunnable()
        slideUtil?.release()
        if (mListBanner.size > 1) {
            val first = mListBanner.first()
            mListBanner.add(0, mListBanner.last())
            mListBanner.add(first)
        }
        slideUtil = ViewPageSlideUtil(
            viewPager, pointLayout, mListBanner.size,
            LayoutBannerViewPageListener(
                mListBanner, mContext, radius, isCenterCrop, widthPhoto, heightPhoto, showViewMask, listener,
                StringUtil.dp2px(6f), StringUtil.dp2px(6f)
            )
        )
        postRunnable()
    }

    fun postRunnable() {
        removeCallbacks(runnable)
        postDelayed(runnable, DELAY_TIME)
    }

    fun cancelRunnable() {
        removeCallbacks(runnable)
    }

    companion object {
        private const val DELAY_TIME = 3000L
    }
}
