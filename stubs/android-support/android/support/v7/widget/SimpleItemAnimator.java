// Stands in for the support library's android.support.v7.widget.SimpleItemAnimator.
package android.support.v7.widget;

/**
 * Unlike the library class, this stub declares no abstract animateAdd, animateRemove, animateMove
 * or animateChange for subclasses to implement.
 */
public abstract class SimpleItemAnimator extends RecyclerView.ItemAnimator {
    private boolean mSupportsChangeAnimations = true;
    public boolean getSupportsChangeAnimations() { return mSupportsChangeAnimations; }
    public void setSupportsChangeAnimations(boolean supportsChangeAnimations) { mSupportsChangeAnimations = supportsChangeAnimations; }
}
