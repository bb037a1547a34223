// Stand-in for AMap's AMapNaviViewOptions (navigation SDK): the navigation view's settings.
package com.amap.api.navi;

import android.graphics.Bitmap;

import com.amap.api.navi.model.RouteOverlayOptions;

public class AMapNaviViewOptions {
    private boolean autoNightMode, naviNight, autoChangeZoom = true, eyrieCross = true, autoLockCar = true;
    private boolean afterRouteAutoGray, drawBackUpOverlay = true;
    private int leaderLineColor = -1, tilt = 35;
    private RouteOverlayOptions routeOverlayOptions;

    public boolean isAutoNaviViewNightMode() { return autoNightMode; }
    public void setAutoNaviViewNightMode(boolean enabled) { autoNightMode = enabled; }
    public boolean isNaviNight() { return naviNight; }
    public void setNaviNight(boolean night) { naviNight = night; }
    public boolean isAutoChangeZoom() { return autoChangeZoom; }
    public void setAutoChangeZoom(boolean enabled) { autoChangeZoom = enabled; }
    public RouteOverlayOptions getRouteOverlayOptions() { return routeOverlayOptions; }
    public void setRouteOverlayOptions(RouteOverlayOptions options) { routeOverlayOptions = options; }
    /**
     * In this stub, the bitmap, cross-display and traffic-line setters keep nothing, so the SDK's
     * custom start, end and car icons and its traffic line never reach the view.
     */
    public void setStartPointBitmap(Bitmap bitmap) {}
    public void setEndPointBitmap(Bitmap bitmap) {}
    public void setCarBitmap(Bitmap bitmap) {}
    public void setRealCrossDisplayShow(boolean show) {}
    public void setModeCrossDisplayShow(boolean show) {}
    public boolean isEyrieCrossDisplay() { return eyrieCross; }
    public void setEyrieCrossDisplay(boolean show) { eyrieCross = show; }
    public void setTrafficLine(boolean enabled) {}
    public boolean isAutoLockCar() { return autoLockCar; }
    public void setAutoLockCar(boolean enabled) { autoLockCar = enabled; }
    public void setLeaderLineEnabled(int color) { leaderLineColor = color; }
    public boolean isLeaderLineEnabled() { return leaderLineColor != -1; }
    public int getLeaderLineColor() { return leaderLineColor; }
    public boolean isAfterRouteAutoGray() { return afterRouteAutoGray; }
    public void setAfterRouteAutoGray(boolean enabled) { afterRouteAutoGray = enabled; }
    public int getTilt() { return tilt; }
    public void setTilt(int tilt) { this.tilt = tilt; }
    public boolean isDrawBackUpOverlay() { return drawBackUpOverlay; }
    public void setDrawBackUpOverlay(boolean draw) { drawBackUpOverlay = draw; }
    /**
     * These return fixed values in this stub, whereas the SDK's options report what has been set
     * on them.
     */
    public boolean isCameraBubbleShow() { return true; }
    public boolean isNaviArrowVisible() { return true; }
    public boolean isAutoDrawRoute() { return true; }
    public String getCustomMapStylePath() { return null; }
    public long getLockMapDelayed() { return 5000L; }
}
