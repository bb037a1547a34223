// Stand-in for AMap's NightMode (navigation SDK): a view that restyles itself for night.
package com.amap.api.navi.view.nightmode;

public interface NightMode {
    void processNightMode(boolean isNight);
}
