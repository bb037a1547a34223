// Stand-in for the navigation SDK's toast helper.
package com.amap.api.col.lbsnavi;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
