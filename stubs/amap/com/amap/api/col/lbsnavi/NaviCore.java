// Stand-in for the navigation SDK's event core: its listeners are AMapNavi's; it takes engine messages on
// the main thread.
package com.amap.api.col.lbsnavi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AimlessModeListener;
import com.amap.api.navi.ParallelRoadListener;

public class NaviCore extends Handler {
    private static NaviCore instance;
    private final Context context;

    private NaviCore(Context context) {
        super(Looper.getMainLooper());
        this.context = context.getApplicationContext();
    }

    public static synchronized NaviCore getInstance(Context context) {
        if (instance == null) instance = new NaviCore(context);
        return instance;
    }

    public void destroy() {
        removeCallbacksAndMessages(null);
        synchronized (NaviCore.class) {
            if (instance == this) instance = null;
        }
    }

    public void addNaviListener(AMapNaviListener listener) { AMapNavi.getInstance(context).addAMapNaviListener(listener); }
    public void removeNaviListener(AMapNaviListener listener) { AMapNavi.getInstance(context).removeAMapNaviListener(listener); }
    public void addParallelRoadListener(ParallelRoadListener listener) { AMapNavi.getInstance(context).addParallelRoadListener(listener); }
    public void removeParallelRoadListener(ParallelRoadListener listener) { AMapNavi.getInstance(context).removeParallelRoadListener(listener); }
    public void addAimlessModeListener(AimlessModeListener listener) {}
    public void removeAimlessModeListener(AimlessModeListener listener) {}
}
