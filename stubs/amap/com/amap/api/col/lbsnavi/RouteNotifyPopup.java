// Stand-in for the navigation SDK's route-notice popup.
package com.amap.api.col.lbsnavi;

import android.content.Context;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.navi.model.AMapNaviRouteNotifyData;

public final class RouteNotifyPopup extends PopupWindow {
    private final TextView text;

    public RouteNotifyPopup(Context context) {
        text = new TextView(context);
        setContentView(text);
        setWidth(-1);
        setHeight(-2);
    }

    public final void clear() {
        text.setText("");
    }

    public final void setRouteChange(AMapNaviRouteNotifyData data) {
        text.setText("路线有变化（" + data.getNotifyType() + "）");
    }

    public final void setRouteNotice(AMapNaviRouteNotifyData data) {
        text.setText("路线提醒（" + data.getNotifyType() + "）");
    }
}
