// Stand-in for AMap's TravelStrategy (navigation SDK).
package com.amap.api.navi.enums;

public enum TravelStrategy {
    SINGLE(1000), MULTIPLE(1001);

    private final int value;

    TravelStrategy(int value) { this.value = value; }

    public int getValue() { return value; }
}
