// Stand-in for the navigation SDK's statistics upload: nothing is sent; the event is logged.
package com.amap.api.col.lbsnavi;

import android.content.Context;
import android.util.Log;

public final class StatUploader {
    public static void upload(StatEvent event, Context context) {
        Log.d("navi-stat", event.text + " " + event.content);
    }
}
