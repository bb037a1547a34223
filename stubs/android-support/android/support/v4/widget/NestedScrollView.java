// Stands in for the support library's android.support.v4.widget.NestedScrollView (a vertical scroller taking part in nested scrolling).
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NestedScrollView extends ScrollView {
    public NestedScrollView(Context context) { this(context, null); }
    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built on the platform ScrollView; the support library class extends FrameLayout and does
        // its own scrolling.
        setNestedScrollingEnabled(true);
    }
}
