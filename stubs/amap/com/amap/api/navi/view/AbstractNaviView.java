// Stand-in for AMap's AbstractNaviView (navigation SDK's view base): the members the navigation page
// calls; the page's own view (col NaviMapView) implements them.
package com.amap.api.navi.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.view.statusbar.StatusBarTimeBroadcastReceiver;

public abstract class AbstractNaviView extends FrameLayout implements AMap.OnMapLoadedListener,
        AMap.OnCameraChangeListener, AMap.OnMapTouchListener, AMap.OnMarkerClickListener,
        AMap.OnPolylineClickListener, StatusBarTimeBroadcastReceiver.OnTimeChangeCallBack {

    public interface OnViewChangeListener {
        void showOrHideCrossImage(boolean show);
        void speedViewShowOrHideIntervalSegment(boolean show, float rotation);
    }

    public AbstractNaviView(Context context) {
        super(context);
    }

    public abstract void onCreate(Bundle bundle);
    public abstract void onResume();
    public abstract void onPause();
    public abstract void onDestroy();
    public abstract void onSaveInstanceState(Bundle bundle);
    public abstract void addAMapNaviViewListener(AMapNaviViewListener listener);
    public abstract void setNaviViewChangeListener(OnViewChangeListener listener);
    public abstract void setZoomInIntersectionView(ZoomInIntersectionView view, boolean enabled);
    public abstract void setTrafficProgressBar(TrafficProgressBar bar, boolean enabled);
    public abstract void setDriveWayView(DriveWayView view, boolean enabled);
    public abstract void setNaviSpeed(TextView view);
    public abstract AMap getMap();
    public abstract void setViewOptions(AMapNaviViewOptions options);
    public abstract boolean isArrivedEnd();
    public abstract void recoverLockMode();
    public abstract void displayOverview();
    public abstract void setNaviMode(int mode);
    public abstract int getNaviMode();
    public abstract void onArrivedEnd();
    public abstract void onNaviStart();
    public abstract void layoutTMC(boolean landscape, int width, int height);
    public abstract void layoutSpeed(boolean portrait, boolean topRightSpan, int width);
    public abstract void resetLaneInfoLocation(boolean portrait, boolean topRightSpan, int width, int height);
    public abstract void layoutIntersectionView(boolean landscape, int width, int height);
    public abstract void setMapViewPadding(Rect rect);
    public abstract void setCustomizedLockCenter(double widthRatio, double heightRatio);
    public abstract void setCarLock(boolean locked);
    public abstract void updateDayNightMode();
    public abstract void updateAutoChangeZoom();

    /**
     * Both do nothing in this stub, while the SDK's view shows or hides its speed view and its
     * route arrow.
     */
    public void setSpeedViewVisibility(int visibility) {}
    public void showArrowOnRoute(boolean show) {}

    @Override
    public void onCameraChangeFinish(CameraPosition position) {}

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public void onPolylineClick(Polyline polyline) {}
}
