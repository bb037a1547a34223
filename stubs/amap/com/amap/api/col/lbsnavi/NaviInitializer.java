// Stand-in for the navigation SDK's start-up step; nothing to prepare without the native engine.
package com.amap.api.col.lbsnavi;

import android.content.Context;

public final class NaviInitializer {
    public static void init(Context context) {}
}
