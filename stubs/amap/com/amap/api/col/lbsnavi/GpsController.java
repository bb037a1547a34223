// Stand-in for the navigation SDK's GPS controller (a device): hands the LocationManager's last fix to its listener.
package com.amap.api.col.lbsnavi;

import android.content.Context;
import android.location.Location;

import com.amap.api.stub.DeviceLocation;

public class GpsController {
    private final Context context;
    private NaviEventListener listener;

    public GpsController(Context context) {
        this.context = context;
    }

    public void setLocationListener(NaviEventListener listener) { this.listener = listener; }

    public void start() {
        Location fix = DeviceLocation.last(context);
        if (fix != null && listener != null) listener.onLocationChanged(fix);
    }

    public void startWithInterval(long interval) { start(); }
    public void stop() {}
    public void destroy() { listener = null; }
}
