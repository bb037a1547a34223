// Stand-in for the navigation SDK's internal location callback (col NaviFacade implements it).
package com.amap.api.col.lbsnavi;

import android.location.Location;

public interface NaviEventListener {
    void onLocationChanged(Location location);
}
