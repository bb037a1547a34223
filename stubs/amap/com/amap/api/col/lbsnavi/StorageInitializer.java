// Stand-in for the navigation SDK's storage set-up and its day/night clock.
package com.amap.api.col.lbsnavi;

import android.content.Context;

import java.util.Calendar;

public final class StorageInitializer {
    public static void init(Context context) {}

    public static boolean isNightTime() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= 19 || hour < 7;
    }
}
