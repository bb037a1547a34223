package peldarex.hzy.app.main.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import peldarex.hzy.app.R

/**
 * 评价标签: one tag chip (text_item) of the rating panel.
 */
class PingjiaTipLayout(context: Context) : LinearLayout(context) {
    /**
     * The chip layout is inflated with this as root, so its views become children of this layout.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.main_view_pingjia_tip, this)
    }
}
