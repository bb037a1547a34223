// Stand-in for AutoNavi's CoreMapViewPadding (navigation engine).
package com.autonavi.ae.maps;

public class CoreMapViewPadding {
    public int paddingLeft, paddingTop, paddingRight, paddingBottom;
    public float widthProjectRatio, heightProjectRatio;
}
