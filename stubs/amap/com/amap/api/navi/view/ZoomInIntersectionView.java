// Stand-in for AMap's ZoomInIntersectionView (navigation SDK): a plain view; the stand-in navigation draws no guidance.
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ZoomInIntersectionView extends View {
    public ZoomInIntersectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
