// Stand-in for the navigation SDK's route-notice popup (obfuscated hi).
package com.amap.api.col.l3nst;

import android.content.Context;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.navi.model.AMapNaviRouteNotifyData;

public final class hi extends PopupWindow {
    private final TextView text;

    public hi(Context context) {
        text = new TextView(context);
        setContentView(text);
        setWidth(-1);
        setHeight(-2);
    }

    public final void a() {
        text.setText("");
    }

    public final void a(AMapNaviRouteNotifyData data) {
        text.setText("路线有变化（" + data.getNotifyType() + "）");
    }

    public final void b(AMapNaviRouteNotifyData data) {
        text.setText("路线提醒（" + data.getNotifyType() + "）");
    }
}
