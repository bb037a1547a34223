// Stand-in for AMap's NightModeLinearLayout (navigation SDK): a plain LinearLayout; the stand-in keeps one style day and night.
package com.amap.api.navi.view.nightmode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class NightModeLinearLayout extends LinearLayout implements NightMode {
    public NightModeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void processNightMode(boolean isNight) {}
}
