// Stand-in for AMap's MyNaviViewListener (navigation SDK): the page-side view callbacks.
package com.amap.api.navi;

import com.amap.api.maps.model.CameraPosition;

public interface MyNaviViewListener extends AMapNaviViewListener {
    void onCameraChange(CameraPosition position);
    void onNaviSetting();
    void onNaviCancel();
    boolean onNaviBackClick();
    void onNaviTurnClick();
    void onNextRoadClick();
    void onScanViewButtonClick();
}
