// Stand-in for AMap's NightModeRadioButton (navigation SDK): a plain RadioButton; the stand-in keeps one style day and night.
package com.amap.api.navi.view.nightmode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class NightModeRadioButton extends RadioButton implements NightMode {
    public NightModeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void processNightMode(boolean isNight) {}
}
