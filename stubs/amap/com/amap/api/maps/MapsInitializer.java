// Stand-in for AMap's MapsInitializer (maps SDK).
package com.amap.api.maps;

public final class MapsInitializer {
    public static void setPolyline2Enable(boolean enable) {}
}
