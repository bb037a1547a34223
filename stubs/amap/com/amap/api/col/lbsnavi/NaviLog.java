// Stand-in for the navigation SDK's action log.
package com.amap.api.col.lbsnavi;

import android.content.Context;
import android.util.Log;

public final class NaviLog {
    public static void init(Context context) {}
    public static void log(String tag, String message) { Log.d(tag, message); }
    public static void release() {}
}
