// Stand-in for AMap's AMapNaviOnlineCarHailingType (navigation SDK).
package com.amap.api.navi.enums;

public enum AMapNaviOnlineCarHailingType {
    NONE(0), PICKUP(1), TRANSPORT(2);

    private final int value;

    AMapNaviOnlineCarHailingType(int value) { this.value = value; }

    public int getValue() { return value; }
}
