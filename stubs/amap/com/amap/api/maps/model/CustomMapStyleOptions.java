// Stand-in for AMap's CustomMapStyleOptions (maps SDK).
package com.amap.api.maps.model;

public class CustomMapStyleOptions {
    private boolean enable;
    private String styleDataPath;

    public CustomMapStyleOptions setEnable(boolean enable) { this.enable = enable; return this; }
    public CustomMapStyleOptions setStyleDataPath(String path) { this.styleDataPath = path; return this; }
}
