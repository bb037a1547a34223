// Stand-in for the navigation SDK's binding of the engine to the one active navigation view.
package com.amap.api.col.lbsnavi;

import android.content.Context;

public final class EyrieViewBinder {
    private static final EyrieViewBinder instance = new EyrieViewBinder();
    private NaviMapView view;

    public static EyrieViewBinder getInstance(Context context) { return instance; }
    public void bind(NaviMapView view) { this.view = view; }
    public void unbind() { view = null; }
}
