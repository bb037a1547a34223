// Stand-in for AMap's AMapNaviIndependentRouteListener (navigation SDK); independent routes are not planned.
package com.amap.api.navi;

public interface AMapNaviIndependentRouteListener {
}
