// Stand-in for the navigation SDK's resource helpers (obfuscated is): theme, inflation, resources.
package com.amap.api.col.l3nst;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class is {
    public static int a;

    public static View a(Context context, int layout, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layout, parent);
    }

    public static Resources b(Context context) {
        return context.getResources();
    }

    // the start-point picture
    public static Bitmap c() {
        Bitmap bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(46, 158, 68));
        return bitmap;
    }
}
