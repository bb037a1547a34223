package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Toolbar

/**
 * The toolbar of the map page.
 */
class MyToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    Toolbar(context, attrs)
