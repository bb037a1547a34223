// Stand-in for the navigation SDK's remote switches: no remote config, so the default holds.
package com.amap.api.col.lbsnavi;

import android.content.Context;

public final class NaviConfig {
    public static boolean getBoolean(Context context, String key, boolean defaultValue) { return defaultValue; }
    public static int getInt(Context context, String key, int defaultValue) { return defaultValue; }
}
