// Stands in for the support library's android.support.design.widget.CoordinatorLayout (an AppBarLayout on top, the scrolling content below it; nested scrolls move the bar first).
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class CoordinatorLayout extends ViewGroup {

    /**
     * Only gravity and the behavior mark are kept here, so layout_anchor, layout_anchorGravity,
     * layout_keyline and layout_insetEdge are not read, unlike CoordinatorLayout.
     */
    public static class LayoutParams extends MarginLayoutParams {
        public int gravity = Gravity.NO_GRAVITY;
        boolean scrollingBehavior;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_gravity});
            gravity = a.getInt(0, Gravity.NO_GRAVITY);
            a.recycle();
            // Any layout_behavior value counts here and only marks the child to sit below the bar,
            // whereas CoordinatorLayout instantiates the named Behavior class and lets it measure,
            // lay out and react to scrolls.
            for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++)
                if ("layout_behavior".equals(attrs.getAttributeName(i))) scrollingBehavior = true;
        }
        public LayoutParams(int width, int height) { super(width, height); }
        public LayoutParams(ViewGroup.LayoutParams source) { super(source); }
    }

    public CoordinatorLayout(Context context) { this(context, null); }
    public CoordinatorLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    private AppBarLayout findAppBar() {
        for (int i = 0; i < getChildCount(); i++) if (getChildAt(i) instanceof AppBarLayout) return (AppBarLayout) getChildAt(i);
        return null;
    }

    private boolean scrollsUnderBar(View child, AppBarLayout bar) {
        return bar != null && child != bar && ((LayoutParams) child.getLayoutParams()).scrollingBehavior;
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppBarLayout bar = findAppBar();
        int maxW = 0, maxH = 0;
        if (bar != null && bar.getVisibility() != GONE) {
            measureChildWithMargins(bar, widthMeasureSpec, 0, heightMeasureSpec, 0);
            maxW = bar.getMeasuredWidth(); maxH = bar.getMeasuredHeight();
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == bar || child.getVisibility() == GONE) continue;
            int used = 0;
            if (scrollsUnderBar(child, bar)) used = bar.getMeasuredHeight() - bar.getTotalScrollRange();
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, used);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            maxW = Math.max(maxW, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            maxH = Math.max(maxH, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + (scrollsUnderBar(child, bar) ? bar.getMeasuredHeight() : 0));
        }
        setMeasuredDimension(resolveSize(maxW + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(maxH + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        AppBarLayout bar = findAppBar();
        int barBottom = getPaddingTop();
        if (bar != null && bar.getVisibility() != GONE) {
            LayoutParams lp = (LayoutParams) bar.getLayoutParams();
            int top = getPaddingTop() + lp.topMargin + bar.getTopAndBottomOffset();
            bar.layout(getPaddingLeft() + lp.leftMargin, top, getPaddingLeft() + lp.leftMargin + bar.getMeasuredWidth(), top + bar.getMeasuredHeight());
            barBottom = bar.getBottom() + lp.bottomMargin;
        }
        int width = r - l, height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == bar || child.getVisibility() == GONE) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth(), ch = child.getMeasuredHeight();
            int g = Gravity.getAbsoluteGravity(lp.gravity, getLayoutDirection());
            int left;
            switch (g & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.RIGHT: left = width - getPaddingRight() - lp.rightMargin - cw; break;
                case Gravity.CENTER_HORIZONTAL: left = (width - cw) / 2 + lp.leftMargin - lp.rightMargin; break;
                default: left = getPaddingLeft() + lp.leftMargin;
            }
            int top;
            if (scrollsUnderBar(child, bar)) top = barBottom + lp.topMargin;
            else switch (g & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.BOTTOM: top = height - getPaddingBottom() - lp.bottomMargin - ch; break;
                case Gravity.CENTER_VERTICAL: top = (height - ch) / 2 + lp.topMargin - lp.bottomMargin; break;
                default: top = getPaddingTop() + lp.topMargin;
            }
            child.layout(left, top, left + cw, top + ch);
        }
    }

    /** The bar and the views scrolling under it move together, without a new layout pass. */
    void onBarMoved(AppBarLayout bar, int delta) {
        if (!isLaidOut() || isLayoutRequested()) { requestLayout(); return; }
        bar.offsetTopAndBottom(delta);
        for (int i = 0; i < getChildCount(); i++) if (scrollsUnderBar(getChildAt(i), bar)) getChildAt(i).offsetTopAndBottom(delta);
        invalidate();
    }

    @Override public boolean onStartNestedScroll(View child, View target, int axes) {
        return (axes & SCROLL_AXIS_VERTICAL) != 0 && findAppBar() != null;
    }

    @Override public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        AppBarLayout bar = findAppBar();
        // Only the bar takes pre-scroll here, and only when dy > 0, whereas CoordinatorLayout
        // hands it to each child whose Behavior accepted the nested scroll.
        if (bar == null || dy <= 0) return;
        int before = bar.getTopAndBottomOffset();
        consumed[1] = before - bar.setTopAndBottomOffset(before - dy);
    }

    @Override public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        AppBarLayout bar = findAppBar();
        if (bar != null && dyUnconsumed < 0) bar.setTopAndBottomOffset(bar.getTopAndBottomOffset() - dyUnconsumed);
    }

    @Override public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        AppBarLayout bar = findAppBar();
        if (bar != null && !consumed && velocityY < 0) bar.setExpanded(true);
        return false;
    }

    @Override protected ViewGroup.LayoutParams generateDefaultLayoutParams() { return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); }
    @Override public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) { return new LayoutParams(getContext(), attrs); }
    @Override protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) { return new LayoutParams(p); }
    @Override protected boolean checkLayoutParams(ViewGroup.LayoutParams p) { return p instanceof LayoutParams; }
}
