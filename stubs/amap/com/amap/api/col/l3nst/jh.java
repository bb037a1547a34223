// Stand-in for the navigation SDK's overlay-drawn navigation view (obfuscated jh): the page's map view.
package com.amap.api.col.l3nst;

import android.content.Context;

import com.amap.api.col.lbsnavi.NaviMapView;

public final class jh extends NaviMapView {
    public jh(Context context) {
        super(context);
    }
}
