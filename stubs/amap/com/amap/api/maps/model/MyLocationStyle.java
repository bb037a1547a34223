// Stand-in for AMap's MyLocationStyle (maps SDK): how the map shows the device's own location.
package com.amap.api.maps.model;

public class MyLocationStyle {
    public static final int LOCATION_TYPE_LOCATE = 1;
    private int type = LOCATION_TYPE_LOCATE;

    public MyLocationStyle myLocationType(int type) { this.type = type; return this; }
    public int getMyLocationType() { return type; }
    /**
     * These ignore their arguments, which the real style uses for interval and look.
     */
    public MyLocationStyle interval(long interval) { return this; }
    public MyLocationStyle strokeWidth(float width) { return this; }
    public MyLocationStyle strokeColor(int color) { return this; }
    public MyLocationStyle radiusFillColor(int color) { return this; }
    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) { return this; }
    public MyLocationStyle showMyLocation(boolean show) { return this; }
}
