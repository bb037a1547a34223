// Stand-in for AMap's INaviInfoCallback (navigation SDK): the navigation page's reports to its opener.
package com.amap.api.navi;

public interface INaviInfoCallback {
    void onDayAndNightModeChanged(int mode);
    void onNaviDirectionChanged(int direction);
    void onScaleAutoChanged(boolean enabled);
    void onBroadcastModeChanged(int mode);
    void onStopSpeaking();
    void onStrategyChanged(int strategy);
    void onExitPage(int type);
    void onMapTypeChanged(int mapType);
}
