// Stand-in for AMap's AMapLocation (location SDK): a device fix with its address.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    int errorCode;
    String errorInfo = "success";
    int locationType;
    String address = "", province = "", city = "", district = "", street = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() { return errorCode; }
    public String getErrorInfo() { return errorInfo; }
    public int getLocationType() { return locationType; }
    public String getAddress() { return address; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getStreet() { return street; }
}
