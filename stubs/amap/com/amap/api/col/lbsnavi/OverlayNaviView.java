// Stand-in for the navigation SDK's overlay-drawn navigation view: the page's map view.
package com.amap.api.col.lbsnavi;

import android.content.Context;


public final class OverlayNaviView extends NaviMapView {
    public OverlayNaviView(Context context) {
        super(context);
    }
}
