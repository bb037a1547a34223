// Stand-in for the navigation SDK's statistics upload (obfuscated qv): nothing is sent; the event is logged.
package com.amap.api.col.l3nst;

import android.content.Context;
import android.util.Log;

public final class qv {
    public static void a(qu event, Context context) {
        Log.d("navi-stat", event.sdk + " " + event.version + " " + event.eventId + " " + event.content);
    }
}
