// Stand-in for AMap's NaviInfoLayout_P (navigation SDK): the portrait guidance panel.
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class NaviInfoLayout_P extends LinearLayout {
    public NaviInfoLayout_P(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGPSViewVisible(boolean visible) {}
    public void setSecondActionVisible(boolean visible) {}
    public void expandNaviInfo(boolean expand) {}
}
