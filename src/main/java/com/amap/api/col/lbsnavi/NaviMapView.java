/*
 * Embeds a TextureMapView inside a navigation view and passes display settings, widget frames,
 * touch input and lifecycle events on to an AMapNaviCoreEyrieViewManager. The manager is
 * initialised in the constructor. It is activated against the map's native controller once the map
 * has loaded. While it is active, the GL draw callback posts per-frame work to the main thread.
 * Car lock and route overview combine into a show mode that is pushed to the manager and to
 * registered listeners, and unlocking can schedule a delayed re-lock through a main-looper
 * handler. The map type is chosen by a custom style path, a forced night option or the time of
 * day.
 */
package com.amap.api.col.lbsnavi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CustomRenderer;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.MyTrafficStyle;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.MyNaviViewListener;
import com.amap.api.navi.view.AbstractNaviView;
import com.amap.api.navi.view.DriveWayView;
import com.amap.api.navi.view.TrafficProgressBar;
import com.amap.api.navi.view.ZoomInIntersectionView;
import com.amap.api.navi.view.statusbar.StatusBarTimeBroadcastReceiver;
import com.autonavi.ae.maps.CoreMapViewPadding;
import com.autonavi.ae.maps.CoreRouteDashedLineColor;
import com.autonavi.ae.maps.CoreRouteGreyColor;
import com.autonavi.ae.maps.CoreRouteTrafficStatusColor;
import com.autonavi.amap.navicore.eyrie.AMapNaviCoreEyrieObserver;
import com.autonavi.amap.navicore.eyrie.AMapNaviCoreEyrieViewManager;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class NaviMapView extends AbstractNaviView {
    protected AMapNaviViewOptions viewOptions;
    protected List<AMapNaviViewListener> listeners;
    /**
     * Starts at -1, which no computed mode equals, so the first updateShowMode call always pushes
     * a mode.
     */
    private int showMode;
    private int naviMode;
    private boolean carLocked;
    protected boolean routeOverview;
    protected boolean isNight;
    /**
     * Screen anchor ratios for the car; setMapViewPadding and the top-right lane layout read them,
     * so set these first with setCustomizedLockCenter.
     */
    private float widthRatio;
    private float heightRatio;
    protected boolean arrivedEnd;
    /**
     * Volatile because it is written under a class-wide lock and read inside runnables posted from
     * the GL thread callback.
     */
    private volatile boolean mapActivated;
    /**
     * Set first in onDestroy so that a later onMapLoaded call does nothing.
     */
    private volatile boolean destroyed;
    protected Activity activity;
    protected Context context;
    protected AMapNavi navi;
    private AMapNaviCoreEyrieViewManager eyrieViewManager;
    private TextureMapView mapView;
    protected AMap aMap;
    private StatusBarTimeBroadcastReceiver timeReceiver;
    private LockHandler handler;
    private AMapNaviCoreEyrieObserver observer;
    private GestureDetector gestureDetector;

    /**
     * The context must be an Activity, or the cast below throws ClassCastException.
     */
    public NaviMapView(Context context) {
        super(context);
        this.viewOptions = new AMapNaviViewOptions();
        this.listeners = new ArrayList<>();
        this.showMode = -1;
        this.naviMode = 0;
        this.carLocked = true;
        this.routeOverview = false;
        this.isNight = false;
        this.widthRatio = 0.5F;
        this.heightRatio = 0.6666667F;
        this.arrivedEnd = false;
        this.mapActivated = false;
        this.destroyed = false;
        this.activity = (Activity) context;
        this.context = context;

        MapsInitializer.setPolyline2Enable(false);
        this.navi = AMapNavi.getInstance(this.context);
        this.eyrieViewManager = new AMapNaviCoreEyrieViewManager();
        // The map view holds the application context, while this view keeps the Activity in its
        // own fields.
        this.mapView = new TextureMapView(this.context.getApplicationContext());
        this.addView(this.mapView);
        this.aMap = this.mapView.getMap();
        this.aMap.setCustomRenderer(new CustomRenderer() {
            public void OnMapReferencechanged() {
            }

            public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
            }

            public final void onSurfaceChanged(GL10 gl, int width, int height) {
            }

            // Runs on the render thread, so it only posts to the main-looper handler; the posted
            // task re-checks mapActivated, because a frame can arrive before activation or after
            // deactivation.
            public final void onDrawFrame(GL10 gl) {
                NaviMapView.this.handler.post(new Runnable() {
                    public final void run() {
                        if (NaviMapView.this.mapActivated) {
                            NaviMapView.this.performFrameTasks();
                        }
                    }
                });
            }
        });
        // Traffic colors are ARGB strings parsed by Color.parseColor, and the 0.7 ratio is passed
        // to the style unchanged.
        MyTrafficStyle trafficStyle = new MyTrafficStyle();
        trafficStyle.setRatio(0.7F);
        trafficStyle.setSmoothColor(Color.parseColor("#CC80CD65"));
        trafficStyle.setCongestedColor(Color.parseColor("#F2CB7257"));
        trafficStyle.setSlowColor(Color.parseColor("#F2D5C247"));
        trafficStyle.setSeriousCongestedColor(Color.parseColor("#CCA52A2A"));
        this.aMap.setMyTrafficStyle(trafficStyle);
        UiSettings uiSettings = this.aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        this.aMap.setNaviLabelEnable(true, 10, 0);
        this.aMap.addOnMapLoadedListener(this);
        this.aMap.addOnCameraChangeListener(this);
        this.aMap.addOnMapTouchListener(this);
        this.aMap.addOnMarkerClickListener(this);
        this.aMap.addOnPolylineClickListener(this);
        this.timeReceiver = StatusBarTimeBroadcastReceiver.getInstance();
        // The handler is created before nativeInit, but it is not ready when the renderer above is
        // attached; onDrawFrame only uses it once frames arrive.
        this.handler = new LockHandler(this);
        // The observer is built before nativeInit so the manager receives it at initialisation.
        this.observer = new NaviEyrieObserver(this.context, this);
        this.gestureDetector = new GestureDetector(this.context, new GestureListener());
        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.nativeInit(this.observer);
        }

        // Default widget and overlay flags are pushed right after nativeInit; view options later
        // override some of them in onMapLoaded.
        this.setTMCEffective(true);
        this.setLaneEffective(true);
        // The speed widget starts enabled only when the navigator's navi type equals 1;
        // onNaviStart re-evaluates this.
        this.setSpeedEffective(1 == this.navi.getNaviType());
        this.setCarVisible(true);
        this.setTrafficLights(true);
        this.setRouteAnnotation(true, true, true);
        // The route line width is 24 dp converted by dipToPx, so it scales with screen density.
        this.setLineWidth((float) DimenUtil.dipToPx(this.context, 24));
        float density = this.context.getResources().getDisplayMetrics().density;
        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.setScreenScale(density);
        }

        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.setCarCompassRadius(48);
        }

        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.setVectorlineWidth(2);
        }

        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.setTMCRouteStatusColor(4278227455L, 4278237727L, 4294949376L, 4294122784L, 4289202443L);
        }

        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.setTMCStyle(4291940817L, 3, 35, 35, 3, 31, 19);
        }

    }

    /**
     * Must be forwarded from the host's onCreate before the map view can load.
     */
    public void onCreate(Bundle bundle) {
        this.mapView.onCreate(bundle);
    }

    /**
     * Called from onMapLoaded before checkViewOptions; a leader line color of -1 means keep the
     * manager's current color.
     */
    protected void applyViewOptions() {
        this.setCrossEffective(this.viewOptions.isEyrieCrossDisplay());
        this.setCameraDegree((float) this.viewOptions.getTilt());
        int leaderLineColor = this.viewOptions.getLeaderLineColor();
        if (-1 != leaderLineColor && this.eyrieViewManager != null) {
            this.eyrieViewManager.setVectorlineColor(leaderLineColor);
        }

        this.applyForeground();
    }

    /**
     * Lossless PNG encoding, so the quality argument 100 has no effect on the output.
     */
    protected static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    public boolean isArrivedEnd() {
        return this.arrivedEnd;
    }

    /**
     * Frames widget id 1 along the right edge. With dipToPx(13)=39, dipToPx(15)=45 and width 1080,
     * left = 1080-39-45 = 996. In portrait the top is dipToPx(140) and the height is height minus
     * dipToPx(350), so a short view can produce a non-positive height.
     */
    public void layoutTMC(boolean isLandscape, int width, int height) {
        int barWidth = DimenUtil.dipToPx(this.context, 13);
        int left;
        int top;
        if (isLandscape) {
            left = width - barWidth - DimenUtil.dipToPx(this.context, 15);
            top = DimenUtil.dipToPx(this.context, 33);
            this.setWidgetFrame(1, left, top, barWidth, height - DimenUtil.dipToPx(this.context, 154));
        } else {
            left = width - barWidth - DimenUtil.dipToPx(this.context, 15);
            top = DimenUtil.dipToPx(this.context, 140);
            this.setWidgetFrame(1, left, top, barWidth, height - DimenUtil.dipToPx(this.context, 350));
        }

    }

    /**
     * Frames widget id 4 as a fixed 60 by 60 square; only its left and top depend on orientation
     * and on whether the top-right span is used.
     */
    public void layoutSpeed(boolean portraitMode, boolean isTopRightSpan, int width) {
        int speedWidth = DimenUtil.dipToPx(this.context, 60);
        int speedHeight = DimenUtil.dipToPx(this.context, 60);
        int left = 0;
        int top = 0;
        if (portraitMode) {
            if (isTopRightSpan) {
                left = width / 2 + DimenUtil.dipToPx(this.context, 14);
                top = DimenUtil.dipToPx(this.context, 33);
            } else {
                left = DimenUtil.dipToPx(this.context, 11);
                top = DimenUtil.dipToPx(this.context, 66);
            }
        } else if (isTopRightSpan) {
            left = DimenUtil.dipToPx(this.context, 194);
            top = DimenUtil.dipToPx(this.context, 33);
        } else {
            left = DimenUtil.dipToPx(this.context, 11);
            top = DimenUtil.dipToPx(this.context, 140);
        }

        this.setWidgetFrame(4, left, top, speedWidth, speedHeight);
    }

    /**
     * Frames widget id 2. The top-right span centres it on the stored widthRatio, while the other
     * cases centre it on the view width.
     */
    public void resetLaneInfoLocation(boolean portraitMode, boolean isTopRightSpan, int width, int height) {
        int laneWidth = DimenUtil.dipToPx(this.context, 196);
        int laneHeight = DimenUtil.dipToPx(this.context, 51);
        int left = 0;
        int top = 0;
        if (isTopRightSpan) {
            // laneWidth/2 is integer division done before the float conversion. Example: width
            // 1080, ratio 0.5 and laneWidth 588 give left = 540 - 294 = 246.
            left = (int) ((float) width * this.widthRatio - (float) (laneWidth / 2));
            top = DimenUtil.dipToPx(this.context, 33);
        } else if (portraitMode) {
            left = (width - laneWidth) / 2;
            // height / 10 * 4 uses integer division first. For height 1917 it gives 191*4 = 764,
            // not 766.8.
            top = DimenUtil.dipToPx(this.context, 43) + height / 10 * 4 - laneHeight;
        } else {
            left = (width - laneWidth) / 2;
            top = DimenUtil.dipToPx(this.context, 140);
        }

        this.setWidgetFrame(2, left, top, laneWidth, laneHeight);
    }

    /**
     * Frames widget id 3. In landscape it takes about half the width below a fixed top offset. In
     * portrait it takes nearly the full width and 40 percent of the height, truncated to int, so
     * height 1917 gives 766.
     */
    public void layoutIntersectionView(boolean isLandscape, int width, int height) {
        int left = 0;
        int top = 0;
        int crossWidth = 0;
        int crossHeight = 0;
        if (isLandscape) {
            left = DimenUtil.dipToPx(this.context, 3);
            top = DimenUtil.dipToPx(this.context, 81);
            crossWidth = width / 2 + DimenUtil.dipToPx(this.context, 5);
            crossHeight = height - DimenUtil.dipToPx(this.context, 81);
        } else {
            left = DimenUtil.dipToPx(this.context, 3);
            top = DimenUtil.dipToPx(this.context, 51);
            crossWidth = width - DimenUtil.dipToPx(this.context, 5);
            crossHeight = (int) ((double) height * 0.4D);
        }

        this.setWidgetFrame(3, left, top, crossWidth, crossHeight);
    }

    public final int getMapWidth() {
        return this.mapView.getWidth();
    }

    public final int getMapHeight() {
        return this.mapView.getHeight();
    }

    public AMapNaviViewOptions getViewOptions() {
        return this.viewOptions;
    }

    /**
     * A null argument is ignored and leaves the previous options in place; a non-null one is
     * applied immediately through checkViewOptions.
     */
    public void setViewOptions(AMapNaviViewOptions options) {
        if (options == null) {
            return;
        }

        this.viewOptions = options;
        this.checkViewOptions();
    }

    /**
     * Pushes every option-driven flag to the manager and ends by re-evaluating day and night mode,
     * so calling it again re-applies the full state.
     */
    public void checkViewOptions() {
        this.switchAutoZoom(this.viewOptions.isAutoChangeZoom());
        this.setCameraBubble(this.viewOptions.isCameraBubbleShow());
        this.setShowTurnArrow(this.viewOptions.isNaviArrowVisible());
        boolean afterRouteAutoGray = this.viewOptions.isAfterRouteAutoGray();
        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.setShowGreyAfterPass(afterRouteAutoGray);
        }

        this.setShowVectorline(this.viewOptions.isLeaderLineEnabled());
        boolean autoDrawRoute = this.viewOptions.isAutoDrawRoute();
        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.setShowRoute(autoDrawRoute);
        }

        autoDrawRoute = this.viewOptions.isAutoDrawRoute();
        // The backup route is shown only when automatic route drawing is also on; the backup
        // overlay flag alone is not enough.
        boolean showBackupRoute = autoDrawRoute && this.viewOptions.isDrawBackUpOverlay();
        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.switchShowBackupRoute(showBackupRoute);
        }

        this.updateDayNightMode();
    }

    /**
     * A non-empty custom style path wins. It is applied directly, the day and night check is
     * skipped and the time callback is removed.
     */
    public void updateDayNightMode() {
        String customMapStylePath = this.viewOptions.getCustomMapStylePath();
        if (TextUtils.isEmpty(customMapStylePath)) {
            this.checkDayAndNight();
        } else {
            this.aMap.setCustomMapStyle((new CustomMapStyleOptions()).setEnable(true).setStyleDataPath(customMapStylePath));
        }

        // The time-change callback stays registered only with no custom style and automatic night
        // mode on; in every other case it is removed, and removing it again is requested each
        // call.
        if (!TextUtils.isEmpty(customMapStylePath) || !this.viewOptions.isAutoNaviViewNightMode()) {
            this.timeReceiver.removeOnTimeChangeCallBack(this.context, this);
        } else {
            this.timeReceiver.addOnTimeChangeCallBack(this.context, this);
        }

    }

    /**
     * Keeps the stored options in step with the map's traffic layer so later option reads see the
     * same value.
     */
    public void setTrafficLine(boolean enable) {
        if (this.viewOptions != null) {
            this.viewOptions.setTrafficLine(enable);
        }

        this.aMap.setTrafficEnabled(enable);
    }

    public void updateAutoChangeZoom() {
        this.switchAutoZoom(this.viewOptions.isAutoChangeZoom());
    }

    /**
     * Listeners get onLockMap only when the lock state actually flips, but the show mode is
     * recomputed on every call.
     */
    public void setCarLock(boolean carLocked) {
        if (this.carLocked != carLocked) {
            Iterator<AMapNaviViewListener> iterator = this.listeners.iterator();

            while (iterator.hasNext()) {
                AMapNaviViewListener listener = iterator.next();
                listener.onLockMap(carLocked);
            }
        }

        this.carLocked = carLocked;
        // The show mode is recomputed before overview is cleared. Locking from overview gives mode
        // 2 here, and then setRouteOverview(false) below moves it to 1.
        this.updateShowMode(carLocked, this.routeOverview);
        // Unlocking with auto-lock enabled cancels any pending message 1 before queuing a new one.
        // Because onTouch unlocks on every touch event, each touch restarts the countdown.
        if (carLocked) {
            this.setRouteOverview(false);
        } else if (this.viewOptions.isAutoLockCar()) {
            // re-lock the car after the configured delay
            this.handler.removeMessages(1);
            this.handler.sendEmptyMessageDelayed(1, (long) this.viewOptions.getLockMapDelayed());
        }

    }

    /**
     * Every touch leaves overview and unlocks the car, so the map switches to free browsing (show
     * mode 3) while the user handles it.
     */
    public void onTouch(MotionEvent event) {
        DimenUtil.handleMapTouch(this.activity, this.aMap, event);
        this.setRouteOverview(false);
        this.setCarLock(false);
        // map down/up/cancel to the engine's codes, everything else counts as move
        int action = event.getAction() == 0 ? 0 : (1 == event.getAction() ? 1 : (3 == event.getAction() ? 3 : 5));
        float x = event.getX();
        float y = event.getY();
        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.onTouchEvent(x, y, action);
        }

        // The detector runs after the manager has seen the raw event. It only turns long press,
        // confirmed single tap and double tap into handle calls, and its return value is ignored.
        this.gestureDetector.onTouchEvent(event);
    }

    public void setNaviMode(int naviMode) {
        // Only modes 0 and 1 are accepted; any other value, or the current mode, is silently
        // ignored.
        if (naviMode == 1 || naviMode == 0) {
            if (naviMode != this.naviMode) {
                this.naviMode = naviMode;
                this.setCarLock(true);
                // Navi mode 0 maps to tracking mode 1 and navi mode 1 to tracking mode 0. The car
                // is locked before switching so the new tracking applies to a locked camera.
                if (naviMode == 0) {
                    this.switchTrackingMode(1);
                } else {
                    this.switchTrackingMode(0);
                }

                Iterator<AMapNaviViewListener> iterator = this.listeners.iterator();

                while (iterator.hasNext()) {
                    AMapNaviViewListener listener = iterator.next();
                    listener.onNaviMapMode(this.naviMode);
                }

            }
        }
    }

    public int getNaviMode() {
        return this.naviMode;
    }

    /**
     * The passed view is hidden with View.GONE and takes no layout space. A null view is
     * allowed.
     */
    public void setZoomInIntersectionView(ZoomInIntersectionView view, boolean enabled) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }

    }

    /**
     * The bar is hidden with View.GONE, the enabled flag is not read, and a null bar is allowed.
     */
    public void setTrafficProgressBar(TrafficProgressBar bar, boolean enabled) {
        if (bar != null) {
            bar.setVisibility(View.GONE);
        }

    }

    /**
     * The lane view is hidden with View.GONE regardless of the enabled flag, and a null view is
     * allowed.
     */
    public void setDriveWayView(DriveWayView view, boolean enabled) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }

    }

    public void setNaviSpeed(TextView view) {
        if (view != null) {
            // INVISIBLE rather than GONE, so the speed view keeps its layout space.
            view.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * The doubles are narrowed to float and stored before the anchor is sent, so later padding and
     * lane layout use the same values.
     */
    public void setCustomizedLockCenter(double widthRatio, double heightRatio) {
        this.widthRatio = (float) widthRatio;
        this.heightRatio = (float) heightRatio;
        float anchorX = this.widthRatio;
        float anchorY = this.heightRatio;
        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.updateMapViewScreenAnchor(anchorX, anchorY);
        }

    }

    /**
     * The rect's right and bottom are copied as padding amounts, not as coordinates, and the
     * current anchor ratios ride along as projection ratios.
     */
    public void setMapViewPadding(Rect rect) {
        CoreMapViewPadding padding = new CoreMapViewPadding();
        padding.paddingLeft = rect.left;
        padding.paddingTop = rect.top;
        padding.paddingRight = rect.right;
        padding.paddingBottom = rect.bottom;
        padding.widthProjectRatio = this.widthRatio;
        padding.heightProjectRatio = this.heightRatio;
        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.updateMapViewPadding(padding);
        }

    }

    public AMap getMap() {
        return this.aMap;
    }

    /**
     * Null and already-registered listeners are ignored, so each listener is notified at most once
     * per event.
     */
    public void addAMapNaviViewListener(AMapNaviViewListener listener) {
        if (listener != null && !this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }

    }

    public void setNaviViewChangeListener(OnViewChangeListener listener) {
        if (this.observer != null) {
            this.observer.setEyrieViewChangeListener(listener);
        }

    }

    /**
     * Unlocking first gives show mode 3, and enabling overview then gives 2. If auto-lock is on,
     * the re-lock queued by setCarLock later ends the overview again.
     */
    public void displayOverview() {
        this.setCarLock(false);
        this.setRouteOverview(true);
    }

    public void recoverLockMode() {
        this.setCarLock(true);
    }

    /**
     * Re-runs the day and night check only; it does not re-read a custom style path.
     */
    public void onUpdate() {
        this.checkDayAndNight();
    }

    /**
     * Order matters here. Options are applied, navigation info is refreshed and listeners hear
     * onNaviViewLoaded before the manager is activated.
     */
    public void onMapLoaded() {
        if (!this.destroyed) {
            this.applyViewOptions();
            this.checkViewOptions();
            if (this.navi != null) {
                this.navi.refreshNaviInfo();
            }

            Iterator<AMapNaviViewListener> iterator = this.listeners.iterator();

            while (iterator.hasNext()) {
                AMapNaviViewListener listener = iterator.next();
                listener.onNaviViewLoaded();
            }

            // The lock is on the class, so activation and deactivation are serialised across all
            // instances, and the mapActivated check makes repeated loads activate only once.
            synchronized (NaviMapView.class) {
                if (!this.mapActivated) {
                    EyrieViewBinder.getInstance(this.context).bind(this);
                    // The native map controller only becomes available from the loaded map, which
                    // is why activation waits for this callback.
                    long nativeMapController = this.aMap.getNativeMapController();
                    if (this.eyrieViewManager != null) {
                        this.eyrieViewManager.activate(nativeMapController);
                    }

                    this.mapActivated = true;
                }
            }
        }
    }

    /**
     * Only listeners that are MyNaviViewListener instances receive camera changes; plain
     * AMapNaviViewListener instances are skipped.
     */
    public void onCameraChange(CameraPosition position) {
        Iterator<AMapNaviViewListener> iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            AMapNaviViewListener listener = iterator.next();
            if (listener instanceof MyNaviViewListener) {
                ((MyNaviViewListener) listener).onCameraChange(position);
            }
        }

    }

    /**
     * Resuming the map view is paired with setForeground on the manager, mirroring setBackground
     * in onPause.
     */
    public void onResume() {
        this.mapView.onResume();
        this.applyForeground();
    }

    /**
     * Uses the same class lock as onMapLoaded, and does nothing if the map was never activated, so
     * calling it twice is harmless.
     */
    public final void deactivateMap() {
        synchronized (NaviMapView.class) {
            if (this.mapActivated) {
                EyrieViewBinder.getInstance(this.context).unbind();
                if (this.eyrieViewManager != null) {
                    this.eyrieViewManager.deactivate();
                }

                this.mapActivated = false;
            }
        }
    }

    /**
     * The steps run in a fixed order: mark destroyed, deactivate, free native state, destroy the
     * map view, then clear all queued handler work so no pending re-lock or posted frame task runs
     * afterwards.
     */
    public void onDestroy() {
        this.destroyed = true;
        this.deactivateMap();
        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.nativeDestroy();
        }

        this.mapView.onDestroy();
        this.removeAllViews();
        this.handler.removeCallbacksAndMessages(null);
        if (this.timeReceiver != null) {
            this.timeReceiver.removeOnTimeChangeCallBack(this.context, this);
        }

    }

    public boolean isRouteOverviewNow() {
        return this.routeOverview;
    }

    public final boolean isCarLocked() {
        return this.carLocked;
    }

    /**
     * Any Throwable from the map view is printed and reported, not thrown to the caller.
     */
    public void onSaveInstanceState(Bundle bundle) {
        try {
            this.mapView.onSaveInstanceState(bundle);
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNaviCoreEyrieView", "onSaveInstanceState");
        }

    }

    public void onPause() {
        this.mapView.onPause();
        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.setBackground();
        }

    }

    public void updateGPSStrength(boolean strong) {
    }

    /**
     * Does nothing when the value is unchanged; otherwise it recomputes the show mode with the
     * current lock state.
     */
    private void setRouteOverview(boolean routeOverview) {
        if (this.routeOverview != routeOverview) {
            this.routeOverview = routeOverview;
            this.updateShowMode(this.carLocked, routeOverview);
        }

    }

    // show mode: 1 = locked on car, 2 = route overview, 3 = free browsing
    private void updateShowMode(boolean carLocked, boolean routeOverview) {
        // Overview takes priority over lock. For example, locked true with overview false gives 1,
        // and both false gives 3.
        byte mode = 3;
        if (routeOverview) {
            mode = 2;
        } else if (carLocked) {
            mode = 1;
        }

        // The manager and listeners are only told about real mode changes.
        if (this.showMode != mode) {
            this.showMode = mode;
            this.switchShowMode(this.showMode);
            Iterator<AMapNaviViewListener> iterator = this.listeners.iterator();

            while (iterator.hasNext()) {
                AMapNaviViewListener listener = iterator.next();
                listener.onNaviViewShowMode(mode);
            }

        }
    }

    /**
     * A forced night option beats automatic mode, and automatic mode picks by time of day.
     * Otherwise map type 4 is used; setMapType is called only when the type differs.
     */
    public void checkDayAndNight() {
        try {
            AMap map;
            if (this.viewOptions.isNaviNight()) {
                if (this.aMap.getMapType() != 3) {
                    map = this.aMap;
                    map.setMapType(3);
                }
            } else if (this.viewOptions.isAutoNaviViewNightMode()) {
                // Automatic night mode switches between type 3 and type 4 by the current time.
                if (StorageInitializer.isNightTime()) {
                    if (this.aMap.getMapType() != 3) {
                        map = this.aMap;
                        map.setMapType(3);
                    }
                } else if (this.aMap.getMapType() != 4) {
                    map = this.aMap;
                    map.setMapType(4);
                }
            } else if (this.aMap.getMapType() != 4) {
                map = this.aMap;
                map.setMapType(4);
            }

            // Only map type 3 counts as night. Because isNight starts false, the first check on a
            // type 4 map notifies nobody.
            boolean night = this.aMap.getMapType() == 3;
            if (this.isNight != night) {
                this.isNight = night;
                if (this.eyrieViewManager != null) {
                    this.eyrieViewManager.updateMapViewIsNight(night);
                }

                Iterator<AMapNaviViewListener> iterator = this.listeners.iterator();

                while (iterator.hasNext()) {
                    AMapNaviViewListener listener = iterator.next();
                    listener.onMapTypeChanged(this.aMap.getMapType());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNaviCoreEyrieView", "checkDayAndNight");
        }

    }

    /**
     * Restores the overlays that onArrivedEnd turns off, reading the option-driven ones from the
     * current view options.
     */
    public void onNaviStart() {
        this.arrivedEnd = false;
        this.setShowVectorline(this.viewOptions.isLeaderLineEnabled());
        this.setShowTurnArrow(this.viewOptions.isNaviArrowVisible());
        this.setCameraBubble(this.viewOptions.isCameraBubbleShow());
        this.setTrafficLights(true);
        this.setRouteAnnotation(true, true, true);
        // The speed widget is re-evaluated from the navi type, since it may have changed between
        // sessions.
        this.setSpeedEffective(1 == this.navi.getNaviType());
    }

    /**
     * Sets the arrived flag read by isArrivedEnd and hides guidance overlays. The speed widget
     * flag is left unchanged.
     */
    public void onArrivedEnd() {
        this.arrivedEnd = true;
        this.setShowVectorline(false);
        this.setShowTurnArrow(false);
        this.setCameraBubble(false);
        this.setTrafficLights(false);
        this.setRouteAnnotation(false, false, false);
    }

    /**
     * Posted to the main looper and dropped if the map is not active when the task runs, so calls
     * before activation or after onDestroy have no effect.
     */
    public final void scheduleAnimationBegin() {
        this.handler.post(new Runnable() {
            public final void run() {
                if (NaviMapView.this.mapActivated && NaviMapView.this.eyrieViewManager != null) {
                    NaviMapView.this.eyrieViewManager.beginAnimationTask();
                }

            }
        });
    }

    public final void scheduleAnimationEnd() {
        this.handler.post(new Runnable() {
            public final void run() {
                if (NaviMapView.this.mapActivated && NaviMapView.this.eyrieViewManager != null) {
                    NaviMapView.this.eyrieViewManager.endAnimationTask();
                }

            }
        });
    }

    /**
     * Called from tasks posted by onDrawFrame, so it runs on the main thread once per rendered
     * frame while the map is active.
     */
    public final void performFrameTasks() {
        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.performTasksBeforeFrameRendering();
        }

    }

    private void switchTrackingMode(int mode) {
        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.switchTrackingMode(mode);
        }

    }

    private void switchShowMode(int mode) {
        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.switchShowMode(mode);
        }

    }

    private void switchAutoZoom(boolean enabled) {
        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.switchAutoZoomMapLevel(enabled);
        }

    }

    private void setShowTurnArrow(boolean show) {
        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.setShowTurnArrow(show);
        }

    }

    public final void setTurnArrow3D(boolean is3D) {
        if (this.eyrieViewManager != null) {
            // The arrow width is fixed at 80 here; only the 3D flag is configurable.
            this.eyrieViewManager.setTurnArrowIs3DAndWidth(is3D, 80.0F);
        }

    }

    public final void setTurnArrowColor(int color) {
        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.setTurnArrowColor(color);
        }

    }

    public final void setTurnArrowSideColor(int color) {
        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.setTurnArrowSideColor(color);
        }

    }

    public final void setCameraBubble(boolean show) {
        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.setShowCamera(show);
        }

    }

    private void setShowVectorline(boolean show) {
        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.setShowVectorline(show);
        }

    }

    public final void setTrafficLights(boolean show) {
        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.setShowTrafficLights(show);
        }

    }

    public final void setCarVisible(boolean show) {
        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.setShowCar(show);
        }

    }

    public final void setRouteAnnotation(boolean first, boolean second, boolean third) {
        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.setShowRouteAnnotation(first, second, third);
        }

    }

    public final void setLineWidth(float width) {
        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.setLineWidth(width);
        }

    }

    public final void setDashedLineColors(List<CoreRouteDashedLineColor> colors) {
        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.setDashedLineColor(colors);
        }

    }

    public final void setRouteGreyColors(List<CoreRouteGreyColor> colors) {
        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.setRouteGreyColor(colors);
        }

    }

    public final void setRouteStatusColors(List<CoreRouteTrafficStatusColor> colors) {
        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.setRouteStatusColor(colors);
        }

    }

    public final void setCustomRouteImage(int type, byte[] image, int length, float x, float y) {
        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.setCustomRouteImage(type, image, length, x, y);
        }

    }

    public final void setCameraDegree(float degree) {
        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.setCameraDegree(degree);
        }

    }

    public final void setTMCEffective(boolean effective) {
        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.setWidgetTMCEffective(effective);
        }

    }

    public final void setLaneEffective(boolean effective) {
        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.setWidgetLaneEffective(effective);
        }

    }

    public final void setCrossEffective(boolean effective) {
        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.setWidgetCrossEffective(effective);
        }

    }

    public final void setSpeedEffective(boolean effective) {
        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.setWidgetSpeedEffective(effective);
        }

    }

    /**
     * Widget ids used in this class are 1 (layoutTMC), 2 (resetLaneInfoLocation), 3
     * (layoutIntersectionView) and 4 (layoutSpeed). Coordinates are in the units dipToPx returns.
     */
    public final void setWidgetFrame(int widget, int left, int top, int width, int height) {
        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.setWidgetFrame(widget, left, top, width, height);
        }

    }

    private void applyForeground() {
        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.setForeground();
        }

    }

    public final void handleClick(float x, float y) {
        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.onClick(x, y);
        }

    }

    public final void handleDoubleClick(float x, float y) {
        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.onDoubleClick(x, y);
        }

    }

    public final void handleLongPress(float x, float y) {
        if (this.eyrieViewManager != null) {
            this.eyrieViewManager.onLongPress(x, y);
        }

    }

    /**
     * Every callback returns false, which is harmless because onTouch discards the detector's
     * result.
     */
    final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        public final boolean onSingleTapUp(MotionEvent event) {
            return false;
        }

        public final void onShowPress(MotionEvent event) {
        }

        public final boolean onDown(MotionEvent event) {
            return false;
        }

        public final boolean onFling(MotionEvent first, MotionEvent second, float velocityX, float velocityY) {
            return false;
        }

        public final boolean onScroll(MotionEvent first, MotionEvent second, float distanceX, float distanceY) {
            return false;
        }

        public final void onLongPress(MotionEvent event) {
            NaviMapView.this.handleLongPress(event.getX(), event.getY());
        }

        /**
         * Uses the confirmed single tap, so the first tap of a double tap is not reported as a
         * click.
         */
        public final boolean onSingleTapConfirmed(MotionEvent event) {
            NaviMapView.this.handleClick(event.getX(), event.getY());
            return false;
        }

        public final boolean onDoubleTap(MotionEvent event) {
            NaviMapView.this.handleDoubleClick(event.getX(), event.getY());
            return false;
        }

        public final boolean onDoubleTapEvent(MotionEvent event) {
            return false;
        }
    }

    /**
     * Bound to the main looper, so a delayed re-lock runs setCarLock on the UI thread whatever
     * thread queued it.
     */
    static final class LockHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a discarded view alive; once it is
         * collected, messages are dropped.
         */
        private WeakReference<NaviMapView> viewRef;

        public LockHandler(NaviMapView view) {
            super(Looper.getMainLooper());
            this.viewRef = new WeakReference<>(view);
        }

        public final void handleMessage(Message message) {
            try {
                NaviMapView view = this.viewRef.get();
                if (view == null) {
                    return;
                }

                // Only message 1, the delayed re-lock queued by setCarLock, is handled; other ids
                // are ignored.
                switch (message.what) {
                    case 1:
                        view.setCarLock(true);
                        return;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
