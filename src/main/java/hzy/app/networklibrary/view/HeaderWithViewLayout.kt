package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import hzy.app.networklibrary.util.image.setCircleImageUrl

/**
 * A round head icon, from a drawable or a url.
 */
class HeaderWithViewLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val headImg = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }

    init {
        addView(headImg, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setHeadIcon(resId: Int) {
        headImg.setImageResource(resId)
    }

    fun setHeadIcon(url: String?) {
        headImg.setCircleImageUrl(url)
    }
}
