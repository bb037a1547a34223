// Stand-in for AMap's PoiItem (search SDK): one place found.
package com.amap.api.services.core;

public class PoiItem {
    private final String title, snippet;
    private final LatLonPoint point;
    private String provinceName = "", cityName = "", adName = "";

    /**
     * This stub drops poiId, whereas AMap's PoiItem keeps it and returns it from getPoiId.
     */
    public PoiItem(String poiId, LatLonPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public LatLonPoint getLatLonPoint() { return point; }
    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }
    public String getProvinceName() { return provinceName; }
    public void setProvinceName(String name) { provinceName = name; }
    public String getCityName() { return cityName; }
    public void setCityName(String name) { cityName = name; }
    public String getAdName() { return adName; }
    public void setAdName(String name) { adName = name; }
}
