// Stand-in for AMap's AmapNaviPage (navigation SDK): the navigation page's settings; nothing in the app
// opens the page, so no opener callback is ever set.
package com.amap.api.navi;

public class AmapNaviPage {
    private static final AmapNaviPage instance = new AmapNaviPage();

    public static AmapNaviPage getInstance() { return instance; }
    public INaviInfoCallback getCallback() { return null; }
    public int getEngineType() { return 0; }
    public boolean isSecondActionVisible() { return false; }
    public boolean isTrafficEnable() { return true; }
    public boolean isShowCrossImage() { return true; }
    public boolean isDrawBackUpOverlay() { return true; }
    public boolean showExitNaviDialog() { return true; }
    public boolean isShowRouteStrategyPreferenceView() { return true; }
}
