// Stand-in for AMap's RouteOverlayOptions (navigation SDK): route textures, kept for a renderer that draws none.
package com.amap.api.navi.model;

import android.graphics.Bitmap;

public class RouteOverlayOptions {
    public void setSmoothTraffic(Bitmap bitmap) {}
    public void setUnknownTraffic(Bitmap bitmap) {}
    public void setSlowTraffic(Bitmap bitmap) {}
    public void setJamTraffic(Bitmap bitmap) {}
    public void setVeryJamTraffic(Bitmap bitmap) {}
    public void setPassRoute(Bitmap bitmap) {}
}
