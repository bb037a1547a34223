// Stand-in for the navigation SDK's view helpers: texts of time and distance.
package com.amap.api.col.lbsnavi;

import android.content.Context;
import android.os.Handler;
import android.view.View;

public final class NaviViewUtil {
    public static boolean previewLongPressed;

    public static void setOnLongClickListener(Handler handler, View view, View.OnLongClickListener listener) {
        view.setOnLongClickListener(listener);
    }

    public static String formatTime(int seconds) {
        return seconds < 3600 ? Math.max(seconds / 60, 1) + "分钟" : seconds / 3600 + "小时" + seconds % 3600 / 60 + "分钟";
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static String formatDistance(int metres) {
        return metres < 1000 ? metres + "米" : String.format(java.util.Locale.US, "%.1f公里", metres / 1000f);
    }
}
