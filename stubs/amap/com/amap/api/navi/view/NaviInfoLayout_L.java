// Stand-in for AMap's NaviInfoLayout_L (navigation SDK): the landscape guidance panel, with its two buttons.
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class NaviInfoLayout_L extends LinearLayout {
    private final View continueButton, simSpeedButton;

    public NaviInfoLayout_L(Context context, AttributeSet attrs) {
        super(context, attrs);
        continueButton = new View(context);
        simSpeedButton = new View(context);
        addView(continueButton);
        addView(simSpeedButton);
    }

    public View getContinueButton() { return continueButton; }
    public View getSimSpeedButton() { return simSpeedButton; }
    /**
     * These are no-ops here, whereas the SDK panel updates its GPS indicator, emulator speed and
     * expanded state.
     */
    public void setGPSViewVisible(boolean visible) {}
    public void updateEmulatorInfo(int speedLevel) {}

    public void updateLandContinueLayout(boolean fullMode, int naviType) {
        continueButton.setVisibility(fullMode ? GONE : VISIBLE);
        simSpeedButton.setVisibility(naviType == 2 ? VISIBLE : GONE);
    }

    public void expandNaviInfo(boolean expand) {}
}
