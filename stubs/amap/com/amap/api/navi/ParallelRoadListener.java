// Stand-in for AMap's ParallelRoadListener (navigation SDK); straight-line routes have no parallel roads.
package com.amap.api.navi;

public interface ParallelRoadListener {
}
