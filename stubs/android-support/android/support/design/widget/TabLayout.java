// Stands in for the support library's android.support.design.widget.TabLayout (a row of text tabs, optionally bound to a ViewPager's titles and page).
package android.support.design.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0, MODE_FIXED = 1;
    public static final int GRAVITY_FILL = 0, GRAVITY_CENTER = 1;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);
        void onTabUnselected(Tab tab);
        void onTabReselected(Tab tab);
    }

    public static final class Tab {
        private CharSequence mText;
        private Object mTag;
        private int mPosition = -1;
        TabLayout mParent;
        TextView mView;

        public CharSequence getText() { return mText; }
        public Tab setText(CharSequence text) { mText = text; if (mView != null) mView.setText(text); return this; }
        public Tab setText(int resId) { return setText(mParent.getResources().getText(resId)); }
        public Object getTag() { return mTag; }
        public Tab setTag(Object tag) { mTag = tag; return this; }
        public int getPosition() { return mPosition; }
        public boolean isSelected() { return mParent != null && mParent.getSelectedTabPosition() == mPosition; }
        public void select() { if (mParent != null) mParent.selectTab(this); }
    }

    private final ArrayList<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private final LinearLayout mStrip;
    private final Paint mIndicatorPaint = new Paint();
    private int mIndicatorHeight;
    private Tab mSelected;
    private int mMode = MODE_FIXED;
    private int mGravity = GRAVITY_FILL;
    private int mTextColor = 0xff757575, mSelectedTextColor = 0xff212121;
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private DataSetObserver mPagerObserver;
    private ViewPager.OnPageChangeListener mPageListener;
    private OnTabSelectedListener mPagerTabListener;

    public TabLayout(Context context) { this(context, null); }
    /**
     * The AttributeSet only reaches the superclass, so XML attributes such as tabMode, tabGravity
     * and the tab colours are ignored here; the real widget styles itself from them.
     */
    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        // Here the indicator starts in the selected text colour, while the real widget takes its
        // default from the theme's accent colour.
        mIndicatorPaint.setColor(mSelectedTextColor);
        mStrip = new LinearLayout(context) {
            @Override protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                if (mSelected != null && mSelected.mView != null) {
                    View v = mSelected.mView;
                    canvas.drawRect(v.getLeft(), getHeight() - mIndicatorHeight, v.getRight(), getHeight(), mIndicatorPaint);
                }
            }
        };
        mStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(mStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyMode();
    }

    public Tab newTab() { Tab t = new Tab(); t.mParent = this; return t; }
    public void addTab(Tab tab) { addTab(tab, mTabs.isEmpty()); }
    public void addTab(Tab tab, boolean setSelected) {
        // Unlike the support library, which throws IllegalArgumentException for a tab made by a
        // different TabLayout, this stub silently takes the tab over.
        tab.mParent = this;
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        TextView v = new TextView(getContext());
        v.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        v.setPadding(pad, pad, pad, pad);
        v.setText(tab.mText);
        v.setOnClickListener(x -> tab.select());
        tab.mView = v;
        mStrip.addView(v, tabParams());
        updateColors();
        if (setSelected) tab.select();
    }
    public void removeAllTabs() {
        mStrip.removeAllViews();
        for (Tab t : mTabs) { t.mPosition = -1; t.mView = null; }
        mTabs.clear();
        mSelected = null;
    }
    public Tab getTabAt(int index) { return index < 0 || index >= mTabs.size() ? null : mTabs.get(index); }
    public int getTabCount() { return mTabs.size(); }
    public int getSelectedTabPosition() { return mSelected != null ? mSelected.mPosition : -1; }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) { if (!mListeners.contains(listener)) mListeners.add(listener); }
    public void removeOnTabSelectedListener(OnTabSelectedListener listener) { mListeners.remove(listener); }
    public void clearOnTabSelectedListeners() { mListeners.clear(); }
    @Deprecated public void setOnTabSelectedListener(OnTabSelectedListener listener) { mListeners.clear(); if (listener != null) mListeners.add(listener); }

    void selectTab(Tab tab) {
        Tab old = mSelected;
        if (old == tab) {
            for (OnTabSelectedListener l : new ArrayList<>(mListeners)) l.onTabReselected(tab);
            return;
        }
        mSelected = tab;
        updateColors();
        if (tab != null && tab.mView != null) smoothScrollTo(Math.max(0, tab.mView.getLeft() - (getWidth() - tab.mView.getWidth()) / 2), 0);
        mStrip.invalidate();
        if (old != null) for (OnTabSelectedListener l : new ArrayList<>(mListeners)) l.onTabUnselected(old);
        if (tab != null) for (OnTabSelectedListener l : new ArrayList<>(mListeners)) l.onTabSelected(tab);
    }

    private void updateColors() {
        for (Tab t : mTabs) if (t.mView != null) {
            t.mView.setSelected(t == mSelected);
            t.mView.setTextColor(t == mSelected ? mSelectedTextColor : mTextColor);
        }
    }

    public void setTabTextColors(int normalColor, int selectedColor) { mTextColor = normalColor; mSelectedTextColor = selectedColor; updateColors(); }
    public void setSelectedTabIndicatorColor(int color) { mIndicatorPaint.setColor(color); mStrip.invalidate(); }
    public void setSelectedTabIndicatorHeight(int height) { mIndicatorHeight = height; mStrip.invalidate(); }

    public void setTabMode(int mode) { mMode = mode; applyMode(); }
    public int getTabMode() { return mMode; }
    public void setTabGravity(int gravity) { mGravity = gravity; applyMode(); }
    public int getTabGravity() { return mGravity; }

    private LinearLayout.LayoutParams tabParams() {
        boolean fill = mMode == MODE_FIXED && mGravity == GRAVITY_FILL;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(fill ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.weight = fill ? 1 : 0;
        return lp;
    }

    private void applyMode() {
        setFillViewport(mMode == MODE_FIXED);
        mStrip.setGravity(mMode == MODE_FIXED && mGravity == GRAVITY_CENTER ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        for (int i = 0; i < mStrip.getChildCount(); i++) mStrip.getChildAt(i).setLayoutParams(tabParams());
    }

    public void setupWithViewPager(ViewPager viewPager) { setupWithViewPager(viewPager, true); }
    public void setupWithViewPager(ViewPager viewPager, boolean autoRefresh) {
        if (mViewPager != null && mPageListener != null) mViewPager.removeOnPageChangeListener(mPageListener);
        if (mPagerTabListener != null) removeOnTabSelectedListener(mPagerTabListener);
        if (mPagerAdapter != null && mPagerObserver != null) mPagerAdapter.unregisterDataSetObserver(mPagerObserver);
        mViewPager = viewPager;
        mPagerAdapter = null;
        if (viewPager == null) { removeAllTabs(); return; }
        // Only the final page selection is followed, so the indicator jumps; the real TabLayout
        // also slides its indicator with the swipe offset.
        mPageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) {
                Tab t = getTabAt(position);
                if (t != null && t != mSelected) selectTab(t);
            }
        };
        viewPager.addOnPageChangeListener(mPageListener);
        mPagerTabListener = new OnTabSelectedListener() {
            @Override public void onTabSelected(Tab tab) { if (mViewPager.getCurrentItem() != tab.getPosition()) mViewPager.setCurrentItem(tab.getPosition()); }
            @Override public void onTabUnselected(Tab tab) {}
            @Override public void onTabReselected(Tab tab) {}
        };
        addOnTabSelectedListener(mPagerTabListener);
        mPagerAdapter = viewPager.getAdapter();
        if (mPagerAdapter != null && autoRefresh) {
            mPagerObserver = new DataSetObserver() {
                @Override public void onChanged() { populateFromPagerAdapter(); }
                @Override public void onInvalidated() { populateFromPagerAdapter(); }
            };
            mPagerAdapter.registerDataSetObserver(mPagerObserver);
        }
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        removeAllTabs();
        if (mPagerAdapter == null) return;
        for (int i = 0; i < mPagerAdapter.getCount(); i++) addTab(newTab().setText(mPagerAdapter.getPageTitle(i)), false);
        Tab cur = getTabAt(mViewPager.getCurrentItem());
        if (cur != null) selectTab(cur);
    }
}
