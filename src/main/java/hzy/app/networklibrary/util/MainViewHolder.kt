package hzy.app.networklibrary.util

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * The plain row holder of BaseRecyclerAdapter.
 */
class MainViewHolder(view: View) : RecyclerView.ViewHolder(view)
