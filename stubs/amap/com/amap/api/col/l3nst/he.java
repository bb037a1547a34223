// Stand-in for the navigation SDK's settings store (obfuscated he): the page's settings in SharedPreferences.
package com.amap.api.col.l3nst;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.navi.AmapRouteActivity;

public final class he {
    private static SharedPreferences p(Context context) {
        return context.getSharedPreferences("amap_navi_setting", Context.MODE_PRIVATE);
    }

    public static int a(Context context, String key, int defaultValue) { return p(context).getInt(key, defaultValue); }
    public static boolean a(Context context, String key, boolean defaultValue) { return p(context).getBoolean(key, defaultValue); }
    public static boolean a(Context context, String key) { return a(context, key, false); }

    public static void a(Context context, boolean mute) {
        AmapRouteActivity.isMuteMode = mute;
        p(context).edit().putBoolean("SCALE_MUTA_CHANGE", mute).apply();
    }

    public static void a(Context context, int dayNightMode) { p(context).edit().putInt("DAY_NIGHT_MODE", dayNightMode).apply(); }
    public static void b(Context context, int broadcastMode) { p(context).edit().putInt("SCALE_BROADCAST_CHANGE", broadcastMode).apply(); }
    public static void c(Context context, int carDirection) { p(context).edit().putInt("CAR_DIRECTION_MODE", carDirection).apply(); }
    public static void b(Context context, boolean on) { p(context).edit().putBoolean("NAVI_STRATEGY_TAB1", on).apply(); }
    public static void c(Context context, boolean on) { p(context).edit().putBoolean("NAVI_STRATEGY_TAB2", on).apply(); }
    public static void d(Context context, boolean on) { p(context).edit().putBoolean("NAVI_STRATEGY_TAB3", on).apply(); }
    public static void e(Context context, boolean on) { p(context).edit().putBoolean("NAVI_STRATEGY_TAB4", on).apply(); }
    public static void f(Context context, boolean on) { p(context).edit().putBoolean("SCALE_AUTO_CHANGE", on).apply(); }
}
