// Stand-in for the navigation SDK's engine configuration loader: there is no engine configuration.
package com.amap.api.col.lbsnavi;

import android.content.Context;

public final class SoLoaderC {
    private static final SoLoaderC instance = new SoLoaderC();

    public static SoLoaderC getInstance(String[] deviceInfo) { return instance; }
    public boolean isReady(Context context) { return false; }
    public String getConfigPath(Context context) { return null; }
}
