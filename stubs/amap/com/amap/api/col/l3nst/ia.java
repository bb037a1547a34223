// Stand-in for the navigation SDK's engine-drawn navigation view (obfuscated ia): the page's map view.
package com.amap.api.col.l3nst;

import com.amap.api.col.lbsnavi.NaviMapView;
import com.amap.api.navi.AmapRouteActivity;

public final class ia extends NaviMapView {
    public ia(AmapRouteActivity activity) {
        super(activity);
    }
}
