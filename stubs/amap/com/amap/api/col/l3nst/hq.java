// Stand-in for the navigation SDK's action log (obfuscated hq).
package com.amap.api.col.l3nst;

import android.util.Log;

public final class hq {
    public static void a(String tag, String message) {
        Log.d(tag, message);
    }
}
