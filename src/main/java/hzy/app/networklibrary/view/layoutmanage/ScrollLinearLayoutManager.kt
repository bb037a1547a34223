package hzy.app.networklibrary.view.layoutmanage

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

/**
 * The app's LinearLayoutManager.
 */
class ScrollLinearLayoutManager(context: Context) : LinearLayoutManager(context)
