// Stand-in for the navigation SDK's settings store: the page's settings in SharedPreferences.
package com.amap.api.col.lbsnavi;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.navi.AmapRouteActivity;

public final class NaviSettingsStore {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("amap_navi_setting", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defaultValue) { return prefs(context).getInt(key, defaultValue); }
    public static boolean getBoolean(Context context, String key, boolean defaultValue) { return prefs(context).getBoolean(key, defaultValue); }
    public static boolean getBoolean(Context context, String key) { return getBoolean(context, key, false); }

    public static void setMuteMode(Context context, boolean mute) {
        AmapRouteActivity.isMuteMode = mute;
        prefs(context).edit().putBoolean("SCALE_MUTA_CHANGE", mute).apply();
    }

    public static void setDayNightMode(Context context, int dayNightMode) { prefs(context).edit().putInt("DAY_NIGHT_MODE", dayNightMode).apply(); }
    public static void setBroadcastMode(Context context, int broadcastMode) { prefs(context).edit().putInt("SCALE_BROADCAST_CHANGE", broadcastMode).apply(); }
    public static void setCarDirectionMode(Context context, int carDirection) { prefs(context).edit().putInt("CAR_DIRECTION_MODE", carDirection).apply(); }
    public static void setAvoidCongestion(Context context, boolean on) { prefs(context).edit().putBoolean("NAVI_STRATEGY_TAB1", on).apply(); }
    public static void setAvoidCost(Context context, boolean on) { prefs(context).edit().putBoolean("NAVI_STRATEGY_TAB2", on).apply(); }
    public static void setAvoidHighway(Context context, boolean on) { prefs(context).edit().putBoolean("NAVI_STRATEGY_TAB3", on).apply(); }
    public static void setHighwayFirst(Context context, boolean on) { prefs(context).edit().putBoolean("NAVI_STRATEGY_TAB4", on).apply(); }
    public static void setScaleAutoChange(Context context, boolean on) { prefs(context).edit().putBoolean("SCALE_AUTO_CHANGE", on).apply(); }
}
