// Stand-in for the navigation SDK's engine-drawn navigation view: the page's map view.
package com.amap.api.col.lbsnavi;

import com.amap.api.navi.AmapRouteActivity;

public final class EyrieNaviView extends NaviMapView {
    public EyrieNaviView(AmapRouteActivity activity) {
        super(activity);
    }
}
