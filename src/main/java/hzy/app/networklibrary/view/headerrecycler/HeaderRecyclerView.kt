package hzy.app.networklibrary.view.headerrecycler

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

/**
 * The app's RecyclerView.
 */
class HeaderRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs)
