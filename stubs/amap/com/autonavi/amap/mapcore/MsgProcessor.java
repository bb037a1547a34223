// Stand-in for AutoNavi's MsgProcessor (native map engine): the engine's init call; there is no native engine.
package com.autonavi.amap.mapcore;

import android.content.Context;

public class MsgProcessor {
    public static void nativeInitInfo(Context context, String configPath, String sdk, String sdkVersion,
                                      String engineVersion, String[] info) {}
}
