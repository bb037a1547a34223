// Stand-in for AMap's AMapNaviPathGroup (navigation SDK): passed through the SDK page's engine calls only.
package com.amap.api.navi.model;

public class AMapNaviPathGroup {
}
