// Stand-in for AMap's AMapNaviViewListener (navigation SDK): what the navigation view tells its page.
package com.amap.api.navi;

public interface AMapNaviViewListener {
    void onLockMap(boolean locked);
    void onNaviMapMode(int mode);
    void onNaviViewLoaded();
    void onNaviViewShowMode(int mode);
    void onMapTypeChanged(int mapType);
}
