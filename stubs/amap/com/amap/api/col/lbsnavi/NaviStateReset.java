// Stand-in for the navigation SDK's state reset on destroy; the stand-in keeps no guidance state.
package com.amap.api.col.lbsnavi;

public final class NaviStateReset {
    public static void reset() {}
}
