// Stand-in for AMap's Polyline (maps SDK): a line the in-memory map holds until removed.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Polyline> owner;
    private final List<LatLng> points;

    public Polyline(List<Polyline> owner, PolylineOptions options) {
        this.owner = owner;
        this.points = new ArrayList<>(options.points);
    }

    public void remove() { owner.remove(this); }
    public List<LatLng> getPoints() { return points; }
}
