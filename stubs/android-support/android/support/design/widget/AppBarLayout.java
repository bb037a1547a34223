// Stands in for the support library's android.support.design.widget.AppBarLayout (a vertical bar that a CoordinatorLayout scrolls away; reports its offset).
package android.support.design.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AppBarLayout extends LinearLayout {

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        /**
         * Only SCROLL and EXIT_UNTIL_COLLAPSED are read in this stub, so ENTER_ALWAYS,
         * ENTER_ALWAYS_COLLAPSED and SNAP change nothing, whereas AppBarLayout uses them to bring
         * the bar back early and to snap it fully open or shut.
         */
        public static final int SCROLL_FLAG_SCROLL = 0x1, SCROLL_FLAG_EXIT_UNTIL_COLLAPSED = 0x2,
                SCROLL_FLAG_ENTER_ALWAYS = 0x4, SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED = 0x8, SCROLL_FLAG_SNAP = 0x10;
        int mScrollFlags;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++)
                if ("layout_scrollFlags".equals(attrs.getAttributeName(i))) mScrollFlags = attrs.getAttributeIntValue(i, 0);
        }
        public LayoutParams(int width, int height) { super(width, height); }
        public LayoutParams(ViewGroup.LayoutParams source) { super(source); }
        public void setScrollFlags(int flags) { mScrollFlags = flags; }
        public int getScrollFlags() { return mScrollFlags; }
    }

    private final List<OnOffsetChangedListener> mListeners = new ArrayList<>();
    private int mOffset;
    private Integer mLastDispatched;
    private ValueAnimator mAnimator;

    public AppBarLayout(Context context) { this(context, null); }
    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        if (listener != null && !mListeners.contains(listener)) mListeners.add(listener);
    }
    public void removeOnOffsetChangedListener(OnOffsetChangedListener listener) { mListeners.remove(listener); }

    public int getTotalScrollRange() {
        int range = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int flags = child.getLayoutParams() instanceof LayoutParams ? ((LayoutParams) child.getLayoutParams()).mScrollFlags : 0;
            if ((flags & LayoutParams.SCROLL_FLAG_SCROLL) == 0) break;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
            range += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if ((flags & LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED) != 0) {
                range -= child.getMinimumHeight();
                break;
            }
        }
        return Math.max(0, range);
    }

    public void setExpanded(boolean expanded) { setExpanded(expanded, true); }
    public void setExpanded(boolean expanded, boolean animate) {
        int target = expanded ? 0 : -getTotalScrollRange();
        if (mAnimator != null) mAnimator.cancel();
        // Before the first layout this stub jumps straight to a target worked out from whatever
        // has been measured so far, whereas AppBarLayout keeps a pending expand or collapse and
        // applies it at its next layout.
        if (!animate || !isLaidOut()) { setTopAndBottomOffset(target); return; }
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(a -> setTopAndBottomOffset((Integer) a.getAnimatedValue()));
        mAnimator.start();
    }

    int getTopAndBottomOffset() { return mOffset; }

    /** Clamps to [-totalScrollRange, 0], moves the bar and tells the listeners; returns the offset actually applied. */
    int setTopAndBottomOffset(int offset) {
        offset = Math.max(-getTotalScrollRange(), Math.min(0, offset));
        if (offset != mOffset) {
            int delta = offset - mOffset;
            mOffset = offset;
            if (getParent() instanceof CoordinatorLayout) ((CoordinatorLayout) getParent()).onBarMoved(this, delta);
            else if (getParent() instanceof View) ((View) getParent()).requestLayout();
        }
        dispatchOffset();
        return mOffset;
    }

    void dispatchOffset() {
        if (mLastDispatched != null && mLastDispatched == mOffset) return;
        mLastDispatched = mOffset;
        for (OnOffsetChangedListener l : new ArrayList<>(mListeners)) l.onOffsetChanged(this, mOffset);
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int clamped = Math.max(-getTotalScrollRange(), Math.min(0, mOffset));
        if (clamped != mOffset) mOffset = clamped;
        dispatchOffset();
    }

    @Override protected LinearLayout.LayoutParams generateDefaultLayoutParams() { return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT); }
    @Override public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) { return new LayoutParams(getContext(), attrs); }
    @Override protected LinearLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) { return new LayoutParams(p); }
    @Override protected boolean checkLayoutParams(ViewGroup.LayoutParams p) { return p instanceof LayoutParams; }
}
