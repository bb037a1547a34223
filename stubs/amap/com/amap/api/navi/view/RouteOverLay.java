// Stand-in for AMap's RouteOverLay (navigation SDK): draws a planned path on the in-memory map as a line
// with start and end markers.
package com.amap.api.navi.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class RouteOverLay {
    private final AMap aMap;
    private AMapNaviPath path;
    private Bitmap startBitmap, endBitmap;
    private Polyline line;
    private Marker startMarker, endMarker;

    public RouteOverLay(AMap aMap, AMapNaviPath path, Context context) {
        this.aMap = aMap;
        this.path = path;
    }

    public void setStartPointBitmap(Bitmap bitmap) { startBitmap = bitmap; }
    public void setEndPointBitmap(Bitmap bitmap) { endBitmap = bitmap; }
    /**
     * These setters ignore their arguments, so the traffic colouring, lights, passed-route
     * styling, footprint bitmap and arrows that the SDK overlay draws never appear.
     */
    public void setTrafficLine(boolean enabled) {}
    public void setLightsVisible(boolean visible) {}
    public void setPassRouteVisible(boolean visible) {}
    public void setCartoFootBitmap(Bitmap bitmap) {}
    public void setArrowOnRoute(boolean enabled) {}

    private List<LatLng> points() {
        List<LatLng> points = new ArrayList<>();
        if (path != null) for (NaviLatLng p : path.getCoordList()) points.add(new LatLng(p.getLatitude(), p.getLongitude()));
        return points;
    }

    public void addToMap() {
        List<LatLng> points = points();
        if (aMap == null || points.size() < 2) return;
        removeFromMap();
        // The line has a fixed width and colour here, unlike the SDK overlay, which styles the
        // route from its overlay options.
        line = aMap.addPolyline(new PolylineOptions().addAll(points).width(20f).color(0xff2f8cff));
        startMarker = aMap.addMarker(new MarkerOptions().position(points.get(0))
                .icon(BitmapDescriptorFactory.fromBitmap(startBitmap)).zIndex(2f));
        endMarker = aMap.addMarker(new MarkerOptions().position(points.get(points.size() - 1))
                .icon(BitmapDescriptorFactory.fromBitmap(endBitmap)).zIndex(2f));
    }

    public void zoomToSpan() {
        List<LatLng> points = points();
        if (aMap == null || points.isEmpty()) return;
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (LatLng p : points) bounds.include(p);
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100));
    }

    public void removeFromMap() {
        if (line != null) line.remove();
        if (startMarker != null) startMarker.remove();
        if (endMarker != null) endMarker.remove();
        line = null;
        startMarker = endMarker = null;
    }

    public void destroy() {
        removeFromMap();
        path = null;
        startBitmap = endBitmap = null;
    }
}
