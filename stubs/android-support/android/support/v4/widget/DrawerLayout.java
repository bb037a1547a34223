// Stands in for the support library's android.support.v4.widget.DrawerLayout (content plus a drawer that slides in from its edge).
package android.support.v4.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out content at its margins and left or right drawers by the fraction of their width on
 * screen, animating that fraction and dimming the content behind; unlike the support class,
 * drawers move only through method calls or a tap on the dimmed content, with no edge swipe or
 * drag.
 */
public class DrawerLayout extends ViewGroup {
    public static final int STATE_IDLE = 0, STATE_DRAGGING = 1, STATE_SETTLING = 2;
    public static final int LOCK_MODE_UNLOCKED = 0, LOCK_MODE_LOCKED_CLOSED = 1, LOCK_MODE_LOCKED_OPEN = 2;
    private static final int SCRIM_COLOR = 0x99000000;
    /**
     * Every move takes this fixed time, where the support class settles over a time that depends
     * on distance.
     */
    private static final long ANIM_MS = 250;

    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);
        void onDrawerOpened(View drawerView);
        void onDrawerClosed(View drawerView);
        void onDrawerStateChanged(int newState);
    }

    public static abstract class SimpleDrawerListener implements DrawerListener {
        @Override public void onDrawerSlide(View drawerView, float slideOffset) {}
        @Override public void onDrawerOpened(View drawerView) {}
        @Override public void onDrawerClosed(View drawerView) {}
        @Override public void onDrawerStateChanged(int newState) {}
    }

    public static class LayoutParams extends MarginLayoutParams {
        public int gravity = Gravity.NO_GRAVITY;
        float onScreen;
        boolean isOpen;
        ValueAnimator animator;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_gravity});
            gravity = a.getInt(0, Gravity.NO_GRAVITY);
            a.recycle();
        }
        public LayoutParams(int width, int height) { super(width, height); }
        public LayoutParams(int width, int height, int gravity) { super(width, height); this.gravity = gravity; }
        public LayoutParams(ViewGroup.LayoutParams source) { super(source); }
        public LayoutParams(LayoutParams source) { super(source); gravity = source.gravity; }
    }

    private final List<DrawerListener> mListeners = new ArrayList<>();
    private int mLockMode = LOCK_MODE_UNLOCKED;
    private int mState = STATE_IDLE;

    public DrawerLayout(Context context) { this(context, null); }
    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void addDrawerListener(DrawerListener listener) { if (listener != null) mListeners.add(listener); }
    public void removeDrawerListener(DrawerListener listener) { mListeners.remove(listener); }
    @Deprecated public void setDrawerListener(DrawerListener listener) { mListeners.clear(); addDrawerListener(listener); }
    /**
     * LOCK_MODE_LOCKED_OPEN does not open a drawer here, as it does in the support class, and one
     * mode is kept for every drawer.
     */
    public void setDrawerLockMode(int lockMode) { mLockMode = lockMode; if (lockMode == LOCK_MODE_LOCKED_CLOSED) closeDrawers(); }
    /**
     * The view argument is ignored; the support class keeps a lock mode per drawer edge.
     */
    public int getDrawerLockMode(View drawerView) { return mLockMode; }

    private int absGravity(View child) {
        return Gravity.getAbsoluteGravity(((LayoutParams) child.getLayoutParams()).gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    boolean isDrawerView(View child) {
        int g = absGravity(child);
        return g == Gravity.LEFT || g == Gravity.RIGHT;
    }

    private View findDrawer(int gravity) {
        int g = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) if (absGravity(getChildAt(i)) == g) return getChildAt(i);
        return null;
    }

    private void checkDrawer(View drawerView) {
        if (drawerView == null || drawerView.getParent() != this || !isDrawerView(drawerView))
            throw new IllegalArgumentException("View " + drawerView + " is not a sliding drawer");
    }

    public void openDrawer(View drawerView) { openDrawer(drawerView, true); }
    public void openDrawer(View drawerView, boolean animate) { checkDrawer(drawerView); moveDrawer(drawerView, 1f, animate); }
    public void openDrawer(int gravity) { View d = findDrawer(gravity); if (d == null) throw new IllegalArgumentException("No drawer view found with gravity " + gravity); openDrawer(d); }
    public void closeDrawer(View drawerView) { closeDrawer(drawerView, true); }
    public void closeDrawer(View drawerView, boolean animate) { checkDrawer(drawerView); moveDrawer(drawerView, 0f, animate); }
    public void closeDrawer(int gravity) { View d = findDrawer(gravity); if (d == null) throw new IllegalArgumentException("No drawer view found with gravity " + gravity); closeDrawer(d); }
    public void closeDrawers() {
        for (int i = 0; i < getChildCount(); i++) if (isDrawerView(getChildAt(i))) moveDrawer(getChildAt(i), 0f, true);
    }
    public boolean isDrawerOpen(View drawer) { checkDrawer(drawer); return ((LayoutParams) drawer.getLayoutParams()).isOpen; }
    public boolean isDrawerOpen(int gravity) { View d = findDrawer(gravity); return d != null && isDrawerOpen(d); }
    public boolean isDrawerVisible(View drawer) { checkDrawer(drawer); return ((LayoutParams) drawer.getLayoutParams()).onScreen > 0; }

    private void moveDrawer(View drawer, float target, boolean animate) {
        LayoutParams lp = (LayoutParams) drawer.getLayoutParams();
        if (lp.animator != null) lp.animator.cancel();
        if (lp.onScreen == target) return;
        if (!animate || !isLaidOut()) { setOnScreen(drawer, target); settled(drawer); return; }
        setState(STATE_SETTLING);
        ValueAnimator anim = ValueAnimator.ofFloat(lp.onScreen, target);
        anim.setDuration(ANIM_MS);
        anim.addUpdateListener(a -> setOnScreen(drawer, (Float) a.getAnimatedValue()));
        anim.addListener(new android.animation.AnimatorListenerAdapter() {
            boolean cancelled;
            @Override public void onAnimationCancel(android.animation.Animator a) { cancelled = true; }
            @Override public void onAnimationEnd(android.animation.Animator a) {
                lp.animator = null;
                if (!cancelled) { setOnScreen(drawer, target); settled(drawer); }
            }
        });
        lp.animator = anim;
        anim.start();
    }

    private void setOnScreen(View drawer, float offset) {
        LayoutParams lp = (LayoutParams) drawer.getLayoutParams();
        if (lp.onScreen == offset) return;
        lp.onScreen = offset;
        placeDrawer(drawer);
        for (DrawerListener l : new ArrayList<>(mListeners)) l.onDrawerSlide(drawer, offset);
        invalidate();
    }

    private void settled(View drawer) {
        LayoutParams lp = (LayoutParams) drawer.getLayoutParams();
        if (lp.onScreen == 1f && !lp.isOpen) {
            lp.isOpen = true;
            for (DrawerListener l : new ArrayList<>(mListeners)) l.onDrawerOpened(drawer);
        } else if (lp.onScreen == 0f && lp.isOpen) {
            lp.isOpen = false;
            for (DrawerListener l : new ArrayList<>(mListeners)) l.onDrawerClosed(drawer);
        }
        setState(STATE_IDLE);
    }

    private void setState(int state) {
        if (mState == state) return;
        mState = state;
        for (DrawerListener l : new ArrayList<>(mListeners)) l.onDrawerStateChanged(state);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any measure spec mode is accepted here; the support class throws unless both are
        // EXACTLY, outside edit mode.
        int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int hs = MeasureSpec.makeMeasureSpec(Math.max(0, h - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY);
            if (isDrawerView(child)) {
                child.measure(getChildMeasureSpec(widthMeasureSpec, lp.leftMargin + lp.rightMargin, lp.width), hs);
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, w - lp.leftMargin - lp.rightMargin), MeasureSpec.EXACTLY), hs);
            }
        }
    }

    private void placeDrawer(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int cw = child.getMeasuredWidth(), width = getWidth();
        int left = absGravity(child) == Gravity.LEFT ? -cw + (int) (cw * lp.onScreen) : width - (int) (cw * lp.onScreen);
        child.layout(left, lp.topMargin, left + cw, lp.topMargin + child.getMeasuredHeight());
        child.setVisibility(lp.onScreen > 0 ? VISIBLE : INVISIBLE);
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (isDrawerView(child)) placeDrawer(child);
            else child.layout(lp.leftMargin, lp.topMargin, lp.leftMargin + child.getMeasuredWidth(), lp.topMargin + child.getMeasuredHeight());
        }
    }

    private float openFraction() {
        float f = 0;
        for (int i = 0; i < getChildCount(); i++) if (isDrawerView(getChildAt(i))) f = Math.max(f, ((LayoutParams) getChildAt(i).getLayoutParams()).onScreen);
        return f;
    }

    @Override protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean r = super.drawChild(canvas, child, drawingTime);
        float f = openFraction();
        if (!isDrawerView(child) && f > 0) {
            int alpha = (int) (((SCRIM_COLOR >>> 24) & 0xff) * f);
            canvas.drawColor((alpha << 24) | (SCRIM_COLOR & 0xffffff));
        }
        return r;
    }

    private View touchedOpenDrawer(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View c = getChildAt(i);
            if (isDrawerView(c) && ((LayoutParams) c.getLayoutParams()).onScreen > 0
                    && x >= c.getLeft() && x < c.getRight() && y >= c.getTop() && y < c.getBottom()) return c;
        }
        return null;
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        // a touch on the dimmed content while a drawer is out closes the drawer
        return openFraction() > 0 && touchedOpenDrawer(ev.getX(), ev.getY()) == null;
    }

    @Override public boolean onTouchEvent(MotionEvent ev) {
        if (openFraction() <= 0) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && touchedOpenDrawer(ev.getX(), ev.getY()) == null
                && mLockMode != LOCK_MODE_LOCKED_OPEN) closeDrawers();
        return true;
    }

    @Override protected ViewGroup.LayoutParams generateDefaultLayoutParams() { return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); }
    @Override public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) { return new LayoutParams(getContext(), attrs); }
    @Override protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) { return p instanceof LayoutParams ? new LayoutParams((LayoutParams) p) : new LayoutParams(p); }
    @Override protected boolean checkLayoutParams(ViewGroup.LayoutParams p) { return p instanceof LayoutParams; }
}
