// Stand-in for AMap's AMapLocationClient (location SDK, a device): delivers the LocationManager's last fix,
// addressed from the nearest place of the places data, or an error code when there is no fix.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.stub.DeviceLocation;
import com.amap.api.stub.Places;

public class AMapLocationClient {
    static final int ERROR_NO_FIX = 13;
    static final int TYPE_GPS = 1, TYPE_NETWORK = 5;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) { this.listener = listener; }
    public void setLocationOption(AMapLocationClientOption option) { this.option = option; }

    /**
     * Delivers exactly one location per call on the main thread, whatever the interval or once
     * options say; the real client keeps reporting at the option's interval until stopped unless
     * once-location is set.
     */
    public void startLocation() {
        handler.post(() -> {
            if (listener != null) listener.onLocationChanged(locate());
        });
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    private AMapLocation locate() {
        Location fix = DeviceLocation.last(context);
        AMapLocation result = new AMapLocation(fix != null ? fix.getProvider() : "lbs");
        if (fix == null) {
            result.errorCode = ERROR_NO_FIX;
            result.errorInfo = "定位失败，没有可用的定位信息";
            return result;
        }
        result.set(fix);
        result.locationType = LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? TYPE_GPS : TYPE_NETWORK;
        Places.Place place = option.needAddress ? Places.nearest(fix.getLatitude(), fix.getLongitude()) : null;
        if (place != null) {
            result.province = place.province;
            result.city = place.city;
            result.district = place.district;
            result.street = place.street;
            result.address = place.province + place.city + place.district + place.address + "靠近" + place.name;
        }
        return result;
    }
}
