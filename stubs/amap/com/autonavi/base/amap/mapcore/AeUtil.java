// Stand-in for AutoNavi's AeUtil (native engine loader).
package com.autonavi.base.amap.mapcore;

import android.content.Context;

public class AeUtil {
    public static boolean isNaviSoLoaded;

    public static void initCrashHandle(Context context) {}
}
