// Stand-in for the navigation SDK's holder of the last navigation location.
package com.amap.api.col.lbsnavi;

import com.amap.api.navi.model.AMapNaviLocation;

public final class TavResponseHandler {
    private static AMapNaviLocation lastLocation;

    public static void setLastLocation(AMapNaviLocation location) { lastLocation = location; }
}
