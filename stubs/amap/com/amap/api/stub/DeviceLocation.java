// Stand-in for the SDKs' device positioning: the last fix Android's LocationManager holds (set by the host).
package com.amap.api.stub;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public final class DeviceLocation {
    public static Location last(Context context) {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return fix != null ? fix : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }
}
