// Stand-in for the navigation SDK's native engine: drive routes are AMapNavi's straight lines; guidance,
// voice, walk/ride and independent routes are not served, so those calls answer "not done".
package com.amap.api.col.lbsnavi;

import android.content.Context;
import android.location.Location;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviIndependentRouteListener;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AimlessModeListener;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.enums.AMapNaviOnlineCarHailingType;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.AMapNaviGuide;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviPathGroup;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPoi;
import com.autonavi.ae.guide.SoundInfo;

import java.util.HashMap;
import java.util.List;

public class NaviEngine {
    private static NaviEngine instance;
    private final Context context;
    private final AMapNavi navi;
    private GpsController gps;
    private int selectedRouteId = -1;

    private NaviEngine(Context context) {
        this.context = context.getApplicationContext();
        this.navi = AMapNavi.getInstance(context);
    }

    public static synchronized NaviEngine getInstance(Context context) {
        if (instance == null) instance = new NaviEngine(context);
        return instance;
    }

    public NaviCore getNaviCore() { return NaviCore.getInstance(context); }
    public void setGpsController(GpsController gps) { this.gps = gps; }
    public void setGridCrossEnabled(boolean enabled) {}
    public void setRouteDistanceLimit(int routeType, boolean enabled, int max) {}
    public String getVersion() { return "7.7.0"; }
    public String getBuildInfo() { return "stand-in"; }

    public void destroy() {
        gps = null;
        synchronized (NaviEngine.class) {
            if (instance == this) instance = null;
        }
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> via, int strategy) {
        return navi.calculateDriveRoute(from, to, via, strategy);
    }

    public boolean calculateDriveRouteWithList(List<NaviLatLng> from, List<NaviLatLng> to, int strategy) {
        return navi.calculateDriveRoute(from, to, null, strategy);
    }

    public boolean reCalculateRoute(int strategy) { return navi.reCalculateRoute(strategy); }
    public HashMap<Integer, AMapNaviPath> getNaviPaths() { return navi.getNaviPaths(); }

    public AMapNaviPath getNaviPath() {
        HashMap<Integer, AMapNaviPath> paths = navi.getNaviPaths();
        AMapNaviPath selected = paths.get(selectedRouteId);
        return selected != null ? selected : paths.isEmpty() ? null : paths.values().iterator().next();
    }

    public boolean selectRouteId(int routeId) {
        if (!navi.getNaviPaths().containsKey(routeId)) return false;
        selectedRouteId = routeId;
        return true;
    }

    public void addNaviListener(AMapNaviListener listener) { navi.addAMapNaviListener(listener); }
    public void removeNaviListener(AMapNaviListener listener) { navi.removeAMapNaviListener(listener); }
    public void addParallelRoadListener(ParallelRoadListener listener) { navi.addParallelRoadListener(listener); }
    public void removeParallelRoadListener(ParallelRoadListener listener) { navi.removeParallelRoadListener(listener); }
    public void addAimlessModeListener(AimlessModeListener listener) {}
    public void removeAimlessModeListener(AimlessModeListener listener) {}
    public boolean setBroadcastMode(int mode) { return navi.setBroadcastMode(mode); }
    public void switchParallelRoad(int roadType) { navi.switchParallelRoad(roadType); }
    public void setEmulatorNaviSpeed(int speed) { navi.setEmulatorNaviSpeed(speed); }
    public void pauseNavi() { navi.pauseNavi(); }
    public void resumeNavi() { navi.resumeNavi(); }

    public boolean calculateRouteFromBytes(byte[] data, NaviPoi from, NaviPoi to, List<NaviPoi> via, int strategy) { return false; }
    public boolean calculateIndependentRoute(NaviPoi from, NaviPoi to, List<NaviPoi> via, int strategy, int routeType,
                                             AMapNaviIndependentRouteListener listener) { return false; }
    public boolean calculateDriveRouteByName(String from, String to, List<String> via, int strategy) { return false; }
    public boolean calculateDriveRouteByIds(String from, List<String> via, int strategy) { return false; }
    public boolean calculateDriveRoutePoi(NaviPoi from, NaviPoi to, List<NaviPoi> via, int strategy) { return false; }
    public boolean calculateWalkRoute(NaviLatLng to) { return false; }
    public boolean calculateWalkRouteBetween(NaviLatLng from, NaviLatLng to) { return false; }
    public boolean calculateWalkRoutePoi(NaviPoi from, NaviPoi to, int strategy) { return false; }
    public boolean calculateRideRoute(NaviLatLng to) { return false; }
    public boolean calculateRideRouteBetween(NaviLatLng from, NaviLatLng to) { return false; }
    public boolean calculateRideRoutePoi(NaviPoi from, NaviPoi to, int strategy) { return false; }
    public void playSound(SoundInfo sound) {}
    public boolean startNavi(int naviType) { return false; }
    public boolean startNaviWithPath(int naviType, AMapNaviPathGroup group) { return false; }
    public void stopNavi() {}
    public boolean readNaviInfo() { return false; }
    public boolean readTrafficInfo(int pathId) { return false; }
    public void setCarInfo(AMapCarInfo carInfo) {}
    public List<AMapTrafficStatus> getTrafficStatuses() { return null; }
    public List<AMapNaviGuide> getNaviGuideList() { return null; }
    public int getNaviSeconds() { return 0; }
    public int getRouteState() { return -1; }
    public void startAimlessMode(int mode) {}
    public void stopAimlessMode() {}
    public boolean isNaviActive() { return false; }
    public void setLocation(int sensor, Location location) {}
    public void setGpsLocationReceived(boolean received) {}
    public void setGpsInterval(long interval) {}
    public void setMultipleRouteNaviMode(boolean enabled) {}
    public void selectMainPathId(long pathId) {}
    public void setOnlineCarHailingType(AMapNaviOnlineCarHailingType type) {}
    public void clearNaviCache() {}
}
