// Stand-in for AMap's AimlessModeListener (navigation SDK); cruise mode is not run.
package com.amap.api.navi;

public interface AimlessModeListener {
}
