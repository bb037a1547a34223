// Stand-in for the navigation SDK's device/dimension helper: device info for the engine, dp to px.
package com.amap.api.col.lbsnavi;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

import com.amap.api.maps.AMap;

public final class DimenUtil {
    public static String[] info;

    public static String[] getInfo() {
        if (info == null) info = new String[]{Build.MANUFACTURER, Build.MODEL, String.valueOf(Build.VERSION.SDK_INT)};
        return info;
    }

    public static int dipToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void handleMapTouch(Activity activity, AMap map, MotionEvent event) {}
}
