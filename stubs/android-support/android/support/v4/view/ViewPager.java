// Stands in for the support library's android.support.v4.view.ViewPager (shows one page of its PagerAdapter at a time, swipe or setCurrentItem to switch).
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps adapter items for the current page and those within the offscreen limit of it, lays each
 * page at its offset from the current one, and changes page when a horizontal drag is released;
 * unlike the support class it jumps without a scroll animation, so smoothScroll has no effect and
 * no settling state is reported.
 */
public class ViewPager extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0, SCROLL_STATE_DRAGGING = 1, SCROLL_STATE_SETTLING = 2;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
        void onPageSelected(int position);
        void onPageScrollStateChanged(int state);
    }

    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        @Override public void onPageSelected(int position) {}
        @Override public void onPageScrollStateChanged(int state) {}
    }

    public interface PageTransformer { void transformPage(View page, float position); }

    static class ItemInfo { Object object; int position; }

    private final ArrayList<ItemInfo> mItems = new ArrayList<>();
    private final List<OnPageChangeListener> mListeners = new ArrayList<>();
    private OnPageChangeListener mOnPageChangeListener;
    private PagerAdapter mAdapter;
    private int mCurItem;
    private int mOffscreenPageLimit = 1;
    private int mPageMargin;
    private PageTransformer mPageTransformer;
    private boolean mPopulating;
    private int mDragOffset;
    private float mDownX, mDownY;
    private boolean mDragging;
    private final int mTouchSlop;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override public void onChanged() { dataSetChanged(); }
        @Override public void onInvalidated() { dataSetChanged(); }
    };

    public ViewPager(Context context) { this(context, null); }
    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
            mAdapter.startUpdate(this);
            for (ItemInfo ii : mItems) mAdapter.destroyItem(this, ii.position, ii.object);
            mAdapter.finishUpdate(this);
            mItems.clear();
            mCurItem = 0;
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
            populate();
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() { return mAdapter; }

    public void setCurrentItem(int item) { setCurrentItem(item, true); }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mAdapter == null || mAdapter.getCount() <= 0) return;
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        boolean changed = item != mCurItem;
        mCurItem = item;
        mDragOffset = 0;
        populate();
        if (changed) {
            for (OnPageChangeListener l : listeners()) l.onPageSelected(item);
            for (OnPageChangeListener l : listeners()) l.onPageScrolled(item, 0f, 0);
        }
        requestLayout();
    }

    /**
     * Nothing here saves mCurItem in the view's instance state, as the support class does, so it
     * is lost with the view.
     */
    public int getCurrentItem() { return mCurItem; }

    public void setOffscreenPageLimit(int limit) {
        mOffscreenPageLimit = Math.max(1, limit);
        populate();
    }

    public int getOffscreenPageLimit() { return mOffscreenPageLimit; }

    public void setPageMargin(int marginPixels) { mPageMargin = marginPixels; requestLayout(); }
    public int getPageMargin() { return mPageMargin; }

    /**
     * reverseDrawingOrder is ignored here; the support class uses it to reverse the children's
     * drawing order.
     */
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        mPageTransformer = transformer;
        requestLayout();
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) { mListeners.add(listener); }
    public void removeOnPageChangeListener(OnPageChangeListener listener) { mListeners.remove(listener); }
    public void clearOnPageChangeListeners() { mListeners.clear(); }
    @Deprecated public void setOnPageChangeListener(OnPageChangeListener listener) { mOnPageChangeListener = listener; }

    /**
     * The deprecated single listener is called after the list, where the support class calls it
     * first.
     */
    private List<OnPageChangeListener> listeners() {
        ArrayList<OnPageChangeListener> all = new ArrayList<>(mListeners);
        if (mOnPageChangeListener != null) all.add(mOnPageChangeListener);
        return all;
    }

    void populate() {
        if (mAdapter == null || mPopulating) return;
        mPopulating = true;
        try {
            int n = mAdapter.getCount();
            mAdapter.startUpdate(this);
            int start = Math.max(0, mCurItem - mOffscreenPageLimit);
            int end = Math.min(n - 1, mCurItem + mOffscreenPageLimit);
            for (int i = mItems.size() - 1; i >= 0; i--) {
                ItemInfo ii = mItems.get(i);
                if (ii.position < start || ii.position > end) {
                    mItems.remove(i);
                    mAdapter.destroyItem(this, ii.position, ii.object);
                }
            }
            if (n > 0) {
                addItemIfMissing(mCurItem);
                for (int p = start; p <= end; p++) addItemIfMissing(p);
                ItemInfo cur = infoForPosition(mCurItem);
                if (cur != null) mAdapter.setPrimaryItem(this, mCurItem, cur.object);
            }
            mAdapter.finishUpdate(this);
        } finally {
            mPopulating = false;
        }
        requestLayout();
    }

    private void addItemIfMissing(int position) {
        if (infoForPosition(position) != null) return;
        ItemInfo ii = new ItemInfo();
        ii.position = position;
        ii.object = mAdapter.instantiateItem(this, position);
        mItems.add(ii);
        Collections.sort(mItems, (a, b) -> a.position - b.position);
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : mItems) if (ii.position == position) return ii;
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : mItems) if (mAdapter.isViewFromObject(child, ii.object)) return ii;
        return null;
    }

    void dataSetChanged() {
        int count = mAdapter.getCount();
        boolean changed = false;
        mAdapter.startUpdate(this);
        for (int i = mItems.size() - 1; i >= 0; i--) {
            ItemInfo ii = mItems.get(i);
            int newPos = mAdapter.getItemPosition(ii.object);
            if (newPos == PagerAdapter.POSITION_UNCHANGED) continue;
            if (newPos == PagerAdapter.POSITION_NONE) {
                mItems.remove(i);
                mAdapter.destroyItem(this, ii.position, ii.object);
            } else {
                if (ii.position == mCurItem) mCurItem = newPos;
                ii.position = newPos;
            }
            changed = true;
        }
        mAdapter.finishUpdate(this);
        Collections.sort(mItems, (a, b) -> a.position - b.position);
        int cur = Math.max(0, Math.min(mCurItem, count - 1));
        boolean selectedChanged = cur != mCurItem;
        mCurItem = cur;
        populate();
        if (selectedChanged && count > 0) for (OnPageChangeListener l : listeners()) l.onPageSelected(cur);
        if (changed) requestLayout();
    }

    @Override protected LayoutParams generateDefaultLayoutParams() { return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); }
    @Override public LayoutParams generateLayoutParams(AttributeSet attrs) { return new LayoutParams(getContext(), attrs); }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(0, widthMeasureSpec), h = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(w, h);
        int cw = MeasureSpec.makeMeasureSpec(Math.max(0, w - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int ch = MeasureSpec.makeMeasureSpec(Math.max(0, h - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) child.measure(cw, ch);
        }
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pageW = r - l - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = mAdapter == null ? null : infoForChild(child);
            // Every page is one full width plus margin apart here; the support class sizes pages
            // by the adapter's getPageWidth and places decor children at the edges.
            int offset = ii == null ? 0 : (ii.position - mCurItem) * (pageW + mPageMargin) + mDragOffset;
            int left = getPaddingLeft() + offset;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            if (ii != null && mPageTransformer != null && pageW > 0)
                mPageTransformer.transformPage(child, (float) offset / (pageW + mPageMargin));
        }
    }

    private boolean canSwipe() { return mAdapter != null && mAdapter.getCount() > 1; }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX(); mDownY = ev.getY(); mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
                // Unlike the support class, it does not ask child views whether they can scroll
                // horizontally before taking the drag.
                if (canSwipe() && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) startDrag();
                break;
        }
        return mDragging;
    }

    private void startDrag() {
        mDragging = true;
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        for (OnPageChangeListener l : listeners()) l.onPageScrollStateChanged(SCROLL_STATE_DRAGGING);
    }

    @Override public boolean onTouchEvent(MotionEvent ev) {
        if (!canSwipe()) return false;
        int width = getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX(); mDownY = ev.getY(); mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (!mDragging && Math.abs(dx) > mTouchSlop) startDrag();
                if (mDragging) {
                    int max = mCurItem > 0 ? width : 0, min = mCurItem < mAdapter.getCount() - 1 ? -width : 0;
                    mDragOffset = (int) Math.max(min, Math.min(max, dx));
                    if (width > 0) {
                        int pos = mDragOffset > 0 ? mCurItem - 1 : mCurItem;
                        float frac = mDragOffset > 0 ? 1f - (float) mDragOffset / width : (float) -mDragOffset / width;
                        for (OnPageChangeListener l : listeners()) l.onPageScrolled(pos, frac, (int) (frac * width));
                    }
                    requestLayout();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    int target = mCurItem;
                    // The target page follows only from a drag past a third of the width; the
                    // support class also weighs fling velocity.
                    if (mDragOffset < -width / 3) target++;
                    else if (mDragOffset > width / 3) target--;
                    mDragging = false;
                    mDragOffset = 0;
                    setCurrentItem(target, true);
                    for (OnPageChangeListener l : listeners()) l.onPageScrollStateChanged(SCROLL_STATE_IDLE);
                    requestLayout();
                }
                return true;
        }
        return true;
    }
}
