// Stand-in for the navigation SDK's old-to-new strategy conversion: one bit per preference.
package com.amap.api.col.lbsnavi;

public final class StrategyConverter {
    public static int convert(boolean avoidCongestion, boolean highwayFirst, boolean costFirst, boolean distanceFirst) {
        return (avoidCongestion ? 1 : 0) | (costFirst ? 4 : 0) | (highwayFirst ? 8 : 0);
    }
}
