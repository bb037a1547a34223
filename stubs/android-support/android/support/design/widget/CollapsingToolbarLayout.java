// Stands in for the support library's android.support.design.widget.CollapsingToolbarLayout (a frame inside an AppBarLayout).
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A plain frame here; the support class also collapses a title and draws scrims.
 */
public class CollapsingToolbarLayout extends FrameLayout {
    public CollapsingToolbarLayout(Context context) { this(context, null); }
    public CollapsingToolbarLayout(Context context, AttributeSet attrs) { super(context, attrs); }
}
