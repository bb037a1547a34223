// Stand-in for AMap's StatusBarGpsItemView (navigation SDK): the GPS strength mark of the status bar.
package com.amap.api.navi.view.statusbar;

import android.content.Context;
import android.widget.TextView;

public class StatusBarGpsItemView extends TextView {
    public StatusBarGpsItemView(Context context) {
        super(context);
    }

    public void updateGpsStatus(boolean strong) {
        setText(strong ? "GPS" : "GPS弱");
    }

    public void setmNavigationBool(boolean navigation) {
        setVisibility(navigation ? VISIBLE : GONE);
    }
}
