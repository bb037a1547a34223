// Stand-in for AMap's map controller (maps SDK, native renderer): keeps camera, markers and lines in memory,
// projects with Web Mercator and calls the app's listeners as a map does.
package com.amap.api.maps;

import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.MyTrafficStyle;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.stub.DeviceLocation;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_NAVI = 4;
    static final float MIN_ZOOM = 3f, MAX_ZOOM = 20f;

    public interface OnMapTouchListener { void onTouch(MotionEvent event); }
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
        void onCameraChangeFinish(CameraPosition position);
    }
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
        View getInfoContents(Marker marker);
    }
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface OnMapLoadedListener { void onMapLoaded(); }
    public interface OnPolylineClickListener { void onPolylineClick(Polyline polyline); }

    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<OnMapTouchListener> touchListeners = new ArrayList<>();
    private final List<OnCameraChangeListener> cameraListeners = new ArrayList<>();
    private final List<OnMarkerClickListener> markerClickListeners = new ArrayList<>();
    private final List<OnMapLoadedListener> loadedListeners = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled, myLocationEnabled, loaded, finishPending;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private CameraPosition touchStartCamera;
    private float touchStartX, touchStartY;
    private boolean dragging;

    AMap(View view) {
        this.view = view;
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    void load() {
        handler.post(() -> {
            if (loaded) return;
            loaded = true;
            for (OnMapLoadedListener l : new ArrayList<>(loadedListeners)) l.onMapLoaded();
        });
    }

    void clear() {
        handler.removeCallbacksAndMessages(null);
        markers.clear();
        polylines.clear();
    }

    public UiSettings getUiSettings() { return uiSettings; }
    public int getMapType() { return mapType; }
    public void setMapType(int type) { mapType = type; }
    public boolean isTrafficEnabled() { return trafficEnabled; }
    public void setTrafficEnabled(boolean enabled) { trafficEnabled = enabled; }
    public float getMaxZoomLevel() { return MAX_ZOOM; }
    public float getMinZoomLevel() { return MIN_ZOOM; }
    public CameraPosition getCameraPosition() { return camera; }
    public Projection getProjection() { return new Projection(camera, view.getWidth(), view.getHeight()); }

    public void setOnMapTouchListener(OnMapTouchListener l) { touchListeners.clear(); addOnMapTouchListener(l); }
    public void addOnMapTouchListener(OnMapTouchListener l) { if (l != null) touchListeners.add(l); }
    public void setOnCameraChangeListener(OnCameraChangeListener l) { cameraListeners.clear(); addOnCameraChangeListener(l); }
    public void addOnCameraChangeListener(OnCameraChangeListener l) { if (l != null) cameraListeners.add(l); }
    public void addOnMarkerClickListener(OnMarkerClickListener l) { if (l != null) markerClickListeners.add(l); }
    public void addOnMapLoadedListener(OnMapLoadedListener l) { if (l != null) loadedListeners.add(l); }
    /**
     * The listener is dropped, so polyline taps never reach it; the real map calls it on a tap.
     */
    public void addOnPolylineClickListener(OnPolylineClickListener l) {}
    /**
     * The adapter is ignored and no info window ever appears, unlike the real map.
     */
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {}
    public void setMyTrafficStyle(MyTrafficStyle style) {}
    public void setCustomRenderer(CustomRenderer renderer) {}
    public void setNaviLabelEnable(boolean enable, int labelCount, int labelPriority) {}
    /**
     * The style is ignored here; the real map applies it.
     */
    public void setCustomMapStyle(CustomMapStyleOptions options) {}
    public long getNativeMapController() { return 0L; }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, view.getWidth(), view.getHeight());
        for (OnCameraChangeListener l : new ArrayList<>(cameraListeners)) l.onCameraChange(camera);
        postCameraFinish();
    }

    public void animateCamera(CameraUpdate update) {
        // The camera jumps at once and the finish callback still comes later, where the real map
        // animates the move.
        moveCamera(update);
    }

    private void postCameraFinish() {
        if (finishPending) return;
        finishPending = true;
        handler.post(() -> {
            finishPending = false;
            for (OnCameraChangeListener l : new ArrayList<>(cameraListeners)) l.onCameraChangeFinish(camera);
        });
    }

    public void setMyLocationStyle(MyLocationStyle style) { myLocationStyle = style; }
    public boolean isMyLocationEnabled() { return myLocationEnabled; }

    // With LOCATION_TYPE_LOCATE the map locates once and centres on the fix.
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (!enabled || myLocationStyle.getMyLocationType() != MyLocationStyle.LOCATION_TYPE_LOCATE) return;
        Location fix = DeviceLocation.last(view.getContext());
        if (fix != null) moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(fix.getLatitude(), fix.getLongitude()), camera.zoom));
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        // Markers are only kept in this list for hit tests and queries; nothing draws them, unlike
        // the real map.
        markers.add(marker);
        return marker;
    }

    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<>();
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (MarkerOptions o : options) {
            added.add(addMarker(o));
            bounds.include(o.getPosition());
        }
        if (moveToCenter && !added.isEmpty()) moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 0));
        return added;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(polylines, options);
        polylines.add(line);
        return line;
    }

    // Markers whose point lies inside the view (all of them before the view has a size).
    public List<Marker> getMapScreenMarkers() {
        List<Marker> shown = new ArrayList<>();
        Projection projection = getProjection();
        for (Marker m : markers) {
            Point p = projection.toScreenLocation(m.getPosition());
            if (view.getWidth() == 0 || (p.x >= 0 && p.y >= 0 && p.x <= view.getWidth() && p.y <= view.getHeight())) shown.add(m);
        }
        return shown;
    }

    // A drag pans the camera; a tap clicks the topmost marker within 24dp.
    boolean onTouch(MotionEvent event) {
        for (OnMapTouchListener l : new ArrayList<>(touchListeners)) l.onTouch(event);
        float slop = 24 * view.getResources().getDisplayMetrics().density;
        // Only one-finger pans and taps are handled; pinch zoom and rotation, which the real map
        // supports, do nothing.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                touchStartY = event.getY();
                touchStartCamera = camera;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchStartCamera == null || !uiSettings.isScrollGesturesEnabled()) break;
                float dx = event.getX() - touchStartX, dy = event.getY() - touchStartY;
                if (!dragging && Math.hypot(dx, dy) < slop / 3) break;
                dragging = true;
                Point center = new Point(Math.round(view.getWidth() / 2f - dx), Math.round(view.getHeight() / 2f - dy));
                camera = new CameraPosition(new Projection(touchStartCamera, view.getWidth(), view.getHeight())
                        .fromScreenLocation(center), touchStartCamera.zoom);
                for (OnCameraChangeListener l : new ArrayList<>(cameraListeners)) l.onCameraChange(camera);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) postCameraFinish();
                else if (event.getActionMasked() == MotionEvent.ACTION_UP) clickMarkerAt(event.getX(), event.getY(), slop);
                touchStartCamera = null;
                break;
        }
        return true;
    }

    private void clickMarkerAt(float x, float y, float slop) {
        Marker hit = null;
        Projection projection = getProjection();
        for (Marker m : markers) {
            Point p = projection.toScreenLocation(m.getPosition());
            if (Math.hypot(p.x - x, p.y - y) <= slop && (hit == null || m.getZIndex() >= hit.getZIndex())) hit = m;
        }
        if (hit == null) return;
        for (OnMarkerClickListener l : new ArrayList<>(markerClickListeners)) if (l.onMarkerClick(hit)) break;
    }
}
