// Stand-in for AMap's NaviInfo (navigation SDK): guidance state; the stand-in guides nothing.
package com.amap.api.navi.model;

public class NaviInfo {
    private AMapNotAvoidInfo notAvoidInfo;

    public AMapNotAvoidInfo getNotAvoidInfo() { return notAvoidInfo; }
}
