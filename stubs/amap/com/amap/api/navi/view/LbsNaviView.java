// Stand-in for AMap's LbsNaviView (navigation SDK): the navigation page's container.
package com.amap.api.navi.view;

import android.content.Context;
import android.widget.FrameLayout;

public class LbsNaviView extends FrameLayout {
    public LbsNaviView(Context context) {
        super(context);
    }
}
