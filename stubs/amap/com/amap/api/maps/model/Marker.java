// Stand-in for AMap's Marker (maps SDK): a marker the in-memory map holds until removed.
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private LatLng position;
    private BitmapDescriptor icon;
    private float zIndex;
    private Animation animation;

    public Marker(List<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.position;
        this.icon = options.icon;
        this.zIndex = options.zIndex;
    }

    public void remove() { owner.remove(this); }
    public void destroy() { remove(); animation = null; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; }
    public float getZIndex() { return zIndex; }
    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }
    public void setAnimation(Animation animation) { this.animation = animation; }
    /**
     * Nothing plays here; this only reports whether an animation was set, while real markers run
     * it.
     */
    public boolean startAnimation() { return animation != null; }
}
