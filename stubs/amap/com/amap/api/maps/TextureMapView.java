// Stand-in for AMap's TextureMapView (maps SDK, native renderer): a plain view holding an in-memory AMap.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * No-ops here; AMap resumes and pauses drawing.
 */
public class TextureMapView extends FrameLayout {
    private final AMap map = new AMap(this);

    public TextureMapView(Context context) {
        super(context);
    }

    public AMap getMap() { return map; }
    public void onCreate(Bundle savedInstanceState) { map.load(); }
    public void onResume() {}
    public void onPause() {}
    public void onSaveInstanceState(Bundle outState) {}
    public void onDestroy() { map.clear(); }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return map.onTouch(event);
    }
}
