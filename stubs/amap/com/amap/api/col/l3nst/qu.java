// Stand-in for the navigation SDK's usage-statistics event (obfuscated qu).
package com.amap.api.col.l3nst;

import android.content.Context;

public final class qu {
    final String sdk, version, eventId;
    String content = "";

    public qu(Context context, String sdk, String version, String eventId) {
        this.sdk = sdk;
        this.version = version;
        this.eventId = eventId;
    }

    public final void a(String content) {
        this.content = content;
    }
}
