// Stand-in for the navigation SDK's remote switches (obfuscated hd): no remote config, so the default holds.
package com.amap.api.col.l3nst;

import android.content.Context;

public final class hd {
    public static boolean b(Context context, String key, boolean defaultValue) {
        return defaultValue;
    }
}
