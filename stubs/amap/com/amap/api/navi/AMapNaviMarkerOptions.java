// Stand-in for AMap's AMapNaviMarkerOptions (navigation SDK): a marker the navigation page places.
package com.amap.api.navi;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.navi.model.NaviLatLng;

public class AMapNaviMarkerOptions {
    private NaviLatLng position;
    private BitmapDescriptor bitmapDescriptor;
    private float zIndex;
    private String title;

    public NaviLatLng getPosition() { return position; }
    public BitmapDescriptor getBitmapDescriptor() { return bitmapDescriptor; }
    public float getzIndex() { return zIndex; }
    public String getTitle() { return title; }
}
