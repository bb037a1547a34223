// Stand-in for AMap's AMapNaviParallelRoadStatus (navigation SDK).
package com.amap.api.navi.enums;

public class AMapNaviParallelRoadStatus {
    private int parallelRoadStatusFlag, elevatedRoadStatusFlag;

    /**
     * Both flags stay 0 in this stub, unlike the SDK, which fills in the road status.
     */
    public int getmParallelRoadStatusFlag() { return parallelRoadStatusFlag; }
    public int getmElevatedRoadStatusFlag() { return elevatedRoadStatusFlag; }
}
