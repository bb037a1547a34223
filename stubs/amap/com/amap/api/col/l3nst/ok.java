// Stand-in for the navigation SDK's permission check (obfuscated ok).
package com.amap.api.col.l3nst;

import android.content.Context;
import android.content.pm.PackageManager;

public final class ok {
    public static boolean a(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
