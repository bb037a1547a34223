// Stand-in for AMap's AMapNavi (navigation SDK, not served): plans a drive route as the straight line
// through its points (haversine length, fixed average speed) and reports it to the listeners.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.stub.Places;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AMapNavi {
    static final int FIRST_ROUTE_ID = 12;
    static final int ERROR_NO_POINTS = 3;
    private static AMapNavi instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private final HashMap<Integer, AMapNaviPath> naviPaths = new HashMap<>();
    private List<NaviLatLng> lastPoints;

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) instance = new AMapNavi();
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeAMapNaviListener(AMapNaviListener listener) { listeners.remove(listener); }
    public void addParallelRoadListener(ParallelRoadListener listener) {}
    public void removeParallelRoadListener(ParallelRoadListener listener) {}
    public HashMap<Integer, AMapNaviPath> getNaviPaths() { return naviPaths; }

    // one bit per preference; a straight line takes none of them into account
    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost,
                               boolean prioritiseHighway, boolean multipleRoute) {
        return (avoidCongestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0)
                | (prioritiseHighway ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        List<NaviLatLng> points = new ArrayList<>();
        if (from != null && !from.isEmpty() && to != null && !to.isEmpty()) {
            points.add(from.get(0));
            if (wayPoints != null) points.addAll(wayPoints);
            points.add(to.get(0));
        }
        return calculate(points);
    }

    /**
     * The strategy is ignored here and the last planned points are measured again as straight
     * lines, while the SDK replans the route using the given strategy.
     */
    public boolean reCalculateRoute(int strategy) {
        return lastPoints != null && calculate(lastPoints);
    }

    private boolean calculate(List<NaviLatLng> points) {
        if (points.size() < 2) {
            notifyListeners(new AMapCalcRouteResult(ERROR_NO_POINTS, null, "起点或终点为空"), false);
            return false;
        }
        lastPoints = points;
        double length = 0;
        for (int i = 1; i < points.size(); i++) {
            NaviLatLng a = points.get(i - 1), b = points.get(i);
            length += Places.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
        }
        naviPaths.clear();
        naviPaths.put(FIRST_ROUTE_ID, new AMapNaviPath(points, (int) Math.round(length),
                (int) Math.round(length / Places.AVERAGE_SPEED)));
        notifyListeners(new AMapCalcRouteResult(0, new int[]{FIRST_ROUTE_ID}, "success"), true);
        return true;
    }

    private void notifyListeners(AMapCalcRouteResult result, boolean success) {
        handler.post(() -> {
            for (AMapNaviListener l : new ArrayList<>(listeners)) {
                if (success) l.onCalculateRouteSuccess(result);
                else l.onCalculateRouteFailure(result);
            }
        });
    }

    /**
     * This is fixed at 1 in this stub, unlike the SDK, which reports the kind of navigation that
     * is actually running.
     */
    public int getNaviType() { return 1; }
    public boolean getIsUseInnerVoice() { return false; }
    /**
     * In this stub, the speech, pause, resume, emulator-speed and refresh calls do nothing,
     * whereas the SDK acts on the guidance in progress.
     */
    public void startSpeak() {}
    public void stopSpeak() {}
    public boolean setBroadcastMode(int mode) { return true; }
    public void switchParallelRoad(int roadType) {}
    public void pauseNavi() {}
    public void resumeNavi() {}
    public void setEmulatorNaviSpeed(int speed) {}
    public void refreshNaviInfo() {}
}
