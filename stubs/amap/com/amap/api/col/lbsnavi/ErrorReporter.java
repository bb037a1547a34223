// Stand-in for the navigation SDK's error report: the error goes to the log.
package com.amap.api.col.lbsnavi;

import android.util.Log;

public final class ErrorReporter {
    public static void reportException(Throwable error, String className, String method) {
        Log.e(className, method, error);
    }
}
