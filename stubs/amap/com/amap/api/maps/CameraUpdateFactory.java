// Stand-in for AMap's CameraUpdateFactory (maps SDK).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(target, zoom, 0, null, 0);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom, 0, null, 0);
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(null, null, 1, null, 0);
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(null, null, -1, null, 0);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(null, null, 0, bounds, padding);
    }
}
