// Stand-in for the navigation SDK's permission check.
package com.amap.api.col.lbsnavi;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionUtil {
    public static boolean isGranted(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
