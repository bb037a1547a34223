// Stands in for the support library's android.support.design.widget.NavigationView (the drawer panel; here a plain frame for its content).
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Menu and header attributes are ignored here; the support class inflates both.
 */
public class NavigationView extends FrameLayout {
    public NavigationView(Context context) { this(context, null); }
    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
