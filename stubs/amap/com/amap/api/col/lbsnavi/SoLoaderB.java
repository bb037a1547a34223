// Stand-in for the navigation SDK's native library loader (step B): there are no native libraries.
package com.amap.api.col.lbsnavi;

public final class SoLoaderB {
    public static void prepare() {}
    public static void loadLibrary(String packageName) {}
}
