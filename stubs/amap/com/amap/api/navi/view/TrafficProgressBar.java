// Stand-in for AMap's TrafficProgressBar (navigation SDK): a plain view; the stand-in navigation draws no guidance.
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TrafficProgressBar extends View {
    public TrafficProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
