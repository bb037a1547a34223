/*
 * A read-only star rating widget: it inflates star_item_star_layout into itself and turns off
 * touch on its Star child. showScore then fills both the star mark and the formatted number label
 * from one score.
 */
package peldarex.hzy.app.star

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import peldarex.hzy.app.R

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

class StarLayout : FrameLayout {
    private lateinit var view: View
    @JvmOverloads
    constructor(mContext: Context, attributeSet: AttributeSet? = null):super(mContext,attributeSet){
        init(mContext)
    }
    private fun init(mContext: Context) {
        view= LayoutInflater.from(mContext).inflate(R.layout.star_item_star_layout,this)
        // inflate with a non-null root attaches the layout and returns that root, so these
        // wrap-content params apply to this FrameLayout itself.
        view.layoutParams= ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT)
        val star = findViewById<Star>(R.id.star)
        star.setAllowTouch(false)
    }
    fun showScore(score: Double){
        // Star takes a float mark; the same score is formatted by AppUtil.formatPrice for the
        // label.
        findViewById<Star>(R.id.star).setMark(score.toFloat())
        val starNumText=  findViewById(R.id.star_num_text) as TextViewApp
        starNumText.text = AppUtil.formatPrice(score)
    }
}
