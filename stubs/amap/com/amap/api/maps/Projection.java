// Stand-in for AMap's Projection (maps SDK): Web Mercator between map coordinates and the view's pixels.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {
    private final CameraPosition camera;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    // world pixels at zoom 0 (a 256-pixel world)
    static double worldX(double longitude) {
        return (longitude + 180) / 360 * 256;
    }

    static double worldY(double latitude) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * 256;
    }

    static LatLng fromWorld(double x, double y) {
        double lon = x / 256 * 360 - 180;
        double n = Math.PI - 2 * Math.PI * y / 256;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), lon);
    }

    public Point toScreenLocation(LatLng latLng) {
        double scale = Math.pow(2, camera.zoom);
        double x = (worldX(latLng.longitude) - worldX(camera.target.longitude)) * scale + width / 2.0;
        double y = (worldY(latLng.latitude) - worldY(camera.target.latitude)) * scale + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = Math.pow(2, camera.zoom);
        return fromWorld(worldX(camera.target.longitude) + (point.x - width / 2.0) / scale,
                worldY(camera.target.latitude) + (point.y - height / 2.0) / scale);
    }
}
