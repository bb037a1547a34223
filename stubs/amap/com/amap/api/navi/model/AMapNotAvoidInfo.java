// Stand-in for AMap's AMapNotAvoidInfo (navigation SDK): a restriction the route could not avoid.
package com.amap.api.navi.model;

public class AMapNotAvoidInfo {
    public int type;
    public int distToCar;

    public boolean isValid() { return type != 0; }

    public static String getLimitText(int type) {
        return type == 0 ? "" : "前方道路限行";
    }
}
