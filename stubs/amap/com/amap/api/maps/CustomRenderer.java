// Stand-in for AMap's CustomRenderer (maps SDK): GL drawing hooks, never called by the plain renderer.
package com.amap.api.maps;

import android.opengl.GLSurfaceView;

public interface CustomRenderer extends GLSurfaceView.Renderer {
    void OnMapReferencechanged();
}
