// Stand-in for the navigation SDK's error report (obfuscated pf): the error goes to the log.
package com.amap.api.col.l3nst;

import android.util.Log;

public final class pf {
    public static void c(Throwable error, String className, String method) {
        Log.e(className, method, error);
    }
}
