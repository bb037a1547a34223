// Stands in for the support library's android.support.v7.widget.RecyclerView (lays out, per its LayoutManager, every item its Adapter creates and binds; scrolls them).
package android.support.v7.widget;

import android.content.Context;
import android.database.Observable;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0, VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;
    public static final int INVALID_TYPE = -1;
    public static final int SCROLL_STATE_IDLE = 0, SCROLL_STATE_DRAGGING = 1, SCROLL_STATE_SETTLING = 2;

    // ---------------------------------------------------------------- nested types

    public static abstract class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mOldPosition = NO_POSITION;
        int mItemViewType = INVALID_TYPE;
        long mItemId = NO_ID;
        boolean mBound, mAttached, mRecyclable = true;
        RecyclerView mOwner;
        final Rect mDecorInsets = new Rect();

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }
        /**
         * Adapter and layout positions match here, because each notify call renumbers the holders
         * at once; the library can return NO_POSITION while an adapter change still waits for
         * layout.
         */
        public final int getAdapterPosition() { return mOwner == null ? NO_POSITION : mPosition; }
        public final int getLayoutPosition() { return mPosition; }
        @Deprecated public final int getPosition() { return mPosition; }
        public final int getOldPosition() { return mOldPosition; }
        public final int getItemViewType() { return mItemViewType; }
        public final long getItemId() { return mItemId; }
        public final void setIsRecyclable(boolean recyclable) { mRecyclable = recyclable; }
        public final boolean isRecyclable() { return mRecyclable; }
        @Override public String toString() { return "ViewHolder{" + Integer.toHexString(hashCode()) + " position=" + mPosition + "}"; }
    }

    public static abstract class AdapterDataObserver {
        public void onChanged() {}
        public void onItemRangeChanged(int positionStart, int itemCount) {}
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) { onItemRangeChanged(positionStart, itemCount); }
        public void onItemRangeInserted(int positionStart, int itemCount) {}
        public void onItemRangeRemoved(int positionStart, int itemCount) {}
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {}
    }

    static class AdapterDataObservable extends Observable<AdapterDataObserver> {
        boolean hasObservers() { return !mObservers.isEmpty(); }
        List<AdapterDataObserver> copy() { synchronized (mObservers) { return new ArrayList<>(mObservers); } }
    }

    public static abstract class Adapter<VH extends ViewHolder> {
        private final AdapterDataObservable mObservable = new AdapterDataObservable();
        private boolean mHasStableIds;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);
        public abstract void onBindViewHolder(VH holder, int position);
        public void onBindViewHolder(VH holder, int position, List<Object> payloads) { onBindViewHolder(holder, position); }
        public abstract int getItemCount();
        public int getItemViewType(int position) { return 0; }
        public long getItemId(int position) { return NO_ID; }
        public void setHasStableIds(boolean hasStableIds) { mHasStableIds = hasStableIds; }
        public final boolean hasStableIds() { return mHasStableIds; }

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            if (holder.itemView.getParent() != null)
                throw new IllegalStateException("ViewHolder views must not be attached when created. Ensure that you are not passing 'true' to the attachToRoot parameter of LayoutInflater.inflate(..., boolean attachToRoot)");
            holder.mItemViewType = viewType;
            return holder;
        }
        public final void bindViewHolder(VH holder, int position) {
            holder.mPosition = position;
            if (mHasStableIds) holder.mItemId = getItemId(position);
            // Payloads never reach the adapter in this stub, since this list is always empty; the
            // library passes on those given to notifyItemChanged.
            onBindViewHolder(holder, position, Collections.emptyList());
            holder.mBound = true;
        }

        public void onViewRecycled(VH holder) {}
        public void onViewAttachedToWindow(VH holder) {}
        public void onViewDetachedFromWindow(VH holder) {}
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {}
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {}

        public final boolean hasObservers() { return mObservable.hasObservers(); }
        public void registerAdapterDataObserver(AdapterDataObserver observer) { mObservable.registerObserver(observer); }
        public void unregisterAdapterDataObserver(AdapterDataObserver observer) { mObservable.unregisterObserver(observer); }

        public final void notifyDataSetChanged() { for (AdapterDataObserver o : mObservable.copy()) o.onChanged(); }
        public final void notifyItemChanged(int position) { notifyItemRangeChanged(position, 1); }
        public final void notifyItemChanged(int position, Object payload) { notifyItemRangeChanged(position, 1, payload); }
        public final void notifyItemRangeChanged(int positionStart, int itemCount) { for (AdapterDataObserver o : mObservable.copy()) o.onItemRangeChanged(positionStart, itemCount); }
        public final void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) { for (AdapterDataObserver o : mObservable.copy()) o.onItemRangeChanged(positionStart, itemCount, payload); }
        public final void notifyItemInserted(int position) { notifyItemRangeInserted(position, 1); }
        public final void notifyItemRangeInserted(int positionStart, int itemCount) { for (AdapterDataObserver o : mObservable.copy()) o.onItemRangeInserted(positionStart, itemCount); }
        public final void notifyItemRemoved(int position) { notifyItemRangeRemoved(position, 1); }
        public final void notifyItemRangeRemoved(int positionStart, int itemCount) { for (AdapterDataObserver o : mObservable.copy()) o.onItemRangeRemoved(positionStart, itemCount); }
        public final void notifyItemMoved(int fromPosition, int toPosition) { for (AdapterDataObserver o : mObservable.copy()) o.onItemRangeMoved(fromPosition, toPosition, 1); }
    }

    public static class State {
        int mItemCount;
        public int getItemCount() { return mItemCount; }
        /**
         * Always false in this stub, which runs no pre-layout pass; the library returns true
         * during the pre-layout for its predictive animations.
         */
        public boolean isPreLayout() { return false; }
        public boolean willRunPredictiveAnimations() { return false; }
    }

    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder mViewHolder;
        public LayoutParams(Context c, AttributeSet attrs) { super(c, attrs); }
        public LayoutParams(int width, int height) { super(width, height); }
        public LayoutParams(MarginLayoutParams source) { super(source); }
        public LayoutParams(ViewGroup.LayoutParams source) { super(source); }
        public int getViewAdapterPosition() { return mViewHolder == null ? NO_POSITION : mViewHolder.getAdapterPosition(); }
        public int getViewLayoutPosition() { return mViewHolder == null ? NO_POSITION : mViewHolder.getLayoutPosition(); }
    }

    public static abstract class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) { onDraw(c, parent); }
        @Deprecated public void onDraw(Canvas c, RecyclerView parent) {}
        public void onDrawOver(Canvas c, RecyclerView parent, State state) { onDrawOver(c, parent); }
        @Deprecated public void onDrawOver(Canvas c, RecyclerView parent) {}
        @Deprecated public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) { outRect.set(0, 0, 0, 0); }
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            getItemOffsets(outRect, ((LayoutParams) view.getLayoutParams()).getViewLayoutPosition(), parent);
        }
    }

    public static abstract class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {}
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {}
    }

    /** Holds the animation durations; items here appear and change without animation. */
    public static abstract class ItemAnimator {
        private long mAddDuration = 120, mRemoveDuration = 120, mMoveDuration = 250, mChangeDuration = 250;
        public long getAddDuration() { return mAddDuration; }
        public void setAddDuration(long addDuration) { mAddDuration = addDuration; }
        public long getRemoveDuration() { return mRemoveDuration; }
        public void setRemoveDuration(long removeDuration) { mRemoveDuration = removeDuration; }
        public long getMoveDuration() { return mMoveDuration; }
        public void setMoveDuration(long moveDuration) { mMoveDuration = moveDuration; }
        public long getChangeDuration() { return mChangeDuration; }
        public void setChangeDuration(long changeDuration) { mChangeDuration = changeDuration; }
        /**
         * Always false here, and endAnimations does nothing; in the library these report and
         * finish running item animations.
         */
        public boolean isRunning() { return false; }
        public void endAnimations() {}
    }

    /**
     * Places the items. Subclasses say how: orientation, number of lanes (spans) and whether items
     * go into the shortest lane (staggered) or row by row.
     */
    public static abstract class LayoutManager {
        RecyclerView mRecyclerView;

        int layoutOrientation() { return VERTICAL; }
        int laneCount() { return 1; }
        int spanSizeOf(int position) { return 1; }
        boolean staggered() { return false; }

        public boolean canScrollVertically() { return layoutOrientation() == VERTICAL; }
        public boolean canScrollHorizontally() { return layoutOrientation() == HORIZONTAL; }
        public LayoutParams generateDefaultLayoutParams() { return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); }
        public boolean checkLayoutParams(LayoutParams lp) { return lp != null; }
        public LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
            return lp instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) lp) : new LayoutParams(lp);
        }
        boolean isFullSpan(LayoutParams lp) { return false; }
        public boolean isAutoMeasureEnabled() { return true; }
        public void requestLayout() { if (mRecyclerView != null) mRecyclerView.requestLayout(); }
        public int getChildCount() { return mRecyclerView == null ? 0 : mRecyclerView.getChildCount(); }
        public View getChildAt(int index) { return mRecyclerView == null ? null : mRecyclerView.getChildAt(index); }
        public int getItemCount() { return mRecyclerView == null || mRecyclerView.mAdapter == null ? 0 : mRecyclerView.mAdapter.getItemCount(); }
        public int getPosition(View view) { return ((LayoutParams) view.getLayoutParams()).getViewLayoutPosition(); }
        /**
         * Returns a view for any valid adapter position in this stub, since every item has one;
         * the library returns null for positions that are not currently laid out.
         */
        public View findViewByPosition(int position) {
            if (mRecyclerView == null || position < 0 || position >= mRecyclerView.mHolders.size()) return null;
            ViewHolder h = mRecyclerView.mHolders.get(position);
            return h == null ? null : h.itemView;
        }
        public int getWidth() { return mRecyclerView == null ? 0 : mRecyclerView.getWidth(); }
        public int getHeight() { return mRecyclerView == null ? 0 : mRecyclerView.getHeight(); }
        public void scrollToPosition(int position) { if (mRecyclerView != null) mRecyclerView.scrollToPositionInternal(position, 0, false); }
        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) { recyclerView.scrollToPositionInternal(position, 0, true); }

        int findVisible(boolean first, boolean completely) {
            if (mRecyclerView == null) return NO_POSITION;
            return mRecyclerView.findVisiblePosition(first, completely);
        }
    }

    // ---------------------------------------------------------------- state

    Adapter mAdapter;
    LayoutManager mLayout;
    final ArrayList<ViewHolder> mHolders = new ArrayList<>();
    private final ArrayList<ItemDecoration> mDecorations = new ArrayList<>();
    private final ArrayList<OnScrollListener> mScrollListeners = new ArrayList<>();
    private OnScrollListener mScrollListener;
    private ItemAnimator mItemAnimator = new DefaultItemAnimator();
    private final State mState = new State();
    private final AdapterDataObserver mObserver = new DataObserver();
    private int mContentWidth, mContentHeight;
    private int mScrollState = SCROLL_STATE_IDLE;
    private final int mTouchSlop, mMinFling, mMaxFling;
    private VelocityTracker mVelocity;
    private float mDownX, mDownY, mLastX, mLastY;
    private boolean mDragging;
    private final OverScroller mScroller;
    private final int[] mScrollConsumed = new int[2], mScrollOffset = new int[2];
    private int mPendingPosition = NO_POSITION, mPendingOffset;
    private boolean mPendingSmooth;

    public RecyclerView(Context context) { this(context, null); }
    public RecyclerView(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity();
        mMaxFling = vc.getScaledMaximumFlingVelocity();
        mScroller = new OverScroller(context);
        setNestedScrollingEnabled(true);
        setWillNotDraw(false);
        setClipToPadding(true);
    }

    // ---------------------------------------------------------------- adapter and items

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
            for (ViewHolder h : mHolders) if (h != null) recycle(h);
            mHolders.clear();
            removeAllViews();
            mAdapter.onDetachedFromRecyclerView(this);
        }
        mAdapter = adapter;
        scrollTo(0, 0);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
            adapter.onAttachedToRecyclerView(this);
            syncHolders();
        }
        requestLayout();
    }
    /**
     * The flag is ignored and existing holders are always recycled; the library keeps them in its
     * view pool when the flag is false.
     */
    public void swapAdapter(Adapter adapter, boolean removeAndRecycleExistingViews) { setAdapter(adapter); }
    public Adapter getAdapter() { return mAdapter; }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) mLayout.mRecyclerView = null;
        mLayout = layout;
        if (layout != null) {
            if (layout.mRecyclerView != null) throw new IllegalArgumentException("LayoutManager " + layout + " is already attached to a RecyclerView");
            layout.mRecyclerView = this;
        }
        requestLayout();
    }
    public LayoutManager getLayoutManager() { return mLayout; }

    /**
     * Both settings are ignored by this stub; in the library they tune relayout on adapter changes
     * and the size of the off-screen view cache.
     */
    public void setHasFixedSize(boolean hasFixedSize) {}
    public void setItemViewCacheSize(int size) {}
    public ItemAnimator getItemAnimator() { return mItemAnimator; }
    public void setItemAnimator(ItemAnimator animator) { mItemAnimator = animator; }

    public void addItemDecoration(ItemDecoration decor) { addItemDecoration(decor, -1); }
    public void addItemDecoration(ItemDecoration decor, int index) {
        if (index < 0) mDecorations.add(decor); else mDecorations.add(index, decor);
        requestLayout();
        invalidate();
    }
    public void removeItemDecoration(ItemDecoration decor) { mDecorations.remove(decor); requestLayout(); invalidate(); }
    public int getItemDecorationCount() { return mDecorations.size(); }
    public ItemDecoration getItemDecorationAt(int index) { return mDecorations.get(index); }

    public void addOnScrollListener(OnScrollListener listener) { mScrollListeners.add(listener); }
    public void removeOnScrollListener(OnScrollListener listener) { mScrollListeners.remove(listener); }
    public void clearOnScrollListeners() { mScrollListeners.clear(); }
    @Deprecated public void setOnScrollListener(OnScrollListener listener) { mScrollListener = listener; }

    public ViewHolder getChildViewHolder(View child) {
        checkChild(child);
        return child.getLayoutParams() instanceof LayoutParams ? ((LayoutParams) child.getLayoutParams()).mViewHolder : null;
    }
    private void checkChild(View child) {
        if (child.getParent() != this) throw new IllegalArgumentException("View " + child + " is not a direct child of " + this);
    }
    public int getChildAdapterPosition(View child) { ViewHolder h = getChildViewHolder(child); return h == null ? NO_POSITION : h.getAdapterPosition(); }
    public int getChildLayoutPosition(View child) { ViewHolder h = getChildViewHolder(child); return h == null ? NO_POSITION : h.getLayoutPosition(); }
    @Deprecated public int getChildPosition(View child) { return getChildAdapterPosition(child); }
    /**
     * Finds a holder for any valid position here; the library returns null for items that are not
     * laid out.
     */
    public ViewHolder findViewHolderForAdapterPosition(int position) { return position >= 0 && position < mHolders.size() ? mHolders.get(position) : null; }
    public ViewHolder findViewHolderForLayoutPosition(int position) { return findViewHolderForAdapterPosition(position); }
    public ViewHolder findContainingViewHolder(View view) {
        View v = view;
        while (v != null && v.getParent() != this) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        return v == null ? null : getChildViewHolder(v);
    }
    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View c = getChildAt(i);
            if (x >= c.getLeft() - getScrollX() && x < c.getRight() - getScrollX() && y >= c.getTop() - getScrollY() && y < c.getBottom() - getScrollY()) return c;
        }
        return null;
    }

    /**
     * Every notification rebinds and re-lays out synchronously inside the notify call, unlike the
     * library, which defers adapter updates to its next layout pass.
     */
    private class DataObserver extends AdapterDataObserver {
        @Override public void onChanged() { for (ViewHolder h : mHolders) if (h != null) h.mBound = false; syncHolders(); }
        @Override public void onItemRangeChanged(int start, int count) {
            for (int i = start; i < start + count && i < mHolders.size(); i++) if (mHolders.get(i) != null) mHolders.get(i).mBound = false;
            syncHolders();
        }
        @Override public void onItemRangeInserted(int start, int count) {
            start = Math.max(0, Math.min(start, mHolders.size()));
            for (int i = 0; i < count; i++) mHolders.add(start, null);
            markFrom(start + count);
            syncHolders();
        }
        @Override public void onItemRangeRemoved(int start, int count) {
            for (int i = 0; i < count && start < mHolders.size(); i++) {
                ViewHolder h = mHolders.remove(start);
                if (h != null) recycle(h);
            }
            markFrom(start);
            syncHolders();
        }
        @Override public void onItemRangeMoved(int from, int to, int count) {
            if (from >= 0 && from < mHolders.size() && to >= 0 && to < mHolders.size()) {
                ViewHolder h = mHolders.remove(from);
                mHolders.add(to, h);
                markFrom(Math.min(from, to));
            }
            syncHolders();
        }
    }

    private void markFrom(int start) {
        for (int i = start; i < mHolders.size(); i++) if (mHolders.get(i) != null) mHolders.get(i).mBound = false;
    }

    private void recycle(ViewHolder h) {
        if (h.mAttached) { h.mAttached = false; mAdapter.onViewDetachedFromWindow(h); }
        removeView(h.itemView);
        h.mOwner = null;
        h.mOldPosition = h.mPosition;
        h.mPosition = NO_POSITION;
        mAdapter.onViewRecycled(h);
    }

    /** Makes one bound holder per adapter position, in adapter order. */
    @SuppressWarnings("unchecked")
    void syncHolders() {
        // Unlike the library, which creates and binds only the items near the visible area and
        // recycles the rest, this creates, binds and keeps a child view for every position, so
        // onBindViewHolder runs for the whole list.
        if (mAdapter == null) return;
        int count = mAdapter.getItemCount();
        while (mHolders.size() > count) {
            ViewHolder h = mHolders.remove(mHolders.size() - 1);
            if (h != null) recycle(h);
        }
        while (mHolders.size() < count) mHolders.add(null);
        for (int i = 0; i < count; i++) {
            ViewHolder h = mHolders.get(i);
            int type = mAdapter.getItemViewType(i);
            if (h != null && h.mItemViewType != type) { recycle(h); h = null; }
            if (h == null) {
                h = mAdapter.createViewHolder(this, type);
                h.mOwner = this;
                LayoutParams lp = layoutParamsFor(h);
                mHolders.set(i, h);
                addViewInLayout(h.itemView, -1, lp, true);
            }
            h.mOwner = this;
            if (h.mPosition != i) { h.mOldPosition = h.mPosition; h.mPosition = i; }
            if (!h.mBound) mAdapter.bindViewHolder(h, i);
        }
        // keep child order the same as adapter order
        for (int i = 0; i < count; i++) {
            View v = mHolders.get(i).itemView;
            if (getChildAt(i) != v) { removeViewInLayout(v); addViewInLayout(v, i, v.getLayoutParams(), true); }
        }
        mState.mItemCount = count;
        requestLayout();
        invalidate();
    }

    private LayoutParams layoutParamsFor(ViewHolder h) {
        ViewGroup.LayoutParams p = h.itemView.getLayoutParams();
        LayoutParams lp;
        if (p == null) lp = mLayout != null ? mLayout.generateDefaultLayoutParams() : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        else if (p instanceof LayoutParams && (mLayout == null || mLayout.checkLayoutParams((LayoutParams) p))) lp = (LayoutParams) p;
        else lp = mLayout != null ? mLayout.generateLayoutParams(p) : p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
        lp.mViewHolder = h;
        if (p != lp) h.itemView.setLayoutParams(lp);
        return lp;
    }

    // ---------------------------------------------------------------- measure and layout

    private boolean vertical() { return mLayout == null || mLayout.layoutOrientation() == VERTICAL; }

    @Override protected void onMeasure(int widthSpec, int heightSpec) {
        if (mLayout == null) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
            return;
        }
        boolean vertical = vertical();
        int crossSpec = vertical ? widthSpec : heightSpec;
        int crossPadding = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int crossAvail = MeasureSpec.getMode(crossSpec) == MeasureSpec.UNSPECIFIED ? -1 : Math.max(0, MeasureSpec.getSize(crossSpec) - crossPadding);
        int[] extent = placeItems(crossAvail);
        int contentMain = extent[0], contentCross = extent[1];
        int w, h;
        if (vertical) {
            w = crossAvail >= 0 && MeasureSpec.getMode(widthSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthSpec) : resolveSize(contentCross + crossPadding, widthSpec);
            h = resolveSize(contentMain + getPaddingTop() + getPaddingBottom(), heightSpec);
        } else {
            h = crossAvail >= 0 && MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightSpec) : resolveSize(contentCross + crossPadding, heightSpec);
            w = resolveSize(contentMain + getPaddingLeft() + getPaddingRight(), widthSpec);
        }
        setMeasuredDimension(Math.max(w, getSuggestedMinimumWidth()), Math.max(h, getSuggestedMinimumHeight()));
        if (crossAvail < 0) {
            // cross size was open: lay out again with the size we took
            placeItems(vertical ? getMeasuredWidth() - crossPadding : getMeasuredHeight() - crossPadding);
        }
    }

    /**
     * Measures every item and gives it its rect in content coordinates (stored in its LayoutParams'
     * holder insets and the view's pending layout). Returns {main extent, cross extent}.
     */
    private int[] placeItems(int crossAvail) {
        boolean vertical = vertical();
        int lanes = Math.max(1, mLayout.laneCount());
        boolean staggered = mLayout.staggered();
        int[] laneEnds = new int[lanes];
        int lineStart = 0, lineEnd = 0, lane = 0, maxCross = 0;
        Rect insets = new Rect();
        int n = mHolders.size();
        mRects = mRects == null || mRects.length < n * 4 ? new int[Math.max(16, n * 4)] : mRects;
        for (int i = 0; i < n; i++) {
            ViewHolder h = mHolders.get(i);
            View v = h.itemView;
            LayoutParams lp = layoutParamsFor(h);
            if (!h.mAttached) { h.mAttached = true; mAdapter.onViewAttachedToWindow(h); lp = layoutParamsFor(h); }
            boolean full = staggered && mLayout.isFullSpan(lp);
            insets.set(0, 0, 0, 0);
            for (ItemDecoration d : mDecorations) {
                Rect r = new Rect();
                d.getItemOffsets(r, v, this, mState);
                insets.left += r.left; insets.top += r.top; insets.right += r.right; insets.bottom += r.bottom;
            }
            h.mDecorInsets.set(insets);
            int span = full ? lanes : staggered ? 1 : Math.max(1, Math.min(lanes, mLayout.spanSizeOf(i)));
            int startLane;
            int mainStart;
            if (full) {
                startLane = 0;
                mainStart = 0;
                for (int e : laneEnds) mainStart = Math.max(mainStart, e);
            } else if (staggered) {
                startLane = 0;
                for (int k = 1; k < lanes; k++) if (laneEnds[k] < laneEnds[startLane]) startLane = k;
                mainStart = laneEnds[startLane];
            } else {
                if (lane + span > lanes) { lane = 0; lineStart = lineEnd; }
                startLane = lane;
                mainStart = lineStart;
            }
            int laneSize = crossAvail < 0 ? -1 : crossAvail / lanes;
            int insetCross = vertical ? insets.left + insets.right + lp.leftMargin + lp.rightMargin : insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
            int insetMain = vertical ? insets.top + insets.bottom + lp.topMargin + lp.bottomMargin : insets.left + insets.right + lp.leftMargin + lp.rightMargin;
            int crossSpec;
            int lpCross = vertical ? lp.width : lp.height;
            if (laneSize < 0) crossSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            else if (lanes > 1) crossSpec = MeasureSpec.makeMeasureSpec(Math.max(0, laneSize * span - insetCross), MeasureSpec.EXACTLY);
            else crossSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(crossAvail, MeasureSpec.EXACTLY), insetCross, lpCross);
            int lpMain = vertical ? lp.height : lp.width;
            int mainSpec = lpMain >= 0 ? MeasureSpec.makeMeasureSpec(lpMain, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            if (vertical) v.measure(crossSpec, mainSpec); else v.measure(mainSpec, crossSpec);
            int mainSize = (vertical ? v.getMeasuredHeight() : v.getMeasuredWidth()) + insetMain;
            int crossSize = (vertical ? v.getMeasuredWidth() : v.getMeasuredHeight()) + insetCross;
            int crossStart = laneSize < 0 ? 0 : startLane * laneSize;
            int base = i * 4;
            mRects[base] = mainStart; mRects[base + 1] = crossStart; mRects[base + 2] = mainSize; mRects[base + 3] = crossSize;
            if (full) {
                java.util.Arrays.fill(laneEnds, mainStart + mainSize);
            } else if (staggered) {
                laneEnds[startLane] = mainStart + mainSize;
            } else {
                lineEnd = Math.max(lineEnd, mainStart + mainSize);
                lane += span;
            }
            maxCross = Math.max(maxCross, crossStart + crossSize);
        }
        int mainExtent = staggered ? 0 : lineEnd;
        if (staggered) for (int e : laneEnds) mainExtent = Math.max(mainExtent, e);
        return new int[]{mainExtent, maxCross};
    }

    private int[] mRects;

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mLayout == null) return;
        boolean vertical = vertical();
        int n = mHolders.size();
        int mainMax = 0;
        for (int i = 0; i < n && mRects != null && i * 4 + 3 < mRects.length; i++) {
            ViewHolder h = mHolders.get(i);
            View v = h.itemView;
            LayoutParams lp = (LayoutParams) v.getLayoutParams();
            Rect in = h.mDecorInsets;
            int main = mRects[i * 4], cross = mRects[i * 4 + 1];
            int left, top;
            if (vertical) {
                left = getPaddingLeft() + cross + in.left + lp.leftMargin;
                top = getPaddingTop() + main + in.top + lp.topMargin;
            } else {
                left = getPaddingLeft() + main + in.left + lp.leftMargin;
                top = getPaddingTop() + cross + in.top + lp.topMargin;
            }
            v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
            mainMax = Math.max(mainMax, main + mRects[i * 4 + 2]);
        }
        if (vertical) { mContentHeight = mainMax; mContentWidth = r - l - getPaddingLeft() - getPaddingRight(); }
        else { mContentWidth = mainMax; mContentHeight = b - t - getPaddingTop() - getPaddingBottom(); }
        if (mPendingPosition != NO_POSITION) {
            int p = mPendingPosition;
            mPendingPosition = NO_POSITION;
            scrollToPositionNow(p, mPendingOffset, mPendingSmooth);
        } else {
            clampScroll();
        }
    }

    private int maxScrollX() { return Math.max(0, mContentWidth + getPaddingLeft() + getPaddingRight() - getWidth()); }
    private int maxScrollY() { return Math.max(0, mContentHeight + getPaddingTop() + getPaddingBottom() - getHeight()); }

    private void clampScroll() {
        int x = Math.max(0, Math.min(getScrollX(), maxScrollX())), y = Math.max(0, Math.min(getScrollY(), maxScrollY()));
        if (x != getScrollX() || y != getScrollY()) scrollTo(x, y);
    }

    @Override protected int computeVerticalScrollRange() { return vertical() ? mContentHeight + getPaddingTop() + getPaddingBottom() : getHeight(); }
    @Override protected int computeVerticalScrollOffset() { return getScrollY(); }
    @Override protected int computeVerticalScrollExtent() { return getHeight(); }
    @Override protected int computeHorizontalScrollRange() { return vertical() ? getWidth() : mContentWidth + getPaddingLeft() + getPaddingRight(); }
    @Override protected int computeHorizontalScrollOffset() { return getScrollX(); }
    @Override protected int computeHorizontalScrollExtent() { return getWidth(); }

    @Override protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return mLayout != null ? mLayout.generateDefaultLayoutParams() : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
    @Override public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) { return new LayoutParams(getContext(), attrs); }
    @Override protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }
    @Override protected boolean checkLayoutParams(ViewGroup.LayoutParams p) { return p instanceof LayoutParams; }

    // ---------------------------------------------------------------- drawing

    @Override public void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration d : mDecorations) d.onDraw(c, this, mState);
    }

    @Override public void draw(Canvas c) {
        super.draw(c);
        for (ItemDecoration d : mDecorations) d.onDrawOver(c, this, mState);
    }

    // ---------------------------------------------------------------- scrolling

    int findVisiblePosition(boolean first, boolean completely) {
        int top = vertical() ? getScrollY() : getScrollX();
        int bottom = top + (vertical() ? getHeight() : getWidth());
        int found = NO_POSITION;
        for (int i = 0; i < mHolders.size(); i++) {
            View v = mHolders.get(i).itemView;
            int s = vertical() ? v.getTop() : v.getLeft(), e = vertical() ? v.getBottom() : v.getRight();
            boolean vis = completely ? s >= top && e <= bottom : e > top && s < bottom;
            if (vis) { if (first) return i; found = i; }
        }
        return found;
    }

    public void scrollToPosition(int position) {
        if (mLayout != null) mLayout.scrollToPosition(position);
    }

    public void smoothScrollToPosition(int position) {
        if (mLayout != null) mLayout.smoothScrollToPosition(this, mState, position);
    }

    void scrollToPositionInternal(int position, int offset, boolean smooth) {
        if (position < 0 || position >= mHolders.size()) return;
        if (isLayoutRequested() || !isLaidOut()) { mPendingPosition = position; mPendingOffset = offset; mPendingSmooth = smooth; requestLayout(); return; }
        scrollToPositionNow(position, offset, smooth);
    }

    private void scrollToPositionNow(int position, int offset, boolean smooth) {
        if (position < 0 || position >= mHolders.size()) return;
        View v = mHolders.get(position).itemView;
        Rect in = mHolders.get(position).mDecorInsets;
        int tx = 0, ty = 0;
        if (vertical()) ty = Math.max(0, Math.min(v.getTop() - in.top - getPaddingTop() - offset, maxScrollY()));
        else tx = Math.max(0, Math.min(v.getLeft() - in.left - getPaddingLeft() - offset, maxScrollX()));
        if (smooth) smoothScrollBy(tx - getScrollX(), ty - getScrollY());
        else { mScroller.forceFinished(true); scrollTo(tx, ty); }
    }

    /**
     * Scrolling here moves the whole view through View.scrollTo, so getScrollX and getScrollY
     * change; the library instead offsets its children, keeps those values at zero and ignores
     * scrollTo.
     */
    @Override public void scrollBy(int x, int y) { scrollByInternal(x, y); }

    /** Scrolls within the content; returns the amounts actually scrolled. */
    int[] scrollByInternal(int dx, int dy) {
        boolean h = mLayout != null && mLayout.canScrollHorizontally(), vt = mLayout != null && mLayout.canScrollVertically();
        int nx = h ? Math.max(0, Math.min(getScrollX() + dx, maxScrollX())) : getScrollX();
        int ny = vt ? Math.max(0, Math.min(getScrollY() + dy, maxScrollY())) : getScrollY();
        int[] done = {nx - getScrollX(), ny - getScrollY()};
        if (done[0] != 0 || done[1] != 0) scrollTo(nx, ny);
        return done;
    }

    @Override protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        onScrolled(l - oldl, t - oldt);
        if (mScrollListener != null) mScrollListener.onScrolled(this, l - oldl, t - oldt);
        for (OnScrollListener sl : new ArrayList<>(mScrollListeners)) sl.onScrolled(this, l - oldl, t - oldt);
    }

    public void onScrolled(int dx, int dy) {}
    public void onScrollStateChanged(int state) {}
    public int getScrollState() { return mScrollState; }

    private void setScrollState(int state) {
        if (state == mScrollState) return;
        mScrollState = state;
        if (state != SCROLL_STATE_SETTLING) mScroller.forceFinished(true);
        onScrollStateChanged(state);
        if (mScrollListener != null) mScrollListener.onScrollStateChanged(this, state);
        for (OnScrollListener sl : new ArrayList<>(mScrollListeners)) sl.onScrollStateChanged(this, state);
    }

    public void stopScroll() { setScrollState(SCROLL_STATE_IDLE); }

    public void smoothScrollBy(int dx, int dy) {
        if (dx == 0 && dy == 0) return;
        // The duration is fixed at 250 ms in this stub; the library derives it from the distance.
        mScroller.startScroll(getScrollX(), getScrollY(), dx, dy, 250);
        setScrollState(SCROLL_STATE_SETTLING);
        postOnAnimation(mFlinger);
    }

    public boolean fling(int velocityX, int velocityY) {
        boolean h = mLayout != null && mLayout.canScrollHorizontally(), vt = mLayout != null && mLayout.canScrollVertically();
        if (!h || Math.abs(velocityX) < mMinFling) velocityX = 0;
        if (!vt || Math.abs(velocityY) < mMinFling) velocityY = 0;
        if (velocityX == 0 && velocityY == 0) return false;
        if (!dispatchNestedPreFling(velocityX, velocityY)) {
            boolean canScroll = (velocityY < 0 ? getScrollY() > 0 : getScrollY() < maxScrollY()) || (velocityX < 0 ? getScrollX() > 0 : getScrollX() < maxScrollX());
            dispatchNestedFling(velocityX, velocityY, canScroll);
            if (canScroll) {
                mScroller.fling(getScrollX(), getScrollY(), velocityX, velocityY, 0, maxScrollX(), 0, maxScrollY());
                setScrollState(SCROLL_STATE_SETTLING);
                postOnAnimation(mFlinger);
                return true;
            }
        }
        return false;
    }

    private final Runnable mFlinger = new Runnable() {
        @Override public void run() {
            if (mScrollState != SCROLL_STATE_SETTLING) return;
            if (mScroller.computeScrollOffset()) {
                scrollByInternal(mScroller.getCurrX() - getScrollX(), mScroller.getCurrY() - getScrollY());
                if (!mScroller.isFinished()) { postOnAnimation(this); return; }
            }
            setScrollState(SCROLL_STATE_IDLE);
        }
    };

    @Override public boolean onInterceptTouchEvent(MotionEvent e) {
        if (mLayout == null) return false;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = e.getX(); mDownY = mLastY = e.getY();
                mDragging = mScrollState == SCROLL_STATE_SETTLING;
                if (mDragging) setScrollState(SCROLL_STATE_DRAGGING);
                startNestedScroll(mLayout.canScrollVertically() ? SCROLL_AXIS_VERTICAL : SCROLL_AXIS_HORIZONTAL);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && passedSlop(e)) { mDragging = true; mLastX = e.getX(); mLastY = e.getY(); setScrollState(SCROLL_STATE_DRAGGING); }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                mDragging = false;
                break;
        }
        return mDragging;
    }

    private boolean passedSlop(MotionEvent e) {
        float dx = Math.abs(e.getX() - mDownX), dy = Math.abs(e.getY() - mDownY);
        return mLayout.canScrollVertically() ? dy > mTouchSlop && dy > dx : dx > mTouchSlop && dx > dy;
    }

    @Override public boolean onTouchEvent(MotionEvent e) {
        if (mLayout == null) return false;
        if (mVelocity == null) mVelocity = VelocityTracker.obtain();
        mVelocity.addMovement(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = e.getX(); mDownY = mLastY = e.getY();
                startNestedScroll(mLayout.canScrollVertically() ? SCROLL_AXIS_VERTICAL : SCROLL_AXIS_HORIZONTAL);
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (!mDragging && passedSlop(e)) {
                    mDragging = true;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                    setScrollState(SCROLL_STATE_DRAGGING);
                    mLastX = e.getX(); mLastY = e.getY();
                }
                if (mDragging) {
                    int dx = mLayout.canScrollHorizontally() ? (int) (mLastX - e.getX()) : 0;
                    int dy = mLayout.canScrollVertically() ? (int) (mLastY - e.getY()) : 0;
                    int movedX = 0, movedY = 0;
                    if (dispatchNestedPreScroll(dx, dy, mScrollConsumed, mScrollOffset)) {
                        dx -= mScrollConsumed[0]; dy -= mScrollConsumed[1];
                        movedX += mScrollOffset[0]; movedY += mScrollOffset[1];
                    }
                    int[] done = scrollByInternal(dx, dy);
                    if (dispatchNestedScroll(done[0], done[1], dx - done[0], dy - done[1], mScrollOffset)) {
                        movedX += mScrollOffset[0]; movedY += mScrollOffset[1];
                    }
                    // this view may have moved with its parent: keep the touch point in its new frame
                    mLastX = e.getX() - movedX; mLastY = e.getY() - movedY;
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mVelocity.computeCurrentVelocity(1000, mMaxFling);
                    if (!fling((int) -mVelocity.getXVelocity(), (int) -mVelocity.getYVelocity())) setScrollState(SCROLL_STATE_IDLE);
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                mVelocity.recycle();
                mVelocity = null;
                stopNestedScroll();
                if (mScrollState == SCROLL_STATE_DRAGGING) setScrollState(SCROLL_STATE_IDLE);
                return true;
        }
        return true;
    }
}
