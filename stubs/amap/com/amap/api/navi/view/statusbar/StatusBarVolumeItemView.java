// Stand-in for AMap's status-bar volume mark (navigation SDK): shows whether navigation is muted.
package com.amap.api.navi.view.statusbar;

import android.content.Context;
import android.widget.TextView;

import com.amap.api.navi.AmapRouteActivity;

public class StatusBarVolumeItemView extends TextView {
    public StatusBarVolumeItemView(Context context) {
        super(context);
    }

    public void updateMuteMode() {
        setText(AmapRouteActivity.isMuteMode ? "静音" : "");
    }
}
