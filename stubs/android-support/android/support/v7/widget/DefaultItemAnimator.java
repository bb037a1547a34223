// Stands in for the support library's android.support.v7.widget.DefaultItemAnimator (RecyclerView's default animator; durations only).
package android.support.v7.widget;

/**
 * Runs no animations and only holds durations; the support library class animates adds, removes,
 * moves and changes.
 */
public class DefaultItemAnimator extends SimpleItemAnimator {
}
