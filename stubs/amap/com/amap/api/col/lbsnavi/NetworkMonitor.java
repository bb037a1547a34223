// Stand-in for the navigation SDK's network monitor; the stand-in engine uses no network.
package com.amap.api.col.lbsnavi;

import android.content.Context;

public final class NetworkMonitor {
    public static void init(Context context) {}
}
