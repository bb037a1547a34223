// Stand-in for AMap's AMapNaviPath (navigation SDK): a planned drive with its points, length (m) and time (s).
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviPath {
    private final List<NaviLatLng> coordList;
    private final int allLength, allTime;

    public AMapNaviPath(List<NaviLatLng> coordList, int allLength, int allTime) {
        this.coordList = coordList;
        this.allLength = allLength;
        this.allTime = allTime;
    }

    public List<NaviLatLng> getCoordList() { return coordList; }
    public int getAllLength() { return allLength; }
    public int getAllTime() { return allTime; }
    /**
     * No tolls here, unlike AMap's paths.
     */
    public int getTollCost() { return 0; }
}
