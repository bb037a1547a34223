// Stand-in for AMap's MyTrafficStyle (maps SDK): traffic layer colours, kept for a renderer that draws none.
package com.amap.api.maps.model;

public class MyTrafficStyle {
    public void setRatio(float ratio) {}
    public void setSmoothColor(int color) {}
    public void setCongestedColor(int color) {}
    public void setSlowColor(int color) {}
    public void setSeriousCongestedColor(int color) {}
}
