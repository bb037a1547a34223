package hzy.app.networklibrary.view.headerrecycler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * A divider under each row of a vertical list: span high, inset by the paddings, in one colour;
 * the last row gets none unless showLastLine.
 */
class LinearItemDecoration private constructor(
    private val span: Int,
    private val leftPadding: Int,
    private val rightPadding: Int,
    private val showLastLine: Boolean,
    color: Int
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    private fun hasLine(view: View, parent: RecyclerView): Boolean =
        showLastLine || parent.getChildAdapterPosition(view) < (parent.adapter?.itemCount ?: 0) - 1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, if (hasLine(view, parent)) span else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasLine(child, parent)) continue
            val top = child.bottom.toFloat()
            c.drawRect(
                (parent.paddingLeft + leftPadding).toFloat(), top,
                (parent.width - parent.paddingRight - rightPadding).toFloat(), top + span, paint
            )
        }
    }

    class Builder(private val context: Context) {
        private var span = 0
        private var leftPadding = 0
        private var rightPadding = 0
        private var showLastLine = true
        private var color = 0

        fun setSpan(dimenRes: Int) = apply { span = context.resources.getDimensionPixelSize(dimenRes) }

        fun setLeftPadding(dimenRes: Int) = apply { leftPadding = context.resources.getDimensionPixelSize(dimenRes) }

        fun setRightPadding(dimenRes: Int) = apply { rightPadding = context.resources.getDimensionPixelSize(dimenRes) }

        fun setShowLastLine(show: Boolean) = apply { showLastLine = show }

        fun setColorResource(colorRes: Int) = apply { color = context.resources.getColor(colorRes) }

        fun build(): RecyclerView.ItemDecoration =
            LinearItemDecoration(span, leftPadding, rightPadding, showLastLine, color)
    }
}
