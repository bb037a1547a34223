// Stand-in for the navigation SDK's process-wide flags.
package com.amap.api.col.lbsnavi;

public final class NaviFlags {
    public static boolean active;
    public static boolean useInnerVoice;
    public static boolean highLevelService;
}
