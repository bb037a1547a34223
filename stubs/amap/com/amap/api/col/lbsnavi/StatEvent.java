// Stand-in for the navigation SDK's usage-statistics event.
package com.amap.api.col.lbsnavi;

import android.content.Context;

public final class StatEvent {
    final String text;
    String content = "";

    public StatEvent(Context context, String sdk, String version, String eventId) {
        text = sdk + " " + version + " " + eventId;
    }

    public void setContent(String content) { this.content = content; }
}
