// Stand-in for the navigation SDK's toast helper (obfuscated hf).
package com.amap.api.col.l3nst;

import android.content.Context;
import android.widget.Toast;

public final class hf {
    public static void a(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
