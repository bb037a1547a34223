// Stand-in for AMap's AMapOptions (maps SDK).
package com.amap.api.maps;

public class AMapOptions {
    public static final int LOGO_POSITION_BOTTOM_LEFT = 0;
}
