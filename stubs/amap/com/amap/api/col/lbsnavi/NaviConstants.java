// Stand-in for the navigation SDK's constants.
package com.amap.api.col.lbsnavi;

public final class NaviConstants {
    public static String packageName = "com.amap.api.navi";
}
