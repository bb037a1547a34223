// Stands in for the support library's android.support.v7.widget.StaggeredGridLayoutManager (each item goes into the shortest of spanCount columns/rows).
package android.support.v7.widget;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;
    public static final int GAP_HANDLING_NONE = 0;
    public static final int GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS = 2;

    public static class LayoutParams extends RecyclerView.LayoutParams {
        boolean mFullSpan;
        public LayoutParams(android.content.Context c, android.util.AttributeSet attrs) { super(c, attrs); }
        public LayoutParams(int width, int height) { super(width, height); }
        public LayoutParams(android.view.ViewGroup.MarginLayoutParams source) { super(source); }
        public LayoutParams(android.view.ViewGroup.LayoutParams source) { super(source); }
        public void setFullSpan(boolean fullSpan) { mFullSpan = fullSpan; }
        public boolean isFullSpan() { return mFullSpan; }
    }

    private int mSpanCount;
    private int mOrientation;
    private int mGapStrategy = GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        mOrientation = orientation;
        setSpanCount(spanCount);
    }

    public void setSpanCount(int spanCount) {
        if (spanCount < 1) throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        mSpanCount = spanCount;
        requestLayout();
    }
    public int getSpanCount() { return mSpanCount; }
    /**
     * The library throws IllegalArgumentException for a value other than HORIZONTAL or VERTICAL,
     * but this stub stores any orientation.
     */
    public void setOrientation(int orientation) { mOrientation = orientation; requestLayout(); }
    public int getOrientation() { return mOrientation; }
    /**
     * Unlike the library, this neither rejects an unknown strategy nor requests a layout.
     */
    public void setGapStrategy(int gapStrategy) { mGapStrategy = gapStrategy; }
    public int getGapStrategy() { return mGapStrategy; }
    public void invalidateSpanAssignments() { requestLayout(); }

    @Override public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return mOrientation == VERTICAL ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }
    @Override public boolean checkLayoutParams(RecyclerView.LayoutParams lp) { return lp instanceof LayoutParams; }
    @Override public RecyclerView.LayoutParams generateLayoutParams(android.view.ViewGroup.LayoutParams lp) {
        return lp instanceof android.view.ViewGroup.MarginLayoutParams ? new LayoutParams((android.view.ViewGroup.MarginLayoutParams) lp) : new LayoutParams(lp);
    }
    @Override boolean isFullSpan(RecyclerView.LayoutParams lp) { return lp instanceof LayoutParams && ((LayoutParams) lp).mFullSpan; }

    @Override int layoutOrientation() { return mOrientation; }
    @Override int laneCount() { return mSpanCount; }
    @Override boolean staggered() { return true; }

    public int[] findFirstVisibleItemPositions(int[] into) { return fill(into, findVisible(true, false)); }
    public int[] findLastVisibleItemPositions(int[] into) { return fill(into, findVisible(false, false)); }
    public int[] findFirstCompletelyVisibleItemPositions(int[] into) { return fill(into, findVisible(true, true)); }
    public int[] findLastCompletelyVisibleItemPositions(int[] into) { return fill(into, findVisible(false, true)); }

    /**
     * Every slot gets one shared position, where the library gives one per span, and a too-short
     * array is filled anyway instead of throwing IllegalArgumentException.
     */
    private int[] fill(int[] into, int position) {
        if (into == null) into = new int[mSpanCount];
        java.util.Arrays.fill(into, position);
        return into;
    }
}
