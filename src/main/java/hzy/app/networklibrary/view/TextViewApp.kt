package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * The app's TextView.
 */
open class TextViewApp @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs)
