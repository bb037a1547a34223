// Stand-in for the navigation SDK's native library loader (step A): there are no native libraries.
package com.amap.api.col.lbsnavi;

public final class SoLoaderA {
    public static void init() {}
    public static void load() {}
}
