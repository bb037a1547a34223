// Stand-in for AMap's CameraUpdate (maps SDK): a camera move worked out against the map's size.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    final LatLng target;
    final Float zoom;
    final float zoomBy;
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLng target, Float zoom, float zoomBy, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition apply(CameraPosition from, int width, int height) {
        if (bounds != null) {
            LatLng sw = bounds.southwest, ne = bounds.northeast;
            double dx = Math.abs(Projection.worldX(ne.longitude) - Projection.worldX(sw.longitude));
            double dy = Math.abs(Projection.worldY(sw.latitude) - Projection.worldY(ne.latitude));
            double w = Math.max(width - 2 * padding, 1), h = Math.max(height - 2 * padding, 1);
            double z = Math.log(Math.min(dx == 0 ? Double.MAX_VALUE : w / dx, dy == 0 ? Double.MAX_VALUE : h / dy)) / Math.log(2);
            LatLng center = Projection.fromWorld((Projection.worldX(sw.longitude) + Projection.worldX(ne.longitude)) / 2,
                    (Projection.worldY(sw.latitude) + Projection.worldY(ne.latitude)) / 2);
            return new CameraPosition(center, AMap.clampZoom((float) z));
        }
        float z = zoom != null ? zoom : from.zoom + zoomBy;
        return new CameraPosition(target != null ? target : from.target, AMap.clampZoom(z));
    }
}
