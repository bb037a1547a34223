// Stand-in for AMap's PolylineOptions (maps SDK).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    float width = 10f;
    int color = 0xff000000;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng p : points) this.points.add(p);
        return this;
    }
    public PolylineOptions width(float width) { this.width = width; return this; }
    public PolylineOptions color(int color) { this.color = color; return this; }
}
