// Stand-in for AMap's NightModeView (navigation SDK): a plain View; the stand-in keeps one style day and night.
package com.amap.api.navi.view.nightmode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NightModeView extends View implements NightMode {
    public NightModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void processNightMode(boolean isNight) {}
}
