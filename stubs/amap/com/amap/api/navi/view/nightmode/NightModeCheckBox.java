// Stand-in for AMap's NightModeCheckBox (navigation SDK): a plain CheckBox; the stand-in keeps one style day and night.
package com.amap.api.navi.view.nightmode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class NightModeCheckBox extends CheckBox implements NightMode {
    public NightModeCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void processNightMode(boolean isNight) {}
}
