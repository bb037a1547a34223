// Stand-in for the navigation SDK's route preference: the strategy of the settings tabs.
package com.amap.api.col.lbsnavi;

import android.content.Context;

import com.amap.api.navi.AMapNavi;

public final class StrategyPreference {
    public static int getStrategy(Context context) {
        return AMapNavi.getInstance(context).strategyConvert(
                NaviSettingsStore.getBoolean(context, "NAVI_STRATEGY_TAB1"),
                NaviSettingsStore.getBoolean(context, "NAVI_STRATEGY_TAB3"),
                NaviSettingsStore.getBoolean(context, "NAVI_STRATEGY_TAB2"),
                NaviSettingsStore.getBoolean(context, "NAVI_STRATEGY_TAB4"), false);
    }
}
