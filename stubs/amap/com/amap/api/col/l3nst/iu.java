// Stand-in for the navigation SDK's route preference (obfuscated iu): the strategy of the settings tabs.
package com.amap.api.col.l3nst;

import android.content.Context;

import com.amap.api.col.lbsnavi.NaviSettingsStore;
import com.amap.api.navi.AMapNavi;

public final class iu {
    public static int a(Context context) {
        return AMapNavi.getInstance(context).strategyConvert(NaviSettingsStore.getBoolean(context, "NAVI_STRATEGY_TAB1"),
                NaviSettingsStore.getBoolean(context, "NAVI_STRATEGY_TAB3"), NaviSettingsStore.getBoolean(context, "NAVI_STRATEGY_TAB2"),
                NaviSettingsStore.getBoolean(context, "NAVI_STRATEGY_TAB4"), false);
    }
}
