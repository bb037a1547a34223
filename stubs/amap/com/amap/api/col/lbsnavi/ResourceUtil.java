// Stand-in for the navigation SDK's resource helpers: theme, inflation, resources.
package com.amap.api.col.lbsnavi;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ResourceUtil {
    public static int theme;

    public static View inflate(Context context, int layout, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layout, parent);
    }

    public static Resources getResources(Context context) {
        return context.getResources();
    }

    // the start-point picture
    public static Bitmap getStartPointBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(46, 158, 68));
        return bitmap;
    }
}
