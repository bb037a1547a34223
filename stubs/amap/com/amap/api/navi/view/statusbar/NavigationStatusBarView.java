// Stand-in for AMap's NavigationStatusBarView (navigation SDK): the navigation page's status bar
// with its GPS and volume marks.
package com.amap.api.navi.view.statusbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class NavigationStatusBarView extends LinearLayout implements com.amap.api.navi.view.nightmode.NightMode {
    private final StatusBarGpsItemView gpsView;
    private final StatusBarVolumeItemView volumeView;

    public NavigationStatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gpsView = new StatusBarGpsItemView(context);
        volumeView = new StatusBarVolumeItemView(context);
        addView(gpsView);
        addView(volumeView);
    }

    public void onCreate() {
        volumeView.updateMuteMode();
    }

    public void onDestroy() {}
    public StatusBarGpsItemView getGPSView() { return gpsView; }
    public StatusBarVolumeItemView getVolumeView() { return volumeView; }

    public void layoutView(Context context, int statusBarHeight) {
        setMinimumHeight(statusBarHeight);
    }

    @Override
    public void processNightMode(boolean isNight) {}
}
