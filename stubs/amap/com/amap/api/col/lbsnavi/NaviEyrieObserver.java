// Stand-in for the navigation SDK's engine-view observer of a navigation view.
package com.amap.api.col.lbsnavi;

import android.content.Context;

import com.autonavi.amap.navicore.eyrie.AMapNaviCoreEyrieObserver;

public class NaviEyrieObserver extends AMapNaviCoreEyrieObserver {
    public NaviEyrieObserver(Context context, NaviMapView view) {}
}
