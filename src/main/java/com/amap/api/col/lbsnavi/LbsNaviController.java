/*
 * Runs the navigation page that sits on top of a map navigation view. initNaviView inflates the
 * layout and picks an EyrieNaviView or an OverlayNaviView. It then binds the views, registers a
 * NaviPageListener with AMapNavi and applies the stored settings, after which the host forwards
 * lifecycle, configuration and layout events to the matching methods. The layout state is held in
 * shared fields: landscape, expanded, isFullMode, previewMode, the screen size and the lock-centre
 * ratios. refreshLayout and setExpanded read these fields and fan out to the update helpers that
 * place the panels, popups, lane view and map logo. Clicks are routed through one onClick by view
 * id, and settings changes come back through settingsListener and are forwarded to the
 * INaviInfoCallback when one is set. Most methods dereference naviView and the bound views, which
 * are only assigned in initNaviView, so initNaviView has to run first.
 */
package com.amap.api.col.lbsnavi;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyTrafficStyle;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviMarkerOptions;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapRouteActivity;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.MyNaviViewListener;
import com.amap.api.navi.R;
import com.amap.api.navi.enums.AMapNaviParallelRoadStatus;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNotAvoidInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.navi.view.AbstractNaviView;
import com.amap.api.navi.view.DriveWayView;
import com.amap.api.navi.view.LbsNaviView;
import com.amap.api.navi.view.NaviInfoLayout_L;
import com.amap.api.navi.view.NaviInfoLayout_P;
import com.amap.api.navi.view.TrafficProgressBar;
import com.amap.api.navi.view.ZoomInIntersectionView;
import com.amap.api.navi.view.nightmode.NightModeImageView;
import com.amap.api.navi.view.nightmode.NightModeLinearLayout;
import com.amap.api.navi.view.nightmode.NightModeTextView;
import com.amap.api.navi.view.nightmode.NightModeView;
import com.amap.api.navi.view.statusbar.NavigationStatusBarView;
import com.amap.api.navi.view.statusbar.StatusBarGpsItemView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * One instance serves one LbsNaviView, given to the constructor. It is also the click, long-click,
 * navi-view and view-change listener for the views it binds, so every such event ends up in a
 * method of this class.
 */
@SuppressLint("NewApi")
public final class LbsNaviController implements android.view.View.OnClickListener, android.view.View.OnLongClickListener, MyNaviViewListener, AbstractNaviView.OnViewChangeListener {
    /**
     * The handler holds only a weak reference to its controller. Delayed messages in the queue
     * therefore reference the handler, but never keep the controller itself reachable.
     */
    static final class NaviViewHandler extends Handler {
        private WeakReference<LbsNaviController> ownerRef;

        NaviViewHandler(LbsNaviController controller) {
            ownerRef = new WeakReference(controller);
        }

        // 1: settings popup countdown tick, 2: settings popup dismissed, 3: hide the exit panel
        @Override
        public final void handleMessage(Message message) {
            try {
                // Messages can still arrive after the controller is gone, because exitNavi,
                // hideExitPanel and onDestroy2 clear the queue but nothing else is guaranteed to. A
                // null owner is the normal case then, not an error.
                LbsNaviController controller = ownerRef.get();
                if (controller == null) {
                    return;
                }
                switch (message.what) {
                    case 1:
                        // Each tick moves the settings popup's countdown on by one step. When
                        // it reaches 0, the popup is closed and every pending message is
                        // cleared; message 2, which the close sends, drops the tick queued below.
                        NaviSettingsPopup.decrementCountdown();
                        if (NaviSettingsPopup.getCountdown() == 0) {
                            removeCallbacksAndMessages(null);
                            controller.settingsPopup.dismiss();
                        }
                        // The tick only reschedules itself while autoHideEnabled is set. Message 2
                        // clears that flag and drops the queued tick when the popup is dismissed,
                        // which ends the one-second loop.
                        if (controller.autoHideEnabled) {
                            sendEmptyMessageDelayed(1, 1000);
                            break;
                        }
                        break;
                    case 2:
                        // Sent from the popup's dismiss listener. It also removes the tick already
                        // queued, so the reset countdown is not advanced after the popup closed.
                        NaviSettingsPopup.resetCountdown();
                        controller.autoHideEnabled = false;
                        removeMessages(1);
                        break;
                    case 3:
                        controller.hideExitPanel();
                        break;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The map is taken from naviView.getMap() in initNaviView and is null before that.
     * updateLogoMargin and onNaviViewShowMode check it for null, but the click handlers and
     * setTrafficEnabled do not.
     */
    private AMap aMap;
    /**
     * updateNotAvoidInfo sets this only when the navi info carries a valid entry, and sets it to
     * null otherwise. A non-null value is one of the conditions updateForbiddenVisibility needs
     * before it shows forbiddenLayout.
     */
    AMapNotAvoidInfo notAvoidInfo;
    /**
     * Set to true when the settings popup opens and cleared by message 2. While it is true, each
     * message-1 tick queues the next one a second later.
     */
    private boolean autoHideEnabled;
    private AMapNavi aMapNavi;
    private DriveWayView drivewayView;
    private LinearLayout forbiddenLayout;
    private NaviPageListener naviEventListener;
    /**
     * Read from AMapNavi in initNaviView, with a default of 1 in the constructor. The value 2
     * makes the settings and continue buttons pause and resume the navigation, hides both road
     * switches and selects infoLayoutSim. The value 1 is required for the refresh button, the
     * speed view and the road name.
     */
    int naviType;
    /**
     * Loaded from StrategyPreference. When the settings popup closes, the stored strategy is
     * compared with this field, and only a difference triggers a recalculation. The refresh button
     * also recalculates with this value.
     */
    int routeStrategy;
    private RouteNotifyPopup tipPopup;
    private SuggestPathPopup suggestPopup;
    private NaviSettingsPopup settingsPopup;
    /**
     * The host view passed to the constructor. The inflated root is added to it, it anchors the
     * settings popup, and onDestroy2 empties it.
     */
    private LbsNaviView naviContainer;
    private View naviRootView;
    private RelativeLayout naviSdkContainer;
    private Resources resources;
    private ZoomInIntersectionView zoomInIntersectionView;
    AmapRouteActivity routeActivity;
    /**
     * This is either an EyrieNaviView or an OverlayNaviView. Several later branches check its
     * concrete type, for example the route textures and the lane placement.
     */
    private AbstractNaviView naviView;

    /**
     * setExpanded sizes both info layouts and shows the landscape one or the portrait one
     * depending on landscape.
     */
    public NaviInfoLayout_L landInfoLayout;
    public NaviInfoLayout_P portInfoLayout;
    private RelativeLayout exitLayout;
    private NightModeLinearLayout alertLayout;
    private TextView keepNaviCaption;
    private LinearLayout remainingInfoLayout;
    private LinearLayout zoomLayout;
    NightModeTextView remainingDistance;
    NightModeTextView remainingTime;
    NightModeTextView remainingTxt;
    private TextView speedModeText;
    private NightModeTextView settingsPortraitText;
    private NightModeTextView settingsLandText;
    private NightModeTextView exitPortraitText;
    private NightModeTextView exitLandText;
    private NightModeTextView exitSimText;
    private NightModeTextView continueNaviText;
    private NightModeTextView exitNaviText;
    private NightModeTextView cancelNaviText;
    private NightModeImageView roadSwitchButton;
    private NightModeImageView elevateSwitchButton;
    private NightModeLinearLayout infoLayout;
    private NightModeLinearLayout infoLayoutSim;
    private RelativeLayout footerLandContainer;
    private LinearLayout tmcContainer;

    private TrafficProgressBar tmcProgressBar;
    private NightModeImageView routeTmcButton;
    private NightModeImageView refreshButton;
    private NightModeImageView previewButton;
    private TextView speedText;
    private NightModeImageView broadcastButton;
    NavigationStatusBarView statusBarView;
    private StatusBarGpsItemView gpsItemView;
    private RelativeLayout topLayer;
    NightModeLinearLayout broadcastBtnGroup;
    private NightModeImageView conciseButton;
    private NightModeImageView silenceButton;
    private NightModeImageView detailButton;
    NightModeTextView roadNameText;
    private RelativeLayout roadNameContainer;
    private LinearLayout bottomLayout;
    private NightModeView broadcastDivider1;
    private NightModeView broadcastDivider2;
    private FrameLayout middleContainer;
    private FrameLayout customBottomContainer;
    private FrameLayout timeAndKmContainer;
    private NightModeImageView zoomInButton;
    private NightModeImageView zoomOutButton;

    /**
     * True after addOverviewView has put a view into timeAndKmContainer. It hides the road name,
     * lets updateTimeAndKmVisibility toggle that container, and makes onDestroy2 empty it.
     */
    private boolean customViewAdded;
    private AMapNaviViewOptions viewOptions;
    NaviViewHandler viewHandler;
    /**
     * These defaults (480 x 800) apply only until readScreenSize runs in onNaviViewLoaded or
     * onConfigChanged.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Recomputed only in onNaviViewLoaded and onConfigChanged. Every layout helper reads the
     * stored value rather than asking the activity again.
     */
    private boolean landscape;
    /**
     * Toggled by the preview button and set by onNaviViewShowMode. While it is true, setExpanded
     * forces the expanded state off.
     */
    private boolean previewMode;
    /**
     * True for show modes 1 and 2 and false for mode 3. It decides which of the zoom, refresh,
     * traffic, broadcast and keep-navigation controls are visible.
     */
    private boolean isFullMode;
    /**
     * In naviType 2, a press on the settings or continue button pauses the navigation when this is
     * true and resumes it when it is false, then flips the flag. It starts as true, so the first
     * press pauses.
     */
    private boolean continuePaused;
    /**
     * Always holds the value setExpanded actually applied after its own forcing, not the value
     * that was requested.
     */
    private boolean expanded;
    /**
     * Cycles 1, 2, 3 on each speed-mode press. It starts at 2, and landInfoLayout is told the new
     * level after every change.
     */
    private int emulatorSpeedLevel;
    /**
     * Set only by speedViewShowOrHideIntervalSegment when the shown state changes. The offset is
     * the rot value cut to an int and later used as extra dp of top margin.
     */
    private boolean speedSegmentShown;
    private int speedSegmentOffset;
    /**
     * These ratios go to naviView.setCustomizedLockCenter. The x ratio is 0.5 in portrait, 0.65 in
     * landscape and 0.75 in landscape while expanded. The y ratio is 2/3 in map mode 0, and
     * otherwise 0.5, or 0.7 when expanded in portrait.
     */
    private double centerXRatio;
    private double centerYRatio;
    /**
     * Each Marker on the map is keyed by the options object that created it. Lookups therefore
     * depend on the equals and hashCode of AMapNaviMarkerOptions.
     */
    private Map<AMapNaviMarkerOptions, Marker> markers;
    /**
     * Sent as route_id in the bundle that exitNavi passes to closeScr.
     */
    public int routeId;

    private RelativeLayout drivewayContainer;
    private TextView forbiddenText;
    private NightModeTextView forbiddenLabel;
    /**
     * Holds the sum of the parallel-road and elevated-road flags from the last status. A sum of 0
     * means neither switch is shown, and any other sum makes updateLogoMargin shift the logo right
     * by the elevate button's width.
     */
    private int parallelRoadFlag;
    /**
     * These sizes are static, so every instance shares them and the last initNaviView to run
     * decides them for all. initNaviView converts most of them to pixels, readScreenSize sets
     * portHalfHeight, and onNaviViewLoaded sets infoLayoutWidth.
     */
    public static int landPanelHeight = 220;
    public static int landPanelWidth = 540;
    public static int portInfoHeight = 120;
    public static int portHeaderHeight = 342;
    public static int portHalfHeight = 500;
    public static int infoLayoutWidth;
    Context context;
    /**
     * The time of the last recalculateRoute call that reached the engine. The refresh button
     * compares against it to refuse a new recalculation within 6000 ms.
     */
    private long lastRecalcTime;

    /**
     * Passed to the settings popup in initNaviView, so every change made in the popup is applied
     * here first and then forwarded to the page callback.
     */
    private NaviSettingsPopup.OnSettingChangedListener settingsListener;
    /**
     * These hold the size of naviView at the last layout pass. onLayoutChanged returns early while
     * both are unchanged.
     */
    private int lastViewHeight;
    private int lastViewWidth;
    private FrameLayout roadSwitchesContainer;

    /**
     * The five animations scale only horizontally. Those with pivot 0 grow from or shrink towards
     * the left edge, and those with pivot 1.0 do so at the right edge. Their 300 ms duration is
     * set in initNaviView.
     */
    private ScaleAnimation scaleInLeft;
    private ScaleAnimation scaleOutRight;
    private ScaleAnimation scaleOutLeft;
    private ScaleAnimation scaleInRight;
    private ScaleAnimation scaleInFromRight;

    /**
     * The constructor stores defaults, the host view, its context and the resources. It touches no
     * child view and no AMapNavi instance, which initNaviView does later.
     */
    public LbsNaviController(LbsNaviView lbsNaviView) {
        screenWidth = 480;
        screenHeight = 800;
        lastViewHeight = 0;
        lastViewWidth = 0;
        centerXRatio = 0.5;
        // This starting value equals the ratio that onNaviMapMode picks for map mode 0.
        centerYRatio = 0.66666666666666663;
        viewOptions = null;
        landscape = false;
        naviType = 1;
        previewMode = false;
        parallelRoadFlag = 0;
        isFullMode = true;
        continuePaused = true;
        expanded = false;
        emulatorSpeedLevel = 2;
        routeId = 12;
        autoHideEnabled = true;
        speedSegmentShown = false;
        speedSegmentOffset = 0;
        markers = new HashMap();
        // Each callback first applies the change to viewOptions or naviView, and then reports it
        // to the page callback if one is set.
        settingsListener = new NaviSettingsPopup.OnSettingChangedListener() {
            @Override
            public final void onDayAndNightModeChanged(int dayNightStrategy) {
                boolean night;
                boolean autoNight = false;
                // Strategy 1 means day and 2 means night. Any other value switches on automatic
                // night mode with night off. For example, 0 gives autoNight true and night false.
                switch (dayNightStrategy) {
                    case 1:
                        night = false;
                        break;
                    case 2:
                        night = true;
                        break;
                    default:
                        night = false;
                        autoNight = true;
                        break;
                }
                viewOptions.setAutoNaviViewNightMode(autoNight);
                viewOptions.setNaviNight(night);
                naviView.updateDayNightMode();
                INaviInfoCallback callback = AmapNaviPage.getInstance().getCallback();
                if (callback != null) {
                    callback.onDayAndNightModeChanged(dayNightStrategy);
                }
            }

            @Override
            public final void onNaviDirectionChanged(int carDirectionMode) {
                applyNaviMode(carDirectionMode);
                INaviInfoCallback callback = AmapNaviPage.getInstance().getCallback();
                if (callback != null) {
                    callback.onNaviDirectionChanged(carDirectionMode);
                }
            }

            @Override
            public final void onScaleAutoChanged(boolean state) {
                viewOptions.setAutoChangeZoom(state);
                naviView.updateAutoChangeZoom();
                INaviInfoCallback callback = AmapNaviPage.getInstance().getCallback();
                if (callback != null) {
                    callback.onScaleAutoChanged(state);
                }
            }

            @Override
            public final void onBroadcastModeChanged(int scaleBroadcast) {
                INaviInfoCallback callback = AmapNaviPage.getInstance().getCallback();
                if (callback != null) {
                    callback.onBroadcastModeChanged(scaleBroadcast);
                    // Broadcast mode 3 is the silent mode, matching the value the silence button
                    // uses, so speech that is still running is also stopped.
                    if (3 == scaleBroadcast) {
                        callback.onStopSpeaking();
                    }
                }
            }
        };
        scaleInLeft = new ScaleAnimation(0.0F, 1.0F, 1.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        scaleOutRight = new ScaleAnimation(1.0F, 0.0F, 1.0F, 1.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        scaleOutLeft = new ScaleAnimation(1.0F, 0.0F, 1.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        scaleInRight = new ScaleAnimation(0.0F, 1.0F, 1.0F, 1.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        scaleInFromRight = new ScaleAnimation(0.0F, 1.0F, 1.0F, 1.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        // Context and resources come from the host view, so this controller works with whatever
        // context the LbsNaviView was inflated in.
        naviContainer = lbsNaviView;
        context = naviContainer.getContext();
        resources = ResourceUtil.getResources(context);
    }

    /**
     * Teardown runs inside one try, so an exception at any step skips all later steps and is
     * reported. The popups are dismissed and the handler queue cleared before the listener is
     * released and removed from AMapNavi, and naviView is destroyed last.
     */
    public final void onDestroy2() {
        try {
            if (customViewAdded) {
                timeAndKmContainer.removeAllViews();
            }
            if (tipPopup != null) {
                tipPopup.clear();
                tipPopup.dismiss();
            }
            if (suggestPopup != null) {
                suggestPopup.dismiss();
            }
            if (settingsPopup != null) {
                settingsPopup.dismiss();
            }
            // Drops the settings countdown and any exit-panel hide still queued.
            if (viewHandler != null) {
                viewHandler.removeCallbacksAndMessages(null);
            }
            if (naviEventListener != null) {
                naviEventListener.release();
            }
            if (statusBarView != null) {
                statusBarView.onDestroy();
            }
            if (naviContainer != null) {
                naviContainer.removeAllViews();
            }
            // removeMarker only reads the map, so iterating keySet while calling it does not
            // modify the set. The entries are cleared afterwards in one step.
            if (markers != null) {
                for (AMapNaviMarkerOptions marker : markers.keySet()) {
                    removeMarker(marker);
                }
                markers.clear();
            }
            if (aMapNavi.getIsUseInnerVoice()) {
                aMapNavi.stopSpeak();
            }
            // The page callback is told to stop speaking whether or not the inner voice was used.
            INaviInfoCallback callback = AmapNaviPage.getInstance().getCallback();
            if (callback != null) {
                callback.onStopSpeaking();
            }
            aMapNavi.removeAMapNaviListener(naviEventListener);
            aMapNavi.removeParallelRoadListener(naviEventListener);
            naviView.onDestroy();
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "LbsNaviView", "onDestroy()");
        }
    }

    /**
     * Only naviView's own state is saved. The fields of this controller, such as expanded or
     * previewMode, are not written to the bundle.
     */
    public final void saveState(Bundle outState) {
        try {
            naviView.onSaveInstanceState(outState);
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "LbsNaviView", "onSaveInstanceState(android.os.Bundle paramBundle)");
        }
    }

    /**
     * Passed straight to naviView. The continue buttons call it with true, and the zoom buttons
     * call it with false after animating the camera.
     */
    public final void setCarLock2(boolean isLock) {
        naviView.setCarLock(isLock);
    }

    /**
     * Only forwards the start to naviView. It does not register any listener; that is done in
     * initNaviView.
     */
    public final void startNavi() {
        naviView.onNaviStart();
    }

    /**
     * This shows the "initDialog" loading dialog, which onNaviViewLoaded removes once the navi
     * view reports it has loaded. The work is split into steps: pick and create the view, bind the
     * views, attach the listeners, style the map, show a toast, apply the stored settings, and
     * report a stat event. Each step depends on the ones before it.
     */
    public final void initNaviView(AmapRouteActivity activity, Bundle savedInstanceState) {
        try {
            this.routeActivity = activity;
            this.routeActivity.showLoadingDialog("initDialog");

            this.viewOptions = new AMapNaviViewOptions();
            this.aMapNavi = AMapNavi.getInstance(this.context);
            this.naviType = this.aMapNavi.getNaviType();
            // The root layout is inflated and added to the host view before any findViewById call,
            // because every bound view is looked up under naviRootView.
            this.naviRootView = ResourceUtil.inflate(this.context, org.litepal.R.layout.abc_list_menu_item_layout, null);
            this.naviContainer.addView(this.naviRootView);

            boolean eyrieEnabled = NaviConfig.getBoolean(this.context, "eyrie_view_able", true);
            boolean defaultEngine;
            if (AmapNaviPage.getInstance().getEngineType() == 0) {
                defaultEngine = true;
            } else {
                defaultEngine = false;
            }
            // EyrieNaviView is used only when the stored eyrie flag (default true) is on and the
            // engine type is 0. In every other case OverlayNaviView is used.
            if (eyrieEnabled && defaultEngine) {
                this.naviView = new EyrieNaviView(this.routeActivity);
            } else {
                this.naviView = new OverlayNaviView(this.context);
            }
            this.naviSdkContainer = this.naviRootView.findViewById(R.id.navi_sdk_navi_container);
            // Inserting at index 0 puts the map view first among the container's children, so the
            // overlays added later in the layout draw on top of it.
            this.naviSdkContainer.addView(this.naviView, 0);
            // onCreate receives the saved state before the listeners are attached, so the restore
            // happens first.
            this.naviView.onCreate(savedInstanceState);
            this.naviView.addAMapNaviViewListener(this);
            this.naviView.setNaviViewChangeListener(this);

            // The page listener needs the navi view and this controller, so it can only be built
            // after naviView exists. It is registered with AMapNavi after the views are bound.
            this.naviEventListener = new NaviPageListener(this.context, this.naviView, this);
            // The handler has no Looper argument, so it binds to the Looper of the thread running
            // initNaviView and delivers its messages there.
            this.viewHandler = new NaviViewHandler(this);
            this.routeStrategy = StrategyPreference.getStrategy(this.context);
            // These sizes are converted from dp with DimenUtil.dipToPx. This replaces the static
            // defaults before any layout code reads them.
            landPanelWidth = DimenUtil.dipToPx(this.context, 180);
            landPanelHeight = DimenUtil.dipToPx(this.context, 74);
            // portHeaderHeight comes from a dimension resource, not from a dp constant, so it
            // follows the resource's value for the current configuration.
            portHeaderHeight = (int) this.resources.getDimension(com.amap.api.navi.R.dimen.navi_header_height_p);
            portInfoHeight = DimenUtil.dipToPx(this.context, 40);
            this.scaleInLeft.setDuration(300L);
            this.scaleOutRight.setDuration(300L);
            this.scaleOutLeft.setDuration(300L);
            this.scaleInRight.setDuration(300L);
            this.scaleInFromRight.setDuration(300L);
            // Binding runs in its own try. A failure partway is reported as findView(), and the
            // method goes on to the listener step, whose own try catches use of a field left
            // unbound.
            try {
                this.roadSwitchesContainer = this.naviRootView.findViewById(R.id.navigation_road_switches_container);
                this.roadSwitchButton = this.naviRootView.findViewById(R.id.navigation_road_switches);
                this.elevateSwitchButton = this.naviRootView.findViewById(R.id.navigation_elevate_switches);
                this.landInfoLayout = this.naviRootView.findViewById(R.id.navi_sdk_lbs_navi_expand_land);
                this.portInfoLayout = this.naviRootView.findViewById(R.id.navi_sdk_lbs_navi_expand_prot);
                this.speedText = this.naviRootView.findViewById(R.id.navi_sdk_lbs_navi_speed);
                this.forbiddenLayout = this.naviRootView.findViewById(R.id.navi_sdk_lbs_navi_forbidden);
                this.forbiddenText = this.naviRootView.findViewById(R.id.navi_sdk_lbs_navi_text_forbidden);
                this.forbiddenLabel = this.naviRootView.findViewById(R.id.navi_sdk_lbs_navi_text_forbidden_label);
                this.tmcContainer = this.naviRootView.findViewById(R.id.navigation_tmc_container);
                this.tmcProgressBar = this.naviRootView.findViewById(R.id.navi_sdk_lbs_navi_progress_tmcbar);
                this.refreshButton = this.naviRootView.findViewById(R.id.btn_port_navi_refresh);
                this.zoomInIntersectionView = this.naviContainer.findViewById(R.id.navi_sdk_enlarge_road_layout);
                this.exitLayout = this.naviRootView.findViewById(R.id.exit_layout);
                this.alertLayout = this.naviRootView.findViewById(R.id.navi_alert_layout);
                this.drivewayContainer = this.naviRootView.findViewById(R.id.navi_sdk_lbs_driveway_container);
                this.drivewayView = this.naviRootView.findViewById(R.id.navi_sdk_driveway);
                this.remainingDistance = this.naviRootView.findViewById(R.id.remaining_distance_portrait);
                this.remainingTime = this.naviRootView.findViewById(R.id.remaining_time_portrait);
                this.remainingTxt = this.naviRootView.findViewById(R.id.remaining_txt_portrait);

                this.keepNaviCaption = this.naviRootView.findViewById(R.id.keep_on_navigation_caption_portrait);
                this.remainingInfoLayout = this.naviRootView.findViewById(R.id.remaining_info_portrait);
                this.middleContainer = this.naviRootView.findViewById(R.id.lbs_navi_middle);
                this.settingsPortraitText = this.naviRootView.findViewById(R.id.navigation_settings_portrait);
                this.settingsLandText = this.naviRootView.findViewById(R.id.navigation_settings_land);
                this.exitPortraitText = this.naviRootView.findViewById(R.id.exit_navigation_portrait);
                this.exitLandText = this.naviRootView.findViewById(R.id.exit_navigation_land);
                this.exitSimText = this.naviRootView.findViewById(R.id.exit_navigation_sim);
                this.continueNaviText = this.naviRootView.findViewById(R.id.autonavi_continue_navi);
                this.exitNaviText = this.naviRootView.findViewById(R.id.exit_navi_tv);
                this.cancelNaviText = this.naviRootView.findViewById(R.id.cancel_navi_tv);
                this.speedModeText = this.naviRootView.findViewById(R.id.autonavi_speed_mode);
                this.routeTmcButton = this.naviRootView.findViewById(R.id.navi_sdk_lbs_navi_route_tmc);
                this.previewButton = this.naviRootView.findViewById(R.id.navigation_preview);
                NaviViewUtil.setOnLongClickListener(viewHandler, previewButton, this);
                this.broadcastButton = this.naviRootView.findViewById(R.id.navi_sdk_lbs_broadcast);
                this.topLayer = this.naviRootView.findViewById(R.id.top_layer);
                // Returning true consumes every touch on the top layer, so while the broadcast
                // group is open the views beneath receive nothing. The layer is only made visible
                // together with that group.
                this.topLayer.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public final boolean onTouch(View view, MotionEvent motionEvent) {
                        // a touch outside the broadcast mode buttons closes them
                        if (!isPointInView(broadcastBtnGroup, (int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
                            resetBroadcastView();
                        }
                        return true;
                    }
                });
                this.broadcastBtnGroup = this.naviRootView.findViewById(R.id.broadcast_btn_group);
                this.silenceButton = this.naviRootView.findViewById(R.id.navi_lbs_silence);
                this.conciseButton = this.naviRootView.findViewById(R.id.navi_lbs_concise);
                this.detailButton = this.naviRootView.findViewById(R.id.navi_lbs_detail);
                this.broadcastDivider1 = this.naviRootView.findViewById(R.id.broadcast_divider_1);
                this.broadcastDivider2 = this.naviRootView.findViewById(R.id.broadcast_divider_2);
                this.zoomLayout = this.naviRootView.findViewById(R.id.navigation_zoom_layout);
                this.zoomOutButton = this.naviRootView.findViewById(R.id.navigation_zoom_out);
                this.zoomInButton = this.naviRootView.findViewById(R.id.navigation_zoom_in);
                this.timeAndKmContainer = this.naviRootView.findViewById(R.id.lbs_navi_time_and_km);
                this.customBottomContainer = this.naviRootView.findViewById(R.id.lbs_navi_custom_bottom_view);
                this.roadNameContainer = this.naviRootView.findViewById(R.id.navi_sdk_lbs_road_name_container);
                this.roadNameText = this.naviRootView.findViewById(R.id.navi_sdk_lbs_road_name);
                this.infoLayout = this.naviRootView.findViewById(R.id.navigation_info_layout);
                this.infoLayoutSim = this.naviRootView.findViewById(R.id.navigation_info_layout_sim);
                this.footerLandContainer = this.naviRootView.findViewById(R.id.navigation_footer_land_container);
                this.bottomLayout = this.naviRootView.findViewById(R.id.bottom_layout);
                this.statusBarView = this.naviRootView.findViewById(R.id.status_bar_container);
                // The status bar is created before its GPS view is taken. GPS status then shows
                // there only, which is why both info layouts hide their own GPS views.
                this.statusBarView.onCreate();
                this.gpsItemView = this.statusBarView.getGPSView();
                this.landInfoLayout.setGPSViewVisible(false);
                this.portInfoLayout.setGPSViewVisible(false);
                this.portInfoLayout.setSecondActionVisible(AmapNaviPage.getInstance().isSecondActionVisible());
                this.roadNameText.setPadding(DimenUtil.dipToPx(this.context, 15), this.roadNameText.getPaddingTop(), DimenUtil.dipToPx(this.context, 15), this.roadNameText.getPaddingBottom());
                // These calls hand the enlarged-intersection view, the traffic bar, the lane view
                // and the speed text to naviView, which updates them during navigation.
                this.naviView.setZoomInIntersectionView(this.zoomInIntersectionView, true);
                this.naviView.setTrafficProgressBar(this.tmcProgressBar, true);
                this.naviView.setDriveWayView(this.drivewayView, true);
                this.naviView.setNaviSpeed(this.speedText);
            } catch (Throwable e) {
                e.printStackTrace();
                ErrorReporter.reportException(e, "LbsNaviView", "findView()");
            }
            try {
                this.aMapNavi.addAMapNaviListener(this.naviEventListener);
                this.aMapNavi.addParallelRoadListener(this.naviEventListener);
                this.keepNaviCaption.setOnClickListener(this);
                this.settingsPortraitText.setOnClickListener(this);
                this.settingsLandText.setOnClickListener(this);
                this.exitPortraitText.setOnClickListener(this);
                this.exitLandText.setOnClickListener(this);
                this.exitSimText.setOnClickListener(this);
                this.continueNaviText.setOnClickListener(this);
                this.roadSwitchButton.setOnClickListener(this);
                this.elevateSwitchButton.setOnClickListener(this);
                this.refreshButton.setOnClickListener(this);
                this.exitNaviText.setOnClickListener(this);
                this.cancelNaviText.setOnClickListener(this);
                this.speedModeText.setOnClickListener(this);
                this.routeTmcButton.setOnClickListener(this);
                this.previewButton.setOnClickListener(this);
                this.broadcastButton.setOnClickListener(this);
                this.silenceButton.setOnClickListener(this);
                this.conciseButton.setOnClickListener(this);
                this.detailButton.setOnClickListener(this);
                this.zoomOutButton.setOnClickListener(this);
                this.zoomInButton.setOnClickListener(this);
                // The landscape panel's continue and simulated-speed buttons also report to
                // onClick, which tells them apart from the other views by id.
                this.landInfoLayout.getContinueButton().setOnClickListener(this);
                this.landInfoLayout.getSimSpeedButton().setOnClickListener(this);
            } catch (Throwable e) {
                e.printStackTrace();
                ErrorReporter.reportException(e, "LbsNaviView", "initListener()");
            }
            // The traffic style is built and set on the map before traffic is switched on. The
            // ratio of 0.7 and the four colours apply to the traffic overlay.
            this.aMap = this.naviView.getMap();
            MyTrafficStyle myTrafficStyle = new MyTrafficStyle();
            myTrafficStyle.setRatio(0.7f);
            myTrafficStyle.setSmoothColor(Color.parseColor("#CC80CD65"));
            myTrafficStyle.setCongestedColor(Color.parseColor("#F2CB7257"));
            myTrafficStyle.setSlowColor(Color.parseColor("#F2D5C247"));
            myTrafficStyle.setSeriousCongestedColor(Color.parseColor("#CCA52A2A"));
            this.aMap.setMyTrafficStyle(myTrafficStyle);
            // Map zoom and scale controls are turned off. The zoom buttons bound above drive the
            // camera instead, and onNaviViewShowMode shows the scale control only outside full
            // mode.
            this.aMap.getUiSettings().setZoomControlsEnabled(false);
            this.aMap.getUiSettings().setGestureScaleByMapCenter(true);
            this.aMap.getUiSettings().setScaleControlsEnabled(false);

            // setTrafficEnabled also syncs the traffic button's selected state with the map, so
            // the button is correct from the start.
            setTrafficEnabled(AmapNaviPage.getInstance().isTrafficEnable());

            // The stored mute flag is copied to the static AmapRouteActivity.isMuteMode, which
            // updateBroadcastButtons and the initial callback report read later. Speech is started
            // or stopped only when the inner voice is in use.
            boolean muteMode = NaviSettingsStore.getBoolean(this.context, "SCALE_MUTA_CHANGE", false);
            AmapRouteActivity.isMuteMode = muteMode;
            if (this.aMapNavi.getIsUseInnerVoice()) {
                if (muteMode) {
                    this.aMapNavi.stopSpeak();
                } else {
                    this.aMapNavi.startSpeak();
                }
            }
            // One toast view is inflated and reused by whichever of the three toasts below is
            // shown. The branches are exclusive, so at most one toast appears per call.
            View toastView = ResourceUtil.inflate(this.context, peldarex.hzy.app.R.layout.common_activity_tab_viewpager, null);
            TextView toastText = toastView.findViewById(R.id.toast_text);
            ImageView toastImage = toastView.findViewById(R.id.toast_image);
            // The flag is only set when the Bluetooth permission is granted, the adapter exists
            // and is enabled, and any of profiles 2, 1 or 3 reports state 2. Otherwise it stays
            // false and the volume or mute toast is considered instead.
            boolean bluetoothConnected = false;
            try {
                if (PermissionUtil.isGranted(this.context, "android.permission.BLUETOOTH")) {
                    BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (defaultAdapter != null && defaultAdapter.isEnabled()) {
                        int profileConnectionState = defaultAdapter.getProfileConnectionState(2);
                        int profileConnectionState2 = defaultAdapter.getProfileConnectionState(1);
                        int profileConnectionState3 = defaultAdapter.getProfileConnectionState(3);
                        if (profileConnectionState == 2 || profileConnectionState2 == 2 || profileConnectionState3 == 2) {
                            bluetoothConnected = true;
                        } else {
                            bluetoothConnected = false;
                        }
                    }
                    if (bluetoothConnected) {
                        // shows the names of the connected Bluetooth devices
                        try {
                            StringBuilder stringBuilder = new StringBuilder("已连接蓝牙");
                            Iterator it = defaultAdapter.getBondedDevices().iterator();
                            while (it.hasNext()) {
                                BluetoothDevice bluetoothDevice = (BluetoothDevice) it.next();
                                // isConnected is looked up and called by reflection on each bonded
                                // device. If the lookup or the call throws, the inner catch prints
                                // it and no Bluetooth toast is shown.
                                Method declaredMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", new Class[0]);
                                declaredMethod.setAccessible(true);
                                if (((Boolean) declaredMethod.invoke(bluetoothDevice, new Object[0])).booleanValue() && !TextUtils.isEmpty(bluetoothDevice.getName())) {
                                    stringBuilder.append(bluetoothDevice.getName());
                                    stringBuilder.append("、");
                                }
                            }
                            // If at least one name was appended, the last character, the trailing
                            // separator, is cut off. For example, prefix + "A、B、" becomes prefix +
                            // "A、B". With no connected named device only the prefix is shown.
                            CharSequence stringBuilder2 = stringBuilder.toString().contains("、") ? new StringBuilder(stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1)) : stringBuilder;
                            Toast toast = new Toast(this.context);
                            toastText.setText(stringBuilder2);
                            toastImage.setImageResource(R.drawable.toast_icon_bluetooth);
                            toast.setView(toastView);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!bluetoothConnected) {
                if (!muteMode) {
                    AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
                    // The warning fires below one third of the maximum:
                    // for example, with a maximum of 15, a volume of 4 warns (12 < 15) and a
                    // volume of 5 does not.
                    if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 3 < audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
                        Toast toast2 = new Toast(this.context);
                        toastText.setText("音量过低，请调高");
                        toastImage.setImageResource(R.drawable.toast_icon_voice_low);
                        toast2.setView(toastView);
                        toast2.setDuration(Toast.LENGTH_SHORT);
                        toast2.show();
                    }
                } else {
                    Toast toast3 = new Toast(this.context);
                    toastText.setText("当前导航处于静音模式");
                    toastImage.setImageResource(R.drawable.toast_icon_voice_silence);
                    toast3.setView(toastView);
                    toast3.setDuration(Toast.LENGTH_SHORT);
                    toast3.show();
                }
            }
            // The settings popup is created here, once per initNaviView, and reused on every press
            // of a settings button.
            this.settingsPopup = new NaviSettingsPopup(this.context, true);
            this.settingsPopup.setOnSettingChangedListener(this.settingsListener);
            // refreshPanels needs naviType and the bound views, so it has to run after both are
            // set.
            refreshPanels();
            this.viewOptions.setRouteOverlayOptions(new RouteOverlayOptions());
            // The custom route textures and markers are applied only to the OverlayNaviView. The
            // EyrieNaviView keeps its own defaults.
            if (this.naviView instanceof OverlayNaviView) {
                RouteOverlayOptions routeOverlayOptions = this.viewOptions.getRouteOverlayOptions();
                routeOverlayOptions.setSmoothTraffic(BitmapFactory.decodeResource(this.resources, peldarex.hzy.app.R.drawable.btn_right_true));
                routeOverlayOptions.setUnknownTraffic(BitmapFactory.decodeResource(this.resources, peldarex.hzy.app.R.drawable.black_yellow_color_selector));
                routeOverlayOptions.setSlowTraffic(BitmapFactory.decodeResource(this.resources, peldarex.hzy.app.R.drawable.ch_dd));
                routeOverlayOptions.setJamTraffic(BitmapFactory.decodeResource(this.resources, peldarex.hzy.app.R.drawable.btn_left_bottom_selector));
                routeOverlayOptions.setVeryJamTraffic(BitmapFactory.decodeResource(this.resources, peldarex.hzy.app.R.drawable.btn_right_false));
                routeOverlayOptions.setPassRoute(BitmapFactory.decodeResource(this.resources, peldarex.hzy.app.R.drawable.chat_shurukuang));
                this.viewOptions.setStartPointBitmap(ResourceUtil.getStartPointBitmap());
                this.viewOptions.setEndPointBitmap(BitmapFactory.decodeResource(this.resources, org.litepal.R.drawable.abc_text_select_handle_right_mtrl_dark));
                this.viewOptions.setCarBitmap(BitmapFactory.decodeResource(this.resources, peldarex.hzy.app.R.drawable.ch_jf));
            }
            // Stored keys and their defaults: SCALE_AUTO_CHANGE defaults to true, DAY_NIGHT_MODE
            // to 0, SCALE_BROADCAST_CHANGE to 2 and CAR_DIRECTION_MODE to 2.
            boolean autoChangeZoom = NaviSettingsStore.getBoolean(this.context, "SCALE_AUTO_CHANGE", true);
            this.viewOptions.setAutoChangeZoom(autoChangeZoom);
            boolean showCrossImage = AmapNaviPage.getInstance().isShowCrossImage();
            this.viewOptions.setRealCrossDisplayShow(showCrossImage);
            this.viewOptions.setModeCrossDisplayShow(showCrossImage);
            this.viewOptions.setEyrieCrossDisplay(showCrossImage);
            this.viewOptions.setTrafficLine(AmapNaviPage.getInstance().isTrafficEnable());
            this.viewOptions.setAutoLockCar(true);
            this.viewOptions.setLeaderLineEnabled(Color.RED);
            // The stored day and night value is read with the same meaning as the settings
            // listener. 0 turns on automatic mode, 2 forces night, and 1 gives day with automatic
            // mode off.
            int dayNightMode = NaviSettingsStore.getInt(this.context, "DAY_NIGHT_MODE", 0);
            this.viewOptions.setAutoNaviViewNightMode(dayNightMode == 0);
            this.viewOptions.setNaviNight(dayNightMode == 2);
            this.viewOptions.setAfterRouteAutoGray(true);
            this.viewOptions.setTilt(35);
            this.viewOptions.setDrawBackUpOverlay(AmapNaviPage.getInstance().isDrawBackUpOverlay());
            // The options are handed over only after every option has been set. Later changes, as
            // in settingsListener, also have to call the matching naviView update method.
            this.naviView.setViewOptions(this.viewOptions);
            this.naviView.showArrowOnRoute(false);
            int broadcastMode = NaviSettingsStore.getInt(this.context, "SCALE_BROADCAST_CHANGE", 2);
            this.aMapNavi.setBroadcastMode(broadcastMode);
            updateBroadcastButtons(broadcastMode);
            // With the default of 2, applyNaviMode sets navi mode 0, and 1 sets navi mode 1.
            int carDirectionMode = NaviSettingsStore.getInt(this.context, "CAR_DIRECTION_MODE", 2);
            applyNaviMode(carDirectionMode);
            // The callback receives the full starting state. Broadcast mode is reported as 3 while
            // muted, whatever mode is stored, and the stop-speaking call follows in the same case.
            INaviInfoCallback callback = AmapNaviPage.getInstance().getCallback();
            if (callback != null) {
                callback.onScaleAutoChanged(autoChangeZoom);
                callback.onDayAndNightModeChanged(dayNightMode);
                callback.onNaviDirectionChanged(carDirectionMode);
                callback.onBroadcastModeChanged(AmapRouteActivity.isMuteMode ? 3 : broadcastMode);
                if (AmapRouteActivity.isMuteMode) {
                    callback.onStopSpeaking();
                }
            }
            // The stat event records view type "2" and whether the eyrie flag was on. It is built
            // and uploaded only if every earlier step of this method finished without an
            // exception.
            StatEvent statEvent = new StatEvent(this.context, "navi", "7.7.0", "O011");
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("amap_navi_viewType", "2");
            jSONObject.put("amap_navi_eyrie", eyrieEnabled ? "1" : "0");
            statEvent.setContent(jSONObject.toString());
            StatUploader.upload(statEvent, this.context);
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "LbsNaviView", "onCreate(Bundle bundle)");
        }
    }

    /**
     * onResume2 and onPause2 only forward to naviView, wrapped so that an exception is reported
     * rather than thrown to the host.
     */
    public final void onResume2() {
        try {
            naviView.onResume();
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "LbsNaviView", "onResume()");
        }
    }

    public final void onPause2() {
        try {
            naviView.onPause();
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "LbsNaviView", "onPause()");
        }
    }

    @Override
    public final void onClick(View rootView) {
        try {
            int id = rootView.getId();
            // The road switch asks the engine for parallel-road switch type 1 and the elevate
            // switch for type 2. Once the end is reached, both only show a toast.
            if (R.id.navigation_road_switches == id) {
                if (!naviView.isArrivedEnd()) {
                    this.aMapNavi.switchParallelRoad(1);
                    return;
                } else {
                    ToastUtil.show(this.context, "已到达目的地");
                    return;
                }
            } else if (R.id.navigation_elevate_switches == id) {
                if (!naviView.isArrivedEnd()) {
                    this.aMapNavi.switchParallelRoad(2);
                    return;
                } else {
                    ToastUtil.show(this.context, "已到达目的地");
                    return;
                }
            } else if (R.id.keep_on_navigation_caption_portrait == id || R.id.navi_sdk_lbs_naviinfo_land_navi_continue == id) {
                setCarLock2(true);
                return;
            } else if (R.id.navigation_settings_portrait == id
                    || R.id.navigation_settings_land == id
                    || R.id.autonavi_continue_navi == id) {
                // In naviType 2 these three buttons do not open settings; they toggle pause and
                // resume and change their labels. For example, the first press pauses and sets
                // continuePaused to false, and the second press resumes.
                if (this.naviType == 2) {
                    if (continuePaused) {
                        this.settingsLandText.setText("开始");
                        this.continueNaviText.setText("开始");
                        this.aMapNavi.pauseNavi();
                        this.continuePaused = false;
                        return;
                    } else {
                        this.continueNaviText.setText("暂停");
                        this.settingsLandText.setText("暂停");
                        this.aMapNavi.resumeNavi();
                        this.continuePaused = true;
                        return;
                    }
                }
                // In landscape the popup sits right of the land panel with a 5 dp gap. For
                // example, with width 1920, landPanelWidth 540 and 5 dp = 15 px, it is 1365 px
                // wide at x = 555. In portrait it spans the full width below the header.
                try {
                    if (this.landscape) {
                        this.settingsPopup.setHeight(this.screenHeight - DimenUtil.dipToPx(this.context, 22));
                        this.settingsPopup.setWidth(this.screenWidth - landPanelWidth - DimenUtil.dipToPx(this.context, 5));
                        this.settingsPopup.showAtLocation(naviContainer, Gravity.BOTTOM, DimenUtil.dipToPx(this.context, 5) + landPanelWidth, 0);
                    } else {
                        this.settingsPopup.setHeight(this.screenHeight - portHeaderHeight - DimenUtil.dipToPx(this.context, 50));
                        this.settingsPopup.setWidth(this.screenWidth);
                        this.settingsPopup.showAtLocation(naviContainer, Gravity.BOTTOM, 0, 0);
                    }
                    // The window is dimmed to alpha 0.7 while the popup is open. The dismiss
                    // listener puts alpha back to 1.0 on the same attributes object.
                    final WindowManager.LayoutParams attributes = routeActivity.getWindow().getAttributes();
                    attributes.alpha = 0.7f;
                    routeActivity.getWindow().setAttributes(attributes);
                    // A new dismiss listener replaces the old one on each open. On close it sends
                    // message 2, restores the window alpha, reloads the broadcast buttons and the
                    // mute icon from storage, and recalculates only if the stored strategy
                    // changed.
                    this.settingsPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public final void onDismiss() {
                            try {
                                viewHandler.sendEmptyMessage(2);
                                attributes.alpha = 1.0f;
                                routeActivity.getWindow().setAttributes(attributes);
                                updateBroadcastButtons(
                                        NaviSettingsStore.getInt(context, "SCALE_BROADCAST_CHANGE", 2));
                                if (!(statusBarView == null || statusBarView.getVolumeView() == null)) {
                                    statusBarView.getVolumeView().updateMuteMode();
                                }
                                int strategy = StrategyPreference.getStrategy(routeActivity);
                                if (strategy != routeStrategy) {
                                    NaviLog.log("composite", "strategy:" + strategy);
                                    routeStrategy = strategy;
                                    recalculateRoute(strategy);
                                    INaviInfoCallback callback = AmapNaviPage.getInstance().getCallback();
                                    if (callback != null) {
                                        callback.onStrategyChanged(strategy);
                                    }
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Starts the one-second countdown loop, which closes the popup on its own when
                    // its countdown reaches zero.
                    autoHideEnabled = true;
                    viewHandler.sendEmptyMessage(1);
                    return;
                } catch (Throwable e) {
                    e.printStackTrace();
                    return;
                }
            } else if (R.id.exit_navigation_portrait == id || R.id.exit_navigation_land == id || R.id.exit_navigation_sim == id) {
                // When naviType is 2 or the page does not request an exit dialog, the exit is
                // immediate. Otherwise the press toggles the exit panel, and a newly shown panel
                // is closed by message 3 after 10 seconds.
                if (this.naviType == 2 || !AmapNaviPage.getInstance().showExitNaviDialog()) {
                    exitNavi();
                    return;
                } else if (exitLayout.getVisibility() == View.VISIBLE) {
                    hideExitPanel();
                    return;
                } else {
                    // The info layout shrinks towards the right while the exit panel grows from
                    // the left; hideExitPanel plays the reverse animations.
                    this.infoLayout.setVisibility(View.GONE);
                    this.infoLayout.startAnimation(this.scaleOutRight);
                    this.exitLayout.setVisibility(View.VISIBLE);
                    this.exitLayout.startAnimation(this.scaleInLeft);
                    this.viewHandler.sendEmptyMessageDelayed(3, 10000);
                    return;
                }
            } else if (R.id.btn_port_navi_refresh == id) {
                // A recalculation is refused within 6000 ms of the last one. For example, if the
                // last one was at t and the button is pressed at t + 5 s, only the toast is shown
                // and lastRecalcTime does not change.
                if (System.currentTimeMillis() - this.lastRecalcTime > 6000) {
                    recalculateRoute(this.routeStrategy);
                    return;
                } else {
                    ToastUtil.show(this.routeActivity, "当前为最优路线");
                    return;
                }
            } else if (R.id.autonavi_speed_mode != id && R.id.sim_speed != id) {
                if (R.id.exit_navi_tv == id) {
                    exitNavi();
                    return;
                } else if (R.id.cancel_navi_tv == id) {
                    hideExitPanel();
                    return;
                } else if (R.id.navigation_zoom_out == id) {
                    // Manual zoom also unlocks the car so the camera stays at the new zoom.
                    // onCameraChange disables a zoom button once its limit is reached.
                    this.aMap.animateCamera(CameraUpdateFactory.zoomOut());
                    setCarLock2(false);
                    return;
                } else if (R.id.navigation_zoom_in == id) {
                    this.aMap.animateCamera(CameraUpdateFactory.zoomIn());
                    setCarLock2(false);
                    return;
                } else if (R.id.navigation_preview == id) {
                    try {
                        // The flag is flipped before the call. If recoverLockMode or
                        // displayOverview throws, the flag has still changed and the error is only
                        // printed.
                        if (this.previewMode) {
                            this.previewMode = false;
                            this.naviView.recoverLockMode();
                            return;
                        }
                        this.previewMode = true;
                        this.naviView.displayOverview();
                        return;
                    } catch (Throwable e) {
                        e.printStackTrace();
                        return;
                    }
                } else if (R.id.navi_sdk_lbs_navi_route_tmc == id) {
                    setTrafficEnabled(!this.aMap.isTrafficEnabled());
                    return;
                } else if (R.id.navi_sdk_lbs_broadcast == id) {
                    // Opening the broadcast group also shows the top layer, whose touch listener
                    // closes the group when a touch lands outside it.
                    this.broadcastButton.setVisibility(View.GONE);
                    this.broadcastBtnGroup.setVisibility(View.VISIBLE);
                    this.broadcastBtnGroup.startAnimation(this.scaleInFromRight);
                    this.topLayer.setVisibility(View.VISIBLE);
                    return;
                } else if (R.id.navi_lbs_silence == id || R.id.navi_lbs_concise == id || R.id.navi_lbs_detail == id) {
                    resetBroadcastView();
                    int i;
                    if (R.id.navi_lbs_silence == id) {
                        i = 3;
                    } else if (R.id.navi_lbs_concise == id) {
                        i = 1;
                        this.aMapNavi.setBroadcastMode(1);
                        NaviSettingsStore.setBroadcastMode(this.context, 1);
                    } else {
                        i = 2;
                        this.aMapNavi.setBroadcastMode(2);
                        NaviSettingsStore.setBroadcastMode(this.context, 2);
                    }
                    if (this.aMapNavi.getIsUseInnerVoice()) {
                        if (i == 3) {
                            this.aMapNavi.stopSpeak();
                        } else {
                            this.aMapNavi.startSpeak();
                        }
                    }
                    boolean muted;
                    if (i == 3) {
                        muted = true;
                    } else {
                        muted = false;
                    }
                    // Persists the mute flag. updateBroadcastButtons reads the static isMuteMode,
                    // which is presumably kept in step by NaviSettingsStore.setMuteMode.
                    NaviSettingsStore.setMuteMode(this.context, muted);
                    updateBroadcastButtons(i);
                    if (!(this.statusBarView == null || this.statusBarView.getVolumeView() == null)) {
                        this.statusBarView.getVolumeView().updateMuteMode();
                    }
                    if (this.settingsPopup != null) {
                        this.settingsPopup.updateBroadcastSelection();
                    }
                    NaviLog.log("composite", "broadcast:" + i);
                    return;
                } else {
                    return;
                }
            } else {
                // Each press moves to the next level: level 1 sets 80 and goes to 2, level 2 sets
                // 120 and goes to 3, and level 3 sets 40 and goes to 1. From the start level 2,
                // the first press gives 120 and level 3.
                switch (this.emulatorSpeedLevel) {
                    case 1:
                        this.aMapNavi.setEmulatorNaviSpeed(80);
                        this.emulatorSpeedLevel = 2;
                        this.speedModeText.setText("中速");
                        break;
                    case 2:
                        this.aMapNavi.setEmulatorNaviSpeed(120);
                        this.emulatorSpeedLevel = 3;
                        this.speedModeText.setText("高速");
                        break;
                    case 3:
                        this.aMapNavi.setEmulatorNaviSpeed(40);
                        this.emulatorSpeedLevel = 1;
                        this.speedModeText.setText("低速");
                        break;
                }
                this.landInfoLayout.updateEmulatorInfo(this.emulatorSpeedLevel);
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "LbsNaviView", "onClick(View v)");
        }
    }

    /**
     * The view is added to middleContainer, and updateMiddleVisibility shows that container only
     * in portrait while not expanded. A null view, or a null container before initNaviView, is
     * ignored.
     */
    public final void addBottomView(View view) {
        if (view != null && middleContainer != null) {
            middleContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        // Only a long press on the preview button is consumed. It sets a static flag in NaviViewUtil.
        if (previewButton != view) {
            return false;
        }
        NaviViewUtil.previewLongPressed = true;
        return true;
    }

    /**
     * Pending handler messages are dropped before the page closes, so no countdown tick or
     * exit-panel hide runs afterwards. The bundle marks "from" as 2 and carries routeId, and the
     * callback gets onExitPage(1).
     */
    private void exitNavi() {
        viewHandler.removeCallbacksAndMessages(null);
        Bundle bundle = new Bundle();
        bundle.putInt("from", 2);
        bundle.putInt("route_id", routeId);
        routeActivity.closeScr(bundle);
        INaviInfoCallback callback = AmapNaviPage.getInstance().getCallback();
        if (callback != null) {
            callback.onExitPage(1);
        }
    }

    /**
     * The broadcast button comes back only outside full mode, which matches the visibility rule in
     * onNaviViewShowMode.
     */
    final void resetBroadcastView() {
        this.broadcastButton.setVisibility(this.isFullMode ? View.GONE : View.VISIBLE);
        this.broadcastBtnGroup.setVisibility(View.GONE);
        this.topLayer.setVisibility(View.GONE);
    }

    /**
     * The static mute flag takes precedence over the mode. A mode other than 1 or 2 that is not
     * muted leaves the selection and the icon as they were.
     */
    private void updateBroadcastButtons(int broadcastMode) {
        if (AmapRouteActivity.isMuteMode) {
            this.silenceButton.setSelected(true);
            this.detailButton.setSelected(false);
            this.conciseButton.setSelected(false);
            this.broadcastButton.setDayNightModeImageResource(peldarex.hzy.app.R.drawable.pf_z, peldarex.hzy.app.R.drawable.pf_z);
        } else if (broadcastMode == 2) {
            this.silenceButton.setSelected(false);
            this.detailButton.setSelected(true);
            this.conciseButton.setSelected(false);
            this.broadcastButton.setDayNightModeImageResource(peldarex.hzy.app.R.drawable.pf_2, peldarex.hzy.app.R.drawable.pf_lb_b);
        } else if (broadcastMode == 1) {
            this.silenceButton.setSelected(false);
            this.detailButton.setSelected(false);
            this.conciseButton.setSelected(true);
            this.broadcastButton.setDayNightModeImageResource(peldarex.hzy.app.R.drawable.orange_oval, peldarex.hzy.app.R.drawable.p_seekbar_thumb_pressed);
        }
    }

    /**
     * Landscape is decided by the requested orientation first, and then by the current
     * configuration. With no activity it is always portrait.
     */
    private boolean isLandscape() {
        boolean landscapeMode = true;
        if (this.routeActivity != null) {
            if (this.routeActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                return true;
            }
            if (this.routeActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                landscapeMode = false;
            }
        } else {
            landscapeMode = false;
        }
        return landscapeMode;
    }

    /**
     * portHalfHeight is computed with integer division before the multiply. For example, a height
     * of 1925 gives 1925 / 10 = 192 and then 192 * 4 = 768.
     */
    private void readScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        portHalfHeight = this.screenHeight / 10 * 4;
    }

    /**
     * Nothing is sent once the end is reached. Otherwise the "loadingFragment" dialog is shown
     * before the request, and lastRecalcTime is set only after reCalculateRoute returns without
     * throwing.
     */
    private void recalculateRoute(int strategy) {
        try {
            if (this.naviView.isArrivedEnd()) {
                ToastUtil.show(this.context, "已到达目的地");
                return;
            }
            NaviLog.log("composite", "action:recalculate");
            this.routeActivity.showLoadingDialog("loadingFragment");
            this.aMapNavi.reCalculateRoute(strategy);
            this.lastRecalcTime = System.currentTimeMillis();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The traffic button's selected state is kept equal to the map's traffic setting, so the next
     * press on the button reads the current state from the map.
     */
    private void setTrafficEnabled(boolean enabled) {
        this.aMap.setTrafficEnabled(enabled);
        if (this.routeTmcButton != null) {
            this.routeTmcButton.setSelected(enabled);
        }
    }

    /**
     * Car direction mode 1 maps to navi mode 1 and mode 2 maps to navi mode 0. Any other value
     * leaves the navi mode unchanged.
     */
    public final void applyNaviMode(int carDirectionMode) {
        if (carDirectionMode == 1) {
            naviView.setNaviMode(1);
        } else if (carDirectionMode == 2) {
            naviView.setNaviMode(0);
        }
    }

    /**
     * Hides the controls that make no sense after arrival and notifies naviView. It then
     * re-evaluates the forbidden panel, which is hidden once isArrivedEnd is true.
     */
    public final void onArrivedEnd() {
        this.keepNaviCaption.setVisibility(View.GONE);
        this.routeTmcButton.setVisibility(View.GONE);
        this.broadcastButton.setVisibility(View.GONE);
        this.roadNameText.setVisibility(View.GONE);
        this.remainingInfoLayout.setVisibility(View.GONE);
        this.naviView.onArrivedEnd();
        updateForbiddenVisibility();
    }

    /**
     * The road name is hidden when it is empty or equals the unnamed-road text, when naviType is
     * not 1, when a custom overview view is added, or outside full mode.
     */
    public final void updateRoadNameVisibility() {
        int visibility = View.VISIBLE;
        if (TextUtils.isEmpty(this.roadNameText.getText().toString())
                || "无名道路".equals(this.roadNameText.getText().toString())
                || this.naviType != 1
                || this.customViewAdded
                || !this.isFullMode) {
            visibility = View.GONE;
        }
        this.roadNameText.setVisibility(visibility);
    }

    public final void updateGpsStatus(boolean isAcuro) {
        if (this.gpsItemView != null) {
            this.gpsItemView.updateGpsStatus(isAcuro);
        }
    }

    /**
     * The method relies on landscape and the screen size being current, so callers run isLandscape
     * and readScreenSize first. The traffic bar container gets a bottom margin of 100 dp in
     * landscape and 150 dp in portrait.
     */
    private void refreshLayout() {
        RelativeLayout.LayoutParams att;
        if (this.landscape) {
            this.bottomLayout.setPadding(this.bottomLayout.getPaddingLeft(), this.bottomLayout.getPaddingTop(), this.bottomLayout.getPaddingRight(), (int) this.resources.getDimension(R.dimen.drive_common_margin_small));
            att = (RelativeLayout.LayoutParams) this.tmcContainer.getLayoutParams();
            att.bottomMargin = DimenUtil.dipToPx(this.context, 100);
            this.tmcContainer.setLayoutParams(att);
        } else {
            this.bottomLayout.setPadding(this.bottomLayout.getPaddingLeft(), this.bottomLayout.getPaddingTop(), this.bottomLayout.getPaddingRight(), (int) this.resources.getDimension(R.dimen.navi_below_margin_footer));
            att = (RelativeLayout.LayoutParams) this.tmcContainer.getLayoutParams();
            att.bottomMargin = DimenUtil.dipToPx(this.context, 150);
            this.tmcContainer.setLayoutParams(att);
        }
        this.statusBarView.layoutView(this.context, NaviViewUtil.getStatusBarHeight(this.context));
        this.naviView.layoutTMC(this.landscape, this.screenWidth, this.screenHeight);

        RelativeLayout.LayoutParams attributes;
        if (this.landscape) {
            // Placement waits for measured sizes. Before the first layout the widths are 0 and the
            // old params stay. With density 3, landPanelWidth 540 and a 150 px button, the left
            // margin is 60 + 540 + 300 = 900.
            if (this.elevateSwitchButton.getWidth() != 0 && landPanelWidth != 0) {
                attributes = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                attributes.leftMargin = (DimenUtil.dipToPx(this.context, 20) + landPanelWidth) + (this.elevateSwitchButton.getWidth() * 2);
                attributes.bottomMargin = DimenUtil.dipToPx(this.context, 2);
                attributes.rightMargin = DimenUtil.dipToPx(this.context, 10) + this.elevateSwitchButton.getWidth();
                attributes.height = this.elevateSwitchButton.getHeight();
                attributes.addRule(RelativeLayout.ABOVE, R.id.iv);
                this.timeAndKmContainer.setLayoutParams(attributes);
            }
        } else if (this.elevateSwitchButton.getWidth() != 0 && this.infoLayout.getHeight() != 0) {
            attributes = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            attributes.leftMargin = DimenUtil.dipToPx(this.context, 10) + this.elevateSwitchButton.getWidth();
            attributes.rightMargin = DimenUtil.dipToPx(this.context, 10) + this.elevateSwitchButton.getWidth();
            attributes.bottomMargin = this.infoLayout.getHeight() + DimenUtil.dipToPx(this.context, 5);
            attributes.height = this.elevateSwitchButton.getHeight();
            attributes.addRule(RelativeLayout.CENTER_HORIZONTAL);
            attributes.addRule(RelativeLayout.ABOVE, R.id.iv);
            this.timeAndKmContainer.setLayoutParams(attributes);
        }
        updateTimeAndKmVisibility();
        updateMiddleVisibility();
        // The custom bottom view is shown only in portrait, and only when something has been added
        // to it.
        if (this.customBottomContainer.getChildCount() > 0) {
            this.customBottomContainer.setVisibility(this.landscape ? View.GONE : View.VISIBLE);
        }
        updateRoadNameVisibility();
        // Popups that are already showing are moved to the new geometry. The settings popup uses
        // the same sizes that onClick computed when it opened it.
        try {
            if (this.tipPopup != null && this.tipPopup.isShowing()) {
                showPopupAtBottom(this.tipPopup);
            }
            if (this.suggestPopup != null && this.suggestPopup.isShowing()) {
                showPopupAtBottom(this.suggestPopup);
            }
            if (this.settingsPopup != null && this.settingsPopup.isShowing()) {
                if (this.landscape) {
                    this.settingsPopup.update(landPanelWidth + DimenUtil.dipToPx(this.context, 5), 0, (this.screenWidth - landPanelWidth) - DimenUtil.dipToPx(this.context, 5), this.screenHeight - DimenUtil.dipToPx(this.context, 22));
                } else {
                    this.settingsPopup.update(0, 0, this.screenWidth, (this.screenHeight - portHeaderHeight) - DimenUtil.dipToPx(this.context, 50));
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // Re-applying the current expanded state resizes the info layouts, recomputes the lock
        // centre and re-places the lane view and the logo for the new orientation.
        setExpanded(this.expanded);
    }

    /**
     * When expanded, all three panels are hidden. Otherwise portrait shows infoLayoutSim when
     * naviType is 2 and infoLayout for any other type, while the exit panel is hidden. Landscape
     * shows only the footer.
     */
    private void updateInfoVisibility() {
        if (this.expanded) {
            this.infoLayout.setVisibility(View.GONE);
            this.infoLayoutSim.setVisibility(View.GONE);
            this.footerLandContainer.setVisibility(View.GONE);
            return;
        }
        this.infoLayout.setVisibility(!this.landscape && !this.exitLayout.isShown() && this.naviType != 2 ? View.VISIBLE : View.GONE);
        this.infoLayoutSim.setVisibility(!this.landscape && !this.exitLayout.isShown() && this.naviType == 2 ? View.VISIBLE : View.GONE);
        this.footerLandContainer.setVisibility(this.landscape ? View.VISIBLE : View.GONE);
    }

    private void updateRoadNameMargin() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.roadNameContainer.getLayoutParams();
        if (this.landscape) {
            // The left margin is width * (2 * xRatio - 1). For example, 1920 * (2 * 0.65 - 1) =
            // 576 in the normal landscape layout, and with 0.75 it is half the width.
            layoutParams.leftMargin = (int) (((double) this.screenWidth) * ((this.centerXRatio * 2.0d) - 1.0d));
            layoutParams.bottomMargin = DimenUtil.dipToPx(this.context, 10);
        } else {
            layoutParams.bottomMargin = this.expanded ? DimenUtil.dipToPx(this.context, 10) : DimenUtil.dipToPx(this.context, 64);
            layoutParams.leftMargin = 0;
        }
        this.roadNameContainer.setLayoutParams(layoutParams);
    }

    private void updateDriveWayLayout() {
        // The eyrie view places its own lane info, so the container margins below apply only to
        // the overlay view.
        if (this.naviView instanceof EyrieNaviView) {
            this.naviView.resetLaneInfoLocation(this.expanded, this.landscape, this.screenWidth, this.screenHeight);
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.drivewayContainer.getLayoutParams();
        if (this.landscape) {
            layoutParams.topMargin = DimenUtil.dipToPx(this.context, 20);
            layoutParams.leftMargin = (int) (((double) this.screenWidth) * ((this.centerXRatio * 2.0d) - 1.0d));
        } else {
            // When expanded in portrait the lane view sits just above the bottom of the info band.
            // For example, with portHalfHeight 768, portInfoHeight 120, 10 dp = 30 and a 90 px
            // lane view: 30 + 768 + 120 - 90 = 828.
            layoutParams.topMargin = this.expanded ? ((DimenUtil.dipToPx(this.context, 10) + (portHalfHeight + portInfoHeight)) - this.drivewayView.getHeight()) : DimenUtil.dipToPx(this.context, 140);
            layoutParams.leftMargin = 0;
        }
        this.drivewayContainer.setLayoutParams(layoutParams);
    }

    /**
     * The order matters: orientation and screen size must be refreshed before refreshLayout and
     * updateMapPadding read them.
     */
    public final void onConfigChanged() {
        try {
            this.landscape = isLandscape();
            readScreenSize();
            refreshLayout();
            updateMapPadding();
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "LbsNaviView", "onConfigurationChanged(Configuration newConfig)");
        }
    }

    /**
     * The Rect is built as left, top, right, bottom. In landscape the left side clears the land
     * panel plus 68 dp; in portrait the top clears the header plus 68 dp.
     */
    private void updateMapPadding() {
        Rect rect = this.landscape ? new Rect(landPanelWidth
                + DimenUtil.dipToPx(this.context, 68), DimenUtil.dipToPx(this.context, 58), DimenUtil.dipToPx(this.context, 40), DimenUtil.dipToPx(this.context, 65)) : new Rect(DimenUtil.dipToPx(this.context, 65), portHeaderHeight + DimenUtil.dipToPx(this.context, 68), DimenUtil.dipToPx(this.context, 65), DimenUtil.dipToPx(this.context, 120));
        naviView.setMapViewPadding(rect);
    }

    /**
     * The method only does work when naviView's size changed since the last pass. It then re-lays
     * the intersection view and re-sends the lock-centre ratios.
     */
    public final void onLayoutChanged() {
        try {
            if (this.lastViewHeight == this.naviView.getHeight()) {
                if (this.lastViewWidth == this.naviView.getWidth()) {
                    return;
                }
            }
            this.lastViewHeight = this.naviView.getHeight();
            this.lastViewWidth = this.naviView.getWidth();
            this.naviView.layoutIntersectionView(this.landscape, this.screenWidth, this.screenHeight);
            this.naviView.setCustomizedLockCenter(this.centerXRatio, this.centerYRatio);
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "LbsNaviView", "onLayout(boolean changed, int left, int top, int right,\n                            int bottom)");
        }
    }

    public final void showRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {
        // The tip popup is created on first use and reused for every later notification.
        if (this.tipPopup == null) {
            this.tipPopup = new RouteNotifyPopup(this.context);
            this.tipPopup.setAnimationStyle(R.style.amap_navi_anim_tip_pop_bottom);
        }
        // Notify type 21 is drawn with setRouteNotice, and every other type with setRouteChange.
        // The tip and suggestion popups never stay open together.
        if (aMapNaviRouteNotifyData.getNotifyType() == 21) {
            this.tipPopup.setRouteNotice(aMapNaviRouteNotifyData);
        } else {
            this.tipPopup.setRouteChange(aMapNaviRouteNotifyData);
        }
        showPopupAtBottom(this.tipPopup);
        if (this.suggestPopup != null) {
            this.suggestPopup.dismiss();
        }
    }

    /**
     * Popups are placed 20 px above the bottom, plus the height of the custom bottom view. A
     * showing popup is moved with update, where -1 keeps its height. Otherwise it is sized and
     * shown. For example, landscape with width 1920 and panel 540 gives x = 540 and width 1380.
     */
    private void showPopupAtBottom(PopupWindow window) {
        int y = 20;
        if (this.customBottomContainer != null) {
            y = 20 + this.customBottomContainer.getHeight();
        }
        if (window.isShowing()) {
            if (this.landscape) {
                int xoff;
                int width;
                // In the expanded landscape layout the popup covers the right half of the screen,
                // matching the half-width land info layout that setExpanded applies.
                if (this.expanded) {
                    xoff = this.screenWidth / 2;
                    width = this.screenWidth / 2;
                } else {
                    xoff = landPanelWidth;
                    width = this.screenWidth - landPanelWidth;
                }
                window.update(xoff, y, width, -1);
                return;
            }
            window.update(0, y, this.screenWidth, -1);
            return;
        }
        if (this.landscape) {
            if (this.expanded) {
                window.setWidth(this.screenWidth / 2);
                window.showAtLocation(this.naviRootView, Gravity.BOTTOM, this.screenWidth / 2, y);
                return;
            }
            window.setWidth(this.screenWidth - landPanelWidth);
            window.showAtLocation(this.naviRootView, Gravity.BOTTOM, landPanelWidth, y);
        } else {
            window.setWidth(this.screenWidth);
            window.showAtLocation(this.naviRootView, Gravity.BOTTOM, 0, y);
        }
    }

    /**
     * Clicking a visible exit button runs the exit branch of onClick. Depending on naviType and
     * the page's exit-dialog setting, that may close the page or toggle the exit panel. Then any
     * showing tip or suggestion popup is dismissed.
     */
    public final void dismissPopups() {
        if (this.exitPortraitText != null && this.exitPortraitText.isShown()) {
            this.exitPortraitText.performClick();
        }
        if (this.exitLandText != null && this.exitLandText.isShown()) {
            this.exitLandText.performClick();
        }
        if (this.exitSimText != null && this.exitSimText.isShown()) {
            this.exitSimText.performClick();
        }
        if (this.tipPopup != null && this.tipPopup.isShowing()) {
            this.tipPopup.dismiss();
        }
        if (this.suggestPopup != null && this.suggestPopup.isShowing()) {
            this.suggestPopup.dismiss();
        }
    }

    /**
     * A null status is ignored. In naviType 2 both switches are hidden, and the early return
     * leaves parallelRoadFlag and the logo as they were. Flag 1 selects a switch and flag 2
     * deselects it. For example, parallel 1 and elevated 0 give a sum of 1, a selected road switch
     * and a hidden elevate switch.
     */
    public final void updateParallelRoadStatus(AMapNaviParallelRoadStatus aMapNaviParallelRoadStatus) {
        if (aMapNaviParallelRoadStatus != null) {
            try {
                if (this.naviType == 2) {
                    this.roadSwitchButton.setVisibility(View.GONE);
                    // The elevate switch is made INVISIBLE rather than GONE, so it keeps its space
                    // in the layout. Its width is still used by updateLogoMargin and
                    // refreshLayout.
                    this.elevateSwitchButton.setVisibility(View.INVISIBLE);
                    return;
                }
                this.parallelRoadFlag = aMapNaviParallelRoadStatus.getmParallelRoadStatusFlag()
                        + aMapNaviParallelRoadStatus.getmElevatedRoadStatusFlag();
                if (this.parallelRoadFlag == 0) {
                    this.roadSwitchButton.setVisibility(View.GONE);
                    this.elevateSwitchButton.setVisibility(View.INVISIBLE);
                } else {
                    if (aMapNaviParallelRoadStatus.getmParallelRoadStatusFlag() != 0) {
                        this.roadSwitchButton.setVisibility(View.VISIBLE);
                        if (aMapNaviParallelRoadStatus.getmParallelRoadStatusFlag() == 1) {
                            this.roadSwitchButton.setSelected(true);
                        }
                        if (aMapNaviParallelRoadStatus.getmParallelRoadStatusFlag() == 2) {
                            this.roadSwitchButton.setSelected(false);
                        }
                    } else {
                        this.roadSwitchButton.setVisibility(View.GONE);
                    }
                    if (aMapNaviParallelRoadStatus.getmElevatedRoadStatusFlag() != 0) {
                        this.elevateSwitchButton.setVisibility(View.VISIBLE);
                        if (aMapNaviParallelRoadStatus.getmElevatedRoadStatusFlag() == 1) {
                            this.elevateSwitchButton.setSelected(true);
                        }
                        if (aMapNaviParallelRoadStatus.getmElevatedRoadStatusFlag() == 2) {
                            this.elevateSwitchButton.setSelected(false);
                        }
                    } else {
                        this.elevateSwitchButton.setVisibility(View.INVISIBLE);
                    }
                }
                updateLogoMargin();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Puts the panels into their navigation-start state: keep-navigation hidden, remaining info
     * shown, the landscape settings label set to pause in naviType 2, and the refresh button and
     * speed view following isFullMode and naviType.
     */
    final void refreshPanels() {
        this.keepNaviCaption.setVisibility(View.GONE);
        this.remainingInfoLayout.setVisibility(View.VISIBLE);
        this.settingsLandText.setText(this.naviType == 2 ? "暂停" : "设置");
        this.refreshButton.setVisibility(!this.isFullMode && this.naviType == 1 ? View.VISIBLE : View.GONE);
        this.naviView.setSpeedViewVisibility(this.isFullMode && this.naviType == 1 ? View.VISIBLE : View.GONE);
        this.gpsItemView.setmNavigationBool(this.naviType != 2);
        this.landInfoLayout.updateEmulatorInfo(this.emulatorSpeedLevel);
        this.landInfoLayout.updateLandContinueLayout(this.isFullMode, this.naviType);
        updateRoadNameVisibility();
        updateInfoVisibility();
    }

    /**
     * Expansion is forced off outside full mode and in preview mode, and the stored state reflects
     * that. The visibility updates run before the new lock centre is sent, and requestLayout comes
     * last so all the param changes are laid out together.
     */
    protected final void setExpanded(boolean expand) {
        RelativeLayout.LayoutParams att;
        if (!this.isFullMode || this.previewMode) {
            expand = false;
        }
        this.landInfoLayout.expandNaviInfo(!expand);
        this.portInfoLayout.expandNaviInfo(!expand);
        this.expanded = expand;
        if (this.expanded) {
            this.roadSwitchesContainer.setVisibility(View.GONE);
            if (this.landscape) {
                att = (RelativeLayout.LayoutParams) this.landInfoLayout.getLayoutParams();
                att.width = this.screenWidth / 2;
                att.height = landPanelHeight;
                this.landInfoLayout.setVisibility(View.VISIBLE);
                this.landInfoLayout.setLayoutParams(att);
                this.portInfoLayout.setVisibility(View.GONE);
                this.centerXRatio = 0.75d;
            } else {
                att = (RelativeLayout.LayoutParams) this.portInfoLayout.getLayoutParams();
                att.height = portInfoHeight;
                this.portInfoLayout.setVisibility(View.VISIBLE);
                this.portInfoLayout.setLayoutParams(att);
                this.landInfoLayout.setVisibility(View.GONE);
                this.centerXRatio = 0.5d;
            }
        } else {
            this.roadSwitchesContainer.setVisibility(View.VISIBLE);
            if (this.landscape) {
                att = (RelativeLayout.LayoutParams) this.landInfoLayout.getLayoutParams();
                att.height = ViewGroup.LayoutParams.MATCH_PARENT;
                att.width = landPanelWidth;
                this.landInfoLayout.setLayoutParams(att);
                this.landInfoLayout.setVisibility(View.VISIBLE);
                this.portInfoLayout.setVisibility(View.GONE);
                this.centerXRatio = 0.65d;
            } else {
                att = (RelativeLayout.LayoutParams) this.portInfoLayout.getLayoutParams();
                att.height = portHeaderHeight;
                this.portInfoLayout.setVisibility(View.VISIBLE);
                this.portInfoLayout.setLayoutParams(att);
                this.landInfoLayout.setVisibility(View.GONE);
                this.centerXRatio = 0.5d;
            }
        }
        // The y ratio is recomputed here only in navi mode 1. In any other mode, the value last
        // set by onNaviMapMode or the constructor stays.
        if (1 == this.naviView.getNaviMode()) {
            this.centerYRatio = (!this.expanded || this.landscape) ? 0.5d : 0.7d;
        }
        updateTimeAndKmVisibility();
        updateMiddleVisibility();
        updateInfoVisibility();
        updateRoadNameMargin();
        updateForbiddenVisibility();
        updateFullScreenButton();
        this.naviView.setCustomizedLockCenter(this.centerXRatio, this.centerYRatio);
        updateDriveWayLayout();
        updateLogoMargin();
        this.naviView.layoutSpeed(this.expanded, this.landscape, this.screenWidth);
        this.naviContainer.requestLayout();
    }

    /**
     * The logo is kept clear of the info panels and the road switches. For example, in
     * non-expanded landscape with landPanelWidth 540, a 150 px elevate button, a non-zero flag and
     * 12 dp = 36, the left margin is 540 + 150 + 36 = 726.
     */
    private void updateLogoMargin() {
        int leftMargin;
        int bottomMargin;
        if (this.expanded) {
            if (this.landscape) {
                bottomMargin = DimenUtil.dipToPx(this.context, 12);
                leftMargin = (this.screenWidth / 2) + DimenUtil.dipToPx(this.context, 12);
            } else {
                bottomMargin = DimenUtil.dipToPx(this.context, 10);
                leftMargin = DimenUtil.dipToPx(this.context, 5);
            }
        } else if (this.landscape) {
            if (this.parallelRoadFlag == 0) {
                bottomMargin = DimenUtil.dipToPx(this.context, 72);
                leftMargin = landPanelWidth + DimenUtil.dipToPx(this.context, 12);
            } else {
                bottomMargin = DimenUtil.dipToPx(this.context, 72);
                leftMargin = (landPanelWidth + this.elevateSwitchButton.getWidth()) + DimenUtil.dipToPx(this.context, 12);
            }
        } else if (this.parallelRoadFlag == 0) {
            bottomMargin = DimenUtil.dipToPx(this.context, 70);
            leftMargin = DimenUtil.dipToPx(this.context, 5);
        } else {
            bottomMargin = DimenUtil.dipToPx(this.context, 70);
            leftMargin = this.elevateSwitchButton.getWidth() + DimenUtil.dipToPx(this.context, 5);
        }
        if (this.aMap != null) {
            this.aMap.getUiSettings().setLogoBottomMargin(bottomMargin);
            this.aMap.getUiSettings().setLogoLeftMargin(leftMargin);
        }
    }

    /**
     * A null view, or a null container, only clears customViewAdded; views already in the
     * container stay. A non-null view is added to fill the container.
     */
    public final void addOverviewView(View view) {
        try {
            if (view == null || this.timeAndKmContainer == null) {
                this.customViewAdded = false;
                return;
            }
            this.customViewAdded = true;
            this.timeAndKmContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * The view is added only if it already has layout params. Their height is copied to both the
     * container and the child, and a view without params is ignored.
     */
    public final void addCustomBottomView(View view) {
        try {
            if (view != null) {
                if (view.getLayoutParams() != null && this.customBottomContainer != null) {
                    this.customBottomContainer.setLayoutParams(
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().height));
                    this.customBottomContainer.addView(view,
                            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().height));
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    private void updateTimeAndKmVisibility() {
        if (this.customViewAdded) {
            this.timeAndKmContainer.setVisibility(this.expanded ? View.GONE : View.VISIBLE);
        }
    }

    private void updateMiddleVisibility() {
        if (this.middleContainer.getChildCount() > 0) {
            this.middleContainer.setVisibility(this.landscape || this.expanded ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The options are converted to MarkerOptions, and the returned Marker is stored under the same
     * options object so that updateMarker and removeMarker can find it. If building or adding the
     * marker throws, the error is only printed.
     */
    public final void addMarker(AMapNaviMarkerOptions markerOptions) {
        if (markerOptions != null) {
            try {
                this.markers.put(markerOptions, this.aMap.addMarker(new MarkerOptions().position(
                        new LatLng(markerOptions.getPosition().getLatitude(),
                                markerOptions.getPosition().getLongitude())).icon(
                        markerOptions.getBitmapDescriptor()).zIndex(markerOptions.getzIndex()).title(
                        markerOptions.getTitle())));
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Only fields that are set are applied: a non-null position or icon, and a zIndex other than
     * 0. A zIndex of exactly 0 is therefore treated as unset. Options that were never added are
     * ignored.
     */
    public final void updateMarker(AMapNaviMarkerOptions markerOptions) {
        if (markerOptions != null) {
            Marker marker = this.markers.get(markerOptions);
            if (marker != null) {
                if (markerOptions.getPosition() != null) {
                    marker.setPosition(new LatLng(markerOptions.getPosition().getLatitude(),
                            markerOptions.getPosition().getLongitude()));
                }
                if (markerOptions.getzIndex() != 0.0f) {
                    marker.setZIndex(markerOptions.getzIndex());
                }
                if (markerOptions.getBitmapDescriptor() != null) {
                    marker.setIcon(markerOptions.getBitmapDescriptor());
                }
            }
        }
    }

    /**
     * The marker is removed from the map and destroyed, but its entry stays in markers. onDestroy2
     * clears the map after calling this for every key.
     */
    public final void removeMarker(AMapNaviMarkerOptions markerOptions) {
        if (markerOptions != null) {
            Marker marker = this.markers.get(markerOptions);
            if (marker != null) {
                marker.remove();
                marker.destroy();
            }
        }
    }

    @Override
    public final void onCameraChange(CameraPosition cameraPosition) {
        // Zoom-in is disabled at exactly zoom 20 and zoom-out at exactly zoom 3. Any other zoom
        // enables both buttons.
        if (cameraPosition.zoom == 20.0f) {
            this.zoomInButton.setEnabled(false);
        } else if (cameraPosition.zoom == 3.0f) {
            this.zoomOutButton.setEnabled(false);
        } else {
            this.zoomInButton.setEnabled(true);
            this.zoomOutButton.setEnabled(true);
        }
    }

    /**
     * onNaviSetting, onNaviCancel, onNaviTurnClick, onNextRoadClick, onScanViewButtonClick and
     * onLockMap have empty bodies, and onNaviBackClick returns false.
     */
    @Override
    public final void onNaviSetting() {
    }

    @Override
    public final void onNaviCancel() {
    }

    @Override
    public final boolean onNaviBackClick() {
        return false;
    }

    @Override
    public final void onNaviMapMode(int naviMode) {
        // Map mode 0 uses 2/3. Other modes use 0.5, or 0.7 when expanded in portrait, the same
        // rule setExpanded applies in navi mode 1.
        this.centerYRatio = naviMode == 0 ? 0.66666666666666663 : (!this.expanded || this.landscape) ? 0.5d : 0.7d;
        this.naviView.setCustomizedLockCenter(this.centerXRatio, this.centerYRatio);
    }

    @Override
    public final void onNaviTurnClick() {
    }

    @Override
    public final void onNextRoadClick() {
    }

    @Override
    public final void onScanViewButtonClick() {
    }

    @Override
    public final void onLockMap(boolean isLock) {
    }

    @Override
    public final void onNaviViewLoaded() {
        // This is the first point where the views have real sizes. It removes the loading dialog
        // opened by initNaviView, records the view size for onLayoutChanged and runs the full
        // orientation and layout pass.
        this.routeActivity.removeLoadingDialog("initDialog");
        this.lastViewHeight = this.naviView.getHeight();
        this.lastViewWidth = this.naviView.getWidth();
        infoLayoutWidth = this.portInfoLayout.getWidth();
        this.landscape = isLandscape();
        readScreenSize();
        refreshLayout();
        updateMapPadding();
        this.naviView.layoutIntersectionView(this.landscape, this.screenWidth, this.screenHeight);
    }

    @Override
    public final void onMapTypeChanged(int currentMapStyle) {
        boolean isNight;
        // Map style 3 is treated as night and every other style as day. Each themed view that has
        // been bound is updated, and the callback gets the raw style value.
        if (3 == currentMapStyle) {
            isNight = true;
        } else {
            isNight = false;
        }
        if (this.statusBarView != null) {
            this.statusBarView.processNightMode(isNight);
        }
        if (this.routeTmcButton != null) {
            this.routeTmcButton.processNightMode(isNight);
        }
        if (this.broadcastButton != null) {
            this.broadcastButton.processNightMode(isNight);
        }
        if (this.settingsPortraitText != null) {
            this.settingsPortraitText.processNightMode(isNight);
        }
        if (this.exitPortraitText != null) {
            this.exitPortraitText.processNightMode(isNight);
        }
        if (this.remainingDistance != null) {
            this.remainingDistance.processNightMode(isNight);
        }
        if (this.remainingTime != null) {
            this.remainingTime.processNightMode(isNight);
        }
        if (this.remainingTxt != null) {
            this.remainingTxt.processNightMode(isNight);
        }
        if (this.exitLandText != null) {
            this.exitLandText.processNightMode(isNight);
        }
        if (this.settingsLandText != null) {
            this.settingsLandText.processNightMode(isNight);
        }
        if (this.continueNaviText != null) {
            this.continueNaviText.processNightMode(isNight);
        }
        if (this.exitSimText != null) {
            this.exitSimText.processNightMode(isNight);
        }
        if (this.exitNaviText != null) {
            this.exitNaviText.processNightMode(isNight);
        }
        if (this.cancelNaviText != null) {
            this.cancelNaviText.processNightMode(isNight);
        }
        if (this.roadNameText != null) {
            this.roadNameText.processNightMode(isNight);
            // The road-name padding is set again after the night-mode switch, with the same 15 dp
            // sides that initNaviView uses.
            this.roadNameText.setPadding(DimenUtil.dipToPx(this.context, 15), this.roadNameText.getPaddingTop(), DimenUtil.dipToPx(this.context, 15), this.roadNameText.getPaddingBottom());
        }
        if (this.settingsPopup != null) {
            this.settingsPopup.processNightMode(isNight);
        }
        if (this.zoomInButton != null) {
            this.zoomInButton.processNightMode(isNight);
        }
        if (this.zoomOutButton != null) {
            this.zoomOutButton.processNightMode(isNight);
        }
        if (this.refreshButton != null) {
            this.refreshButton.processNightMode(isNight);
        }
        if (this.previewButton != null) {
            this.previewButton.processNightMode(isNight);
        }
        if (this.alertLayout != null) {
            this.alertLayout.processNightMode(isNight);
        }
        if (this.infoLayout != null) {
            this.infoLayout.processNightMode(isNight);
        }
        if (this.infoLayoutSim != null) {
            this.infoLayoutSim.processNightMode(isNight);
        }
        if (this.roadSwitchButton != null) {
            this.roadSwitchButton.processNightMode(isNight);
        }
        if (this.elevateSwitchButton != null) {
            this.elevateSwitchButton.processNightMode(isNight);
        }
        if (this.forbiddenLabel != null) {
            this.forbiddenLabel.processNightMode(isNight);
        }
        if (this.broadcastBtnGroup != null) {
            this.broadcastBtnGroup.processNightMode(isNight);
        }
        if (this.conciseButton != null) {
            this.conciseButton.processNightMode(isNight);
        }
        if (this.detailButton != null) {
            this.detailButton.processNightMode(isNight);
        }
        if (this.silenceButton != null) {
            this.silenceButton.processNightMode(isNight);
        }
        if (this.broadcastDivider1 != null) {
            this.broadcastDivider1.processNightMode(isNight);
        }
        if (this.broadcastDivider2 != null) {
            this.broadcastDivider2.processNightMode(isNight);
        }
        INaviInfoCallback callback = AmapNaviPage.getInstance().getCallback();
        if (callback != null) {
            callback.onMapTypeChanged(currentMapStyle);
        }
    }

    @Override
    public final void onNaviViewShowMode(int showMode) {
        try {
            // Mode 1 is full, mode 2 is full plus preview and mode 3 is not full. Any other value
            // keeps the previous flags, but all the views below are still refreshed from them.
            switch (showMode) {
                case 1:
                    this.isFullMode = true;
                    this.previewMode = false;
                    break;
                case 2:
                    this.isFullMode = true;
                    this.previewMode = true;
                    break;
                case 3:
                    this.isFullMode = false;
                    this.previewMode = false;
                    break;
            }
            this.previewButton.setSelected(this.previewMode);
            this.landInfoLayout.updateLandContinueLayout(this.isFullMode, this.naviType);
            // Full mode hides the zoom, traffic, broadcast and keep-navigation controls and shows
            // the remaining info; non-full mode does the reverse. The map scale control follows
            // the same rule.
            this.zoomLayout.setVisibility(this.isFullMode ? View.GONE : View.VISIBLE);
            this.refreshButton.setVisibility((this.isFullMode || this.naviType != 1) ? View.GONE : View.VISIBLE);
            this.naviView.setSpeedViewVisibility(this.isFullMode && this.naviType == 1 ? View.VISIBLE : View.GONE);
            this.routeTmcButton.setVisibility(this.isFullMode ? View.GONE : View.VISIBLE);
            this.broadcastButton.setVisibility(this.isFullMode ? View.GONE : View.VISIBLE);
            this.keepNaviCaption.setVisibility(this.isFullMode ? View.GONE : View.VISIBLE);
            this.remainingInfoLayout.setVisibility(this.isFullMode ? View.VISIBLE : View.GONE);
            if (this.isFullMode) {
                resetBroadcastView();
            }
            updateFullScreenButton();
            updateRoadNameVisibility();
            updateForbiddenVisibility();
            if (this.aMap != null) {
                this.aMap.getUiSettings().setScaleControlsEnabled(!this.isFullMode);
            }
        } catch (Throwable th) {
            th.printStackTrace();
            ErrorReporter.reportException(th, "LbsNaviView", "setCarLock(boolean isLock, boolean autoRestore)");
        }
    }

    /**
     * Cancels a pending auto-hide before hiding the panel, so message 3 cannot fire again later.
     * The info layout comes back only in portrait, where onClick had hidden it.
     */
    private void hideExitPanel() {
        this.viewHandler.removeMessages(3);
        this.exitLayout.setVisibility(View.GONE);
        this.exitLayout.startAnimation(this.scaleOutLeft);
        if (!this.landscape) {
            this.infoLayout.setVisibility(View.VISIBLE);
            this.infoLayout.startAnimation(this.scaleInRight);
        }
    }

    @Override
    public final void showOrHideCrossImage(final boolean show) {
        // runOnUiThread runs the change immediately when already on the UI thread, and otherwise
        // posts it, so setExpanded always touches the views on the UI thread.
        this.routeActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                setExpanded(show);
            }
        });
    }

    @Override
    public final void speedViewShowOrHideIntervalSegment(boolean isShow, float rot) {
        // Nothing happens unless the shown state changes. The margin is updated only if the
        // forbidden panel is showing at that moment. For example, rot 12.7 gives an offset of 12
        // and a top margin of 18 dp.
        if (this.speedSegmentShown != isShow) {
            this.speedSegmentShown = isShow;
            this.speedSegmentOffset = (int) rot;
            if (this.forbiddenLayout.isShown()) {
                this.routeActivity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) forbiddenLayout.getLayoutParams();
                        marginLayoutParams.topMargin = DimenUtil.dipToPx(context,
                                speedSegmentShown ? 6 + speedSegmentOffset : 6);
                        forbiddenLayout.setLayoutParams(marginLayoutParams);
                    }
                });
            }
        }
    }

    /**
     * The saved time is formatted into the suggestion text. The popup is created on first use, and
     * a tip popup that is open is dismissed so the two are never shown together.
     */
    public final void showSuggestChangePath(long costtime, int savedseconds, String info) {
        String str = "新路线大约节省" + NaviViewUtil.formatTime(savedseconds);
        if (this.suggestPopup == null) {
            this.suggestPopup = new SuggestPathPopup(this.context);
            this.suggestPopup.setAnimationStyle(R.style.amap_navi_anim_tip_pop_bottom);
        }
        this.suggestPopup.updatePathInfo(info, str, costtime);
        showPopupAtBottom(this.suggestPopup);
        if (this.tipPopup != null) {
            this.tipPopup.dismiss();
        }
        NaviLog.log("composite", "action:suggestChangePath");
    }

    public final void updateNotAvoidInfo(NaviInfo naviInfo) {
        // Any missing or invalid entry clears notAvoidInfo, which hides the panel through
        // updateForbiddenVisibility. The distance label appears only when the distance to the car
        // is above 0.
        if (naviInfo == null || naviInfo.getNotAvoidInfo() == null || !naviInfo.getNotAvoidInfo().isValid()) {
            this.notAvoidInfo = null;
        } else {
            this.notAvoidInfo = naviInfo.getNotAvoidInfo();
            String typeLimitText = AMapNotAvoidInfo.getLimitText(this.notAvoidInfo.type);
            if (!TextUtils.isEmpty(typeLimitText)) {
                this.forbiddenText.setText(typeLimitText);
            }
            if (this.notAvoidInfo.distToCar > 0) {
                this.forbiddenLabel.setVisibility(View.VISIBLE);
                this.forbiddenLabel.setText(NaviViewUtil.formatDistance(this.notAvoidInfo.distToCar));
            } else {
                this.forbiddenLabel.setVisibility(View.GONE);
            }
        }
        updateForbiddenVisibility();
    }

    private void updateForbiddenVisibility() {
        // The panel is shown only in full mode, not expanded, before arrival, and with a non-null
        // notAvoidInfo.
        if (!this.isFullMode || this.expanded || naviView.isArrivedEnd() || this.notAvoidInfo == null) {
            this.forbiddenLayout.setVisibility(View.GONE);
        } else {
            this.forbiddenLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateFullScreenButton() {
        if (this.previewButton != null) {
            // The preview button is shown only in full mode while not expanded, which matches the
            // modes in which setExpanded allows expansion.
            this.previewButton.setVisibility((this.expanded || !this.isFullMode) ? View.GONE : View.VISIBLE);
        }
    }

    // true when the screen point (x, y) lies within the view's on-screen bounds
    private static boolean isPointInView(View view, int x, int y) {
        // The bounds come from the on-screen location plus the measured size, and all four edges
        // count as inside. A null view always gives false, so a touch on the top layer then closes
        // the broadcast group.
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int right = view.getMeasuredWidth() + left;
            int bottom = view.getMeasuredHeight() + top;
            if (y >= top && y <= bottom && x >= left && x <= right) {
                return true;
            }
        }
        return false;
    }
}
