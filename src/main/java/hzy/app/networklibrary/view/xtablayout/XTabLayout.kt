package hzy.app.networklibrary.view.xtablayout

import android.content.Context
import android.support.design.widget.TabLayout
import android.util.AttributeSet

/**
 * The library's TabLayout: tabs bound to a pager through setupWithViewPager, tabMode as there.
 */
class XTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TabLayout(context, attrs)
