// Stand-in for AMap's NightModeTextView (navigation SDK): a plain TextView; the stand-in keeps one style day and night.
package com.amap.api.navi.view.nightmode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class NightModeTextView extends TextView implements NightMode {
    public NightModeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void processNightMode(boolean isNight) {}
}
