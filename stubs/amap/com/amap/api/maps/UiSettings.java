// Stand-in for AMap's UiSettings (maps SDK): the map's control and gesture switches.
package com.amap.api.maps;

public final class UiSettings {
    private boolean compass, scroll = true, zoom = true, rotate = true, zoomControls = true;

    public boolean isCompassEnabled() { return compass; }
    public void setCompassEnabled(boolean enabled) { compass = enabled; }
    public boolean isScrollGesturesEnabled() { return scroll; }
    public void setScrollGesturesEnabled(boolean enabled) { scroll = enabled; }
    public boolean isZoomGesturesEnabled() { return zoom; }
    public void setZoomGesturesEnabled(boolean enabled) { zoom = enabled; }
    public boolean isRotateGesturesEnabled() { return rotate; }
    public void setRotateGesturesEnabled(boolean enabled) { rotate = enabled; }
    public boolean isZoomControlsEnabled() { return zoomControls; }
    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }

    public void setAllGesturesEnabled(boolean enabled) {
        scroll = zoom = rotate = enabled;
    }

    /**
     * These ignore their arguments; the real settings move the logo and show the scale bar.
     */
    public void setLogoPosition(int position) {}
    public void setLogoLeftMargin(int margin) {}
    public void setLogoBottomMargin(int margin) {}
    public void setGestureScaleByMapCenter(boolean enabled) {}
    public void setScaleControlsEnabled(boolean enabled) {}
}
