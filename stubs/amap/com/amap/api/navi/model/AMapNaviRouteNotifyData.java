// Stand-in for AMap's AMapNaviRouteNotifyData (navigation SDK).
package com.amap.api.navi.model;

public class AMapNaviRouteNotifyData {
    private int notifyType;

    public int getNotifyType() { return notifyType; }
}
