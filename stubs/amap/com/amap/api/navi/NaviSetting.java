// Stand-in for AMap's NaviSetting (navigation SDK): the engine's settings holder.
package com.amap.api.navi;

import android.content.Context;

import com.amap.api.col.lbsnavi.NaviEngine;

public class NaviSetting {
    private NaviEngine engine;

    public NaviSetting(Context context, NaviEngine engine) {
        this.engine = engine;
    }

    public void destroy() {
        engine = null;
    }
}
