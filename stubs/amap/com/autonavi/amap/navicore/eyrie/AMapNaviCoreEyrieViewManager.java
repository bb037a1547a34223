// Stand-in for AutoNavi's AMapNaviCoreEyrieViewManager (native navigation view engine): there is no native
// engine, so it draws nothing and every call only lands.
package com.autonavi.amap.navicore.eyrie;

import com.autonavi.ae.maps.CoreMapViewPadding;
import com.autonavi.ae.maps.CoreRouteDashedLineColor;
import com.autonavi.ae.maps.CoreRouteGreyColor;
import com.autonavi.ae.maps.CoreRouteTrafficStatusColor;

import java.util.List;

public class AMapNaviCoreEyrieViewManager {
    public void nativeInit(AMapNaviCoreEyrieObserver observer) {}
    public void nativeDestroy() {}
    public void activate(long mapController) {}
    public void deactivate() {}
    public void beginAnimationTask() {}
    public void endAnimationTask() {}
    public void performTasksBeforeFrameRendering() {}
    public void setBackground() {}
    public void setForeground() {}
    public void onClick(float x, float y) {}
    public void onDoubleClick(float x, float y) {}
    public void onLongPress(float x, float y) {}
    public void onTouchEvent(float x, float y, int action) {}
    public void setScreenScale(float scale) {}
    public void setCarCompassRadius(int radius) {}
    public void setVectorlineWidth(int width) {}
    public void setVectorlineColor(int color) {}
    public void setTMCRouteStatusColor(long unknown, long smooth, long slow, long jam, long veryJam) {}
    public void setTMCStyle(long color, int a, int b, int c, int d, int e, int f) {}
    public void setShowGreyAfterPass(boolean show) {}
    public void setShowRoute(boolean show) {}
    public void switchShowBackupRoute(boolean show) {}
    public void updateMapViewScreenAnchor(float x, float y) {}
    public void updateMapViewPadding(CoreMapViewPadding padding) {}
    public void updateMapViewIsNight(boolean night) {}
    public void switchTrackingMode(int mode) {}
    public void switchShowMode(int mode) {}
    public void switchAutoZoomMapLevel(boolean enabled) {}
    public void setShowTurnArrow(boolean show) {}
    public void setTurnArrowIs3DAndWidth(boolean is3D, float width) {}
    public void setTurnArrowColor(int color) {}
    public void setTurnArrowSideColor(int color) {}
    public void setShowCamera(boolean show) {}
    public void setShowVectorline(boolean show) {}
    public void setShowTrafficLights(boolean show) {}
    public void setShowCar(boolean show) {}
    public void setShowRouteAnnotation(boolean first, boolean second, boolean third) {}
    public void setLineWidth(float width) {}
    public void setDashedLineColor(List<CoreRouteDashedLineColor> colors) {}
    public void setRouteGreyColor(List<CoreRouteGreyColor> colors) {}
    public void setRouteStatusColor(List<CoreRouteTrafficStatusColor> colors) {}
    public void setCustomRouteImage(int type, byte[] image, int length, float x, float y) {}
    public void setCameraDegree(float degree) {}
    public void setWidgetTMCEffective(boolean effective) {}
    public void setWidgetLaneEffective(boolean effective) {}
    public void setWidgetCrossEffective(boolean effective) {}
    public void setWidgetSpeedEffective(boolean effective) {}
    public void setWidgetFrame(int widget, int left, int top, int width, int height) {}
}
