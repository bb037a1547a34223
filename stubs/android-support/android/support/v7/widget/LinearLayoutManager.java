// Stands in for the support library's android.support.v7.widget.LinearLayoutManager (items in one column or row).
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;
    public static final int INVALID_OFFSET = Integer.MIN_VALUE;

    int mOrientation = VERTICAL;
    private boolean mReverseLayout, mStackFromEnd;

    public LinearLayoutManager(Context context) { this(context, VERTICAL, false); }
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        setOrientation(orientation);
        mReverseLayout = reverseLayout;
    }
    /**
     * Attributes are ignored in this stub; the library reads orientation and reverse layout from
     * them.
     */
    public LinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) { this(context); }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) throw new IllegalArgumentException("invalid orientation:" + orientation);
        mOrientation = orientation;
        requestLayout();
    }
    public int getOrientation() { return mOrientation; }
    /**
     * Stored only: this stub never lays items out reversed or from the end, unlike the library.
     */
    public void setReverseLayout(boolean reverseLayout) { mReverseLayout = reverseLayout; }
    public boolean getReverseLayout() { return mReverseLayout; }
    public void setStackFromEnd(boolean stackFromEnd) { mStackFromEnd = stackFromEnd; }
    public boolean getStackFromEnd() { return mStackFromEnd; }

    @Override int layoutOrientation() { return mOrientation; }

    public void scrollToPositionWithOffset(int position, int offset) {
        if (mRecyclerView != null) mRecyclerView.scrollToPositionInternal(position, offset, false);
    }

    public int findFirstVisibleItemPosition() { return findVisible(true, false); }
    public int findLastVisibleItemPosition() { return findVisible(false, false); }
    public int findFirstCompletelyVisibleItemPosition() { return findVisible(true, true); }
    public int findLastCompletelyVisibleItemPosition() { return findVisible(false, true); }
}
