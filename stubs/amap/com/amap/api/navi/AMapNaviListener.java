// Stand-in for AMap's AMapNaviListener (navigation SDK): the route-calculation callbacks the app handles.
package com.amap.api.navi;

import com.amap.api.navi.model.AMapCalcRouteResult;

public interface AMapNaviListener {
    void onCalculateRouteSuccess(AMapCalcRouteResult result);
    void onCalculateRouteFailure(AMapCalcRouteResult result);
}
