/*
 * Wraps the navigation engine, the GPS controller, the voice speaker and the navigation settings
 * behind one object that an app creates once and later destroys. The constructor loads the native
 * libraries, which a process-wide flag allows to load only once. It then sets up logging, config,
 * network and storage helpers, gets the engine, starts GPS with this object as its location
 * listener, and reads per-mode route distance limits from config. Most public methods check that
 * the engine is non-null, forward to it, and report any Throwable instead of throwing, so callers
 * get false, null or -1 on failure. Location fixes come either from the internal GPS through
 * onLocationChanged or, in external mode, through setExtraGPSData, and both paths end in
 * setLocation. The fields aimlessMode, externalLocation and the cached GPS-provider check carry
 * state from one call to the next.
 */
package com.amap.api.col.lbsnavi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import com.amap.api.navi.AMapNaviIndependentRouteListener;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AimlessModeListener;
import com.amap.api.navi.NaviSetting;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.enums.AMapNaviOnlineCarHailingType;
import com.amap.api.navi.enums.TravelStrategy;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.AMapNaviGuide;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviPathGroup;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPoi;
import com.autonavi.ae.guide.SoundInfo;
import com.autonavi.amap.mapcore.MsgProcessor;
import com.autonavi.base.amap.mapcore.AeUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 导航门面类，封装导航功能
 *
 * 功能：
 * - 路线计算（汽车/步行/骑行/独立路线）
 * - 导航控制（启动/暂停/停止/恢复）
 * - 位置与GPS管理
 * - 语音播报
 * - 平行道路和放空模式
 */
public final class NaviFacade implements NaviEventListener {

    // ========== 成员变量 ==========

    /** 导航引擎实例 */
    private NaviEngine naviEngine;

    /** GPS控制器实例 */
    private GpsController gpsManager;

    /** 应用上下文 */
    private Context context;

    /** 模拟导航速度 */
    private int emulatorNaviSpeed = 80;

    /** 语音播报器实例 */
    private VoiceSpeaker voiceSpeaker;

    /** 放空模式标志 */
    private boolean aimlessMode = false;

    /** GPS可用性检查标志 */
    private boolean gpsProviderChecked = false;

    /** GPS可用性标志 */
    private boolean gpsProviderAvailable = false;

    /** 使用外部位置数据标志 */
    private boolean externalLocation = false;

    /** 导航设置实例 */
    private NaviSetting naviSetting;

    // ========== 构造函数 ==========

    /**
     * 构造函数
     *
     * @param context 应用上下文
     */
    public NaviFacade(Context context) {
        // The whole constructor runs inside one try, so a failure part-way leaves every later
        // field null. The null checks in the other methods and in destroy exist to handle that.
        // Only the application context is kept, so an Activity passed in is not held for the
        // facade's lifetime.
        try {
            // 获取应用上下文
            this.context = context.getApplicationContext();

            NaviInitializer.init(this.context);

            // 加载native库
            Context appContext = this.context;
            // This inner try keeps a native-library failure from stopping the rest of setup. The
            // error is reported under "loadLib", and logging, config, the engine and GPS are still
            // initialised.
            try {
                String packageName;

                DimenUtil.getInfo();
                SoLoaderA.init();

                // AeUtil.isNaviSoLoaded is static, so the libraries load at most once per process
                // no matter how many facades are built. It is set only after loadLibrary returns,
                // so a throw leaves it false and the next construction tries again.
                if (!AeUtil.isNaviSoLoaded) {
                    SoLoaderB.prepare();
                    DimenUtil.getInfo();
                    SoLoaderA.load();
                    packageName = NaviConstants.packageName;
                    SoLoaderB.loadLibrary(packageName);
                    AeUtil.isNaviSoLoaded = true;
                }

                // 设置AE配置
                SoLoaderC loader = SoLoaderC.getInstance(DimenUtil.getInfo());
                // The native info call runs only when the loader reports it is ready for this
                // context; otherwise that step is skipped and only the crash handler is installed.
                if (loader.isReady(appContext)) {
                    SoLoaderC loader2 = SoLoaderC.getInstance(DimenUtil.getInfo());
                    String configPath = loader2.getConfigPath(appContext);
                    MsgProcessor.nativeInitInfo(appContext, configPath, "navi", "7.7.0", "7.7.0", DimenUtil.info);
                }

                // 设置AE崩溃处理
                AeUtil.initCrashHandle(appContext);
            } catch (Throwable loadError) {
                // Load errors are reported but not rethrown, so the engine may later run without
                // its native side.
                ErrorReporter.reportException(loadError, "AeUtil", "loadLib");
            }

            // 初始化日志系统
            NaviLog.init(this.context);

            // 初始化配置管理器
            ConfigManager.getInstance().init(this.context);

            // 初始化网络监控器
            NetworkMonitor.init(this.context);

            // Storage is initialised before NaviEngine.getInstance, keeping the same order as the
            // other helpers: everything the engine might use exists before the engine is fetched.
            StorageInitializer.init(this.context);

            // 获取导航引擎实例
            this.naviEngine = NaviEngine.getInstance(this.context);

            // 初始化GPS控制器并设置到引擎
            this.gpsManager = new GpsController(this.context);
            // Registering this object as the listener sends every internal fix to
            // onLocationChanged. GPS starts here, at construction, even before any navigation is
            // requested.
            this.gpsManager.setLocationListener(this);
            this.gpsManager.start();
            // The engine gets the same controller, so stopGps and startGps here control the GPS
            // the engine uses.
            this.naviEngine.setGpsController(this.gpsManager);

            // 从配置读取路线规划参数
            boolean gridCrossable = NaviConfig.getBoolean(context, "request_grid_cross_able", true);
            // Each limit flag defaults to true when its config key is missing, and grid crossing
            // defaults to true as well.
            boolean rideLimitAble = NaviConfig.getBoolean(context, "route_dis_limit_ride_able", true);
            boolean walkLimitAble = NaviConfig.getBoolean(context, "route_dis_limit_walk_able", true);
            boolean truckLimitAble = NaviConfig.getBoolean(context, "route_dis_limit_truck_able", true);
            // Default maxima when the keys are absent: ride 1200, walk 100, truck 5000, in the
            // units the engine expects.
            int rideLimitMax = NaviConfig.getInt(context, "route_dis_limit_ride_max", 1200);
            int walkLimitMax = NaviConfig.getInt(context, "route_dis_limit_walk_max", 100);
            int truckLimitMax = NaviConfig.getInt(context, "route_dis_limit_truck_max", 5000);

            this.naviEngine.setGridCrossEnabled(gridCrossable);
            // The ride, walk and truck settings are passed with the type numbers 1, 2 and 5
            // exactly as written. Each call pairs one flag with its own maximum.
            this.naviEngine.setRouteDistanceLimit(1, rideLimitAble, rideLimitMax);
            this.naviEngine.setRouteDistanceLimit(2, walkLimitAble, walkLimitMax);
            this.naviEngine.setRouteDistanceLimit(5, truckLimitAble, truckLimitMax);

            // 初始化导航设置和语音播报器
            this.naviSetting = new NaviSetting(this.context, this.naviEngine);
            this.voiceSpeaker = VoiceSpeaker.getInstance(context);

        } catch (Throwable e) {
            // The error is printed and reported but not rethrown, so construction always yields an
            // object, possibly with a null engine.
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNavi", "init");
        }
    }

    // ========== 公共 API 方法 ==========

    /**
     * 获取导航引擎版本
     */
    public final String getNaviVersion() {
        // Gives null when the engine was never created or has been destroyed.
        return this.naviEngine != null ? this.naviEngine.getVersion() : null;
    }

    /**
     * 获取导航引擎构建信息
     */
    public final String getNaviBuildInfo() {
        return this.naviEngine != null ? this.naviEngine.getBuildInfo() : null;
    }

    /**
     * 从字节数组计算路线
     */
    public final boolean calculateRouteFromBytes(byte[] data, NaviPoi start, NaviPoi end,
            List<NaviPoi> waypoints, int strategy) {
        // Gives false, not an exception, when there is no engine.
        return this.naviEngine != null ? this.naviEngine.calculateRouteFromBytes(data, start, end, waypoints, strategy) : false;
    }

    /**
     * 计算独立路线
     */
    public final boolean calculateIndependentRoute(NaviPoi start, NaviPoi end,
            List<NaviPoi> waypoints, int strategy, int routeType,
            AMapNaviIndependentRouteListener listener) {
        return this.naviEngine != null ? this.naviEngine.calculateIndependentRoute(start, end, waypoints, strategy, routeType,
                listener) : false;
    }

    /**
     * 策略转换：旧转新
     */
    public static int convertStrategy(boolean avoidCongestion, boolean highwayFirst, boolean costFirst, boolean distanceFirst) {
        try {
            // The four legacy booleans are handed to StrategyConverter in this order; the argument
            // order must match.
            return StrategyConverter.convert(avoidCongestion, highwayFirst, costFirst, distanceFirst);
        } catch (Throwable ex) {
            // A failed conversion is reported, and 0 is returned instead of throwing.
            ErrorReporter.reportException(ex, "AMapNavi", "strategyConvert");
            return 0;
        }
    }

    /**
     * 播放TTS
     */
    public final boolean playTts(String text, boolean playImmediately) {
        boolean returnValue;

        try {
            // When config turns off tts_custom_able, the method returns false before building any
            // sound, so the engine is never touched.
            boolean ttsCustomEnabled = NaviConfig.getBoolean(this.context, "tts_custom_able", true);
            if (!ttsCustomEnabled) {
                return false;
            }

            boolean ttsForceable = NaviConfig.getBoolean(this.context, "tts_custom_forcible", true);
            SoundInfo soundInfo = new SoundInfo();
            soundInfo.text = text;
            soundInfo.type = -200;
            // Priority 1 only when both playImmediately and tts_custom_forcible are true. Example:
            // playImmediately=true with forcible=false gives -2, and so does
            // playImmediately=false. Type -200 and uId 0 are fixed for every text.
            soundInfo.priority = playImmediately && ttsForceable ? 1 : -2;
            soundInfo.uId = 0;

            if (this.naviEngine != null) {
                // Returns true once the sound is handed to the engine; it does not wait for or
                // report actual playback.
                this.naviEngine.playSound(soundInfo);
                returnValue = true;
            } else {
                returnValue = false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNavi", "playTTS");
            returnValue = false;
        }

        return returnValue;
    }

    /**
     * 销毁导航相关资源
     */
    public final void destroy() {
        // Teardown order: GPS is stopped and destroyed first, then the engine, then the speaker.
        // Each reference is set to null, so a second destroy skips them and the other methods see
        // a null engine.
        try {
            if (this.gpsManager != null) {
                this.gpsManager.stop();
                this.gpsManager.destroy();
                this.gpsManager = null;
            }

            if (this.naviEngine != null) {
                this.naviEngine.destroy();
                this.naviEngine = null;
            }

            if (this.voiceSpeaker != null) {
                this.voiceSpeaker.release();
                this.voiceSpeaker = null;
            }
            // Clears process-wide static state (last location, navigation state) so that a facade
            // created later does not inherit it.
            TavResponseHandler.setLastLocation((AMapNaviLocation) null);

            NaviStateReset.reset();

            //销毁导航设置（构造中途失败时为 null）
            if (this.naviSetting != null) {
                // naviSetting is destroyed but left non-null, so getNaviSetting still returns it
                // after destroy.
                this.naviSetting.destroy();
            }

            // These static flags are shared across instances. setUseInnerVoice writes two of them,
            // and they are reset here so the next facade starts with inner voice off.
            NaviFlags.active = false;
            NaviFlags.useInnerVoice = false;
            NaviFlags.highLevelService = false;

            NaviLog.release();
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNavi", "destroy");
        }
    }

    /**
     * 启动导航
     */
    public final boolean startNavi(int naviType) {
        // startResult stays false unless the engine call below runs and returns true.
        boolean startResult = false;

        try {
            // Navigation starts only when the route state is -1; any other state returns false at
            // once. getRouteState also gives -1 when there is no engine.
            int originNaviState = getRouteState();
            if (-1 != originNaviState) {
                return startResult;
            }

            // naviType 1 checks and starts the internal GPS unless external location is on. Type 2
            // reapplies the stored emulator speed (80 until changed). Any other value goes
            // straight to the engine.
            if (1 == naviType) {
                if (!this.externalLocation) {
                    checkGpsStatus();
                    startGps();
                }
            } else if (2 == naviType) {
                setEmulatorNaviSpeed(this.emulatorNaviSpeed);
            }

            // The logged type is naviType - 1, so a type of 1 is logged as 0.
            NaviLog.log("AMapNavi", "action:startNavi,type:" + (naviType - 1));
            startResult = this.naviEngine.startNavi(naviType);

            // A stats event is sent after the start attempt whether it succeeded or not. It
            // carries getNaviSeconds, which is -1 when there is no engine.
            StatEvent statEvent = new StatEvent(this.context, "navi", "7.7.0", "O004");
            JSONObject paramOjb = new JSONObject();
            paramOjb.put("param_long_second", String.valueOf(getNaviSeconds()));
            statEvent.setContent(paramOjb.toString());
            StatUploader.upload(statEvent, this.context);
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNaviCore", "startNavi");
        }

        return startResult;
    }

    /**
     * 使用指定路线启动导航
     */
    public final boolean startNaviWithPath(int naviType, AMapNaviPathGroup pathGroup) {
        // Follows the same steps as startNavi, but hands the engine a chosen path group instead of
        // the current route.
        boolean startResult = false;

        try {
            int originNaviState = this.getRouteState();
            if (-1 != originNaviState) {
                return false;
            } else {
                // Type 1 and type 2 get the same GPS and emulator-speed preparation as in
                // startNavi.
                if (1 == naviType) {
                    if (!this.externalLocation) {
                        this.checkGpsStatus();
                        this.startGps();
                    }
                } else if (2 == naviType) {
                    this.setEmulatorNaviSpeed(this.emulatorNaviSpeed);
                }
                NaviLog.log("AMapNavi", "action:startNaviWithPath,type:" + (naviType - 1));
                // The path group is passed through unchecked; the engine decides what to do with
                // null or an empty group.
                startResult = this.naviEngine.startNaviWithPath(naviType, pathGroup);
                // The same O004 stats event as startNavi, sent after the attempt with the
                // navigation seconds.
                StatEvent statEvent = new StatEvent(this.context, "navi", "7.7.0", "O004");
                JSONObject paramOjb = new JSONObject();
                paramOjb.put("param_long_second", String.valueOf(this.getNaviSeconds()));
                statEvent.setContent(paramOjb.toString());
                StatUploader.upload(statEvent, this.context);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNaviCore", "startNaviWithPath");
        }

        return startResult;
    }

    /**
     * 暂停导航
     */
    public final void pauseNavi() {
        try {
            if (this.naviEngine != null) {
                // Does nothing when the engine is null; the stored state of this facade is not
                // changed.
                this.naviEngine.pauseNavi();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNavi", "pauseNavi");
        }
    }

    /**
     * 停止导航
     */
    public final void stopNavi() {
        try {
            // The stop action is logged before the null check, so it appears in the log even when
            // no engine exists.
            NaviLog.log("AMapNavi", "action:stopNavi");
            if (this.naviEngine != null) {
                this.naviEngine.stopNavi();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNavi", "stopNavi");
        }
    }

    /**
     * 恢复导航
     */
    public final void resumeNavi() {
        try {
            if (this.naviEngine != null) {
                // Resume is forwarded without checking whether navigation was paused; the engine
                // handles that state.
                this.naviEngine.resumeNavi();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNavi", "resumeNavi");
        }
    }

    /**
     * 读取导航信息
     */
    public final boolean readNaviInfo() {
        try {
            if (this.naviEngine != null) {
                // Returns the engine's answer. False means no engine, a throw, or the engine's own
                // false.
                return this.naviEngine.readNaviInfo();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNavi", "readNaviInfo");
        }

        return false;
    }

    /**
     * 读取交通信息
     */
    public final boolean readTrafficInfo(int pathId) {
        try {
            if (this.naviEngine != null) {
                // pathId is passed as given; this method does not check it.
                return this.naviEngine.readTrafficInfo(pathId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNavi", "readTrafficInfo");
        }

        return false;
    }

    /**
     * 计算驾车路线 - 经纬度列表方式
     */
    public final boolean calculateDriveRoute(List<NaviLatLng> start, List<NaviLatLng> end,
            List<NaviLatLng> via, int strategy) {
        try {
            // The calculate action is logged before the null check, so the log entry appears even
            // when no engine exists.
            NaviLog.log("AMapNavi", "action:calculate");
            if (this.naviEngine != null) {
                return this.naviEngine.calculateDriveRoute(start, end, via, strategy);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNavi", "calculateDriveRoute");
        }
        return false;
    }

    /**
     * 计算驾车路线 - 起点终点方式
     */
    public final boolean calculateDriveRouteWithList(List<NaviLatLng> start, List<NaviLatLng> end, int strategy) {
        try {
            NaviLog.log("AMapNavi", "action:calculate");
            if (this.naviEngine != null) {
                // Only start and end lists and a strategy go to this engine call; there is no via
                // list.
                return this.naviEngine.calculateDriveRouteWithList(start, end, strategy);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNavi", "calculateDriveRoute1");
        }

        return false;
    }

    /**
     * 计算驾车路线 - 名称方式
     */
    public final boolean calculateDriveRouteByName(String startName, String endName, List<String> viaNames, int strategy) {
        try {
            NaviLog.log("AMapNavi", "action:calculate");
            if (this.naviEngine != null) {
                // Names are passed as strings, and resolving them is left to the engine.
                return this.naviEngine.calculateDriveRouteByName(startName, endName, viaNames, strategy);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNaviCore", "calculateDriveRoute2");
        }
        return false;
    }

    /**
     * 计算驾车路线 - ID方式
     */
    public final boolean calculateDriveRouteByIds(String startId, List<String> viaIds, int strategy) {
        try {
            NaviLog.log("AMapNavi", "action:calculate");
            if (this.naviEngine != null) {
                // Only a start id and via ids are passed; this call takes no end id parameter.
                return this.naviEngine.calculateDriveRouteByIds(startId, viaIds, strategy);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNaviCore", "calculateDriveRoute3");
        }
        return false;
    }

    /**
     * 计算驾车路线 - POI方式
     */
    public final boolean calculateDriveRoutePoi(NaviPoi start, NaviPoi end, List<NaviPoi> via, int strategy) {
        try {
            NaviLog.log("AMapNavi", "action:calculate");
            if (this.naviEngine != null) {
                // The POI variant; the via list may be passed as given, including null, for the
                // engine to handle.
                return this.naviEngine.calculateDriveRoutePoi(start, end, via, strategy);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNavi", "calculateDriveRoute4");
        }

        return false;
    }

    /**
     * 重新计算路线
     */
    public final boolean reCalculateRoute(int refreshType) {
        try {
            // refreshType goes to the engine unchanged; the result is false if there is no engine
            // or on a throw.
            NaviLog.log("AMapNavi", "action:recalculate");
            if (this.naviEngine != null) {
                return this.naviEngine.reCalculateRoute(refreshType);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNavi", "reCalculateRoute");
        }

        return false;
    }

    /**
     * 设置车辆信息
     */
    public final void setCarInfo(AMapCarInfo carInfo) {
        try {
            if (this.naviEngine != null) {
                // The car info is forwarded as is; no copy is kept in this facade.
                this.naviEngine.setCarInfo(carInfo);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNavi", "setCarInfo");
        }
    }

    /**
     * 获取交通状态列表
     */
    public final List<AMapTrafficStatus> getTrafficStatuses() {
        try {
            if (this.naviEngine != null) {
                // Returns null when there is no engine or on a throw, so callers must handle null
                // as well as an empty list.
                return this.naviEngine.getTrafficStatuses();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNavi", "getTrafficStatuses");
        }

        return null;
    }

    /**
     * 获取导航路径
     */
    public final AMapNaviPath getNaviPath() {
        try {
            if (this.naviEngine != null) {
                // Returns null without an engine; the path comes straight from the engine.
                return this.naviEngine.getNaviPath();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNavi", "getNaviPath");
        }

        return null;
    }

    /**
     * 获取导航路径列表
     */
    public final HashMap<Integer, AMapNaviPath> getNaviPaths() {
        try {
            if (this.naviEngine != null) {
                // The map is keyed by path id as the engine supplies it, and null is returned on
                // failure.
                return this.naviEngine.getNaviPaths();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNavi", "getNaviPaths");
        }

        return null;
    }

    /**
     * 获取导航指导列表
     */
    public final List<AMapNaviGuide> getNaviGuideList() {
        try {
            if (this.naviEngine != null) {
                // The guide list is null when there is no engine or on a throw.
                return this.naviEngine.getNaviGuideList();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNavi", "getNaviGuideList");
        }

        return null;
    }

    /**
     * 获取导航设置
     */
    public final NaviSetting getNaviSetting() {
        // Null only if the constructor threw before creating it.
        return this.naviSetting;
    }

    /**
     * 设置模拟导航速度
     */
    public final void setEmulatorNaviSpeed(int speed) {
        try {
            // The speed is stored even when the engine is null, so a later startNavi with type 2
            // reapplies this value.
            this.emulatorNaviSpeed = speed;
            if (this.naviEngine != null) {
                this.naviEngine.setEmulatorNaviSpeed(speed);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNavi", "setEmulatorNaviSpeed");
        }
    }

    /**
     * 添加AMapNaviListener
     */
    public final void addAMapNaviListener(AMapNaviListener listener) {
        try {
            if (this.naviEngine != null) {
                // Listeners are held by the engine, not by this facade, so adding one before the
                // engine exists is silently dropped.
                this.naviEngine.addNaviListener(listener);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNavi", "addAMapNaviListener");
        }
    }

    /**
     * 移除AMapNaviListener
     */
    public final void removeAMapNaviListener(AMapNaviListener listener) {
        try {
            if (this.naviEngine != null) {
                // Removal is forwarded the same way; removing with no engine does nothing.
                this.naviEngine.removeNaviListener(listener);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNavi", "removeAMapNaviListener");
        }
    }

    /**
     * 启动GPS
     */
    public final boolean startGps() {
        // startResult begins as true and only a throw turns it false. So the method also returns
        // true when gpsManager is null, for example after destroy.
        boolean startResult = true;

        try {
            if (this.gpsManager != null) {
                this.gpsManager.start();
                startResult = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNavi", "startGPS");
            startResult = false;
        }

        return startResult;
    }

    /**
     * 启动GPS（指定间隔）
     */
    public final boolean startGpsWithInterval(long interval) {
        boolean startResult = true;

        try {
            if (this.gpsManager != null) {
                // Same as startGps, but passes the interval to the controller.
                this.gpsManager.startWithInterval(interval);
                startResult = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNavi", "startGPS");
            startResult = false;
        }

        return startResult;
    }

    /**
     * 停止GPS
     */
    public final boolean stopGps() {
        boolean stopResult = true;

        try {
            if (this.gpsManager != null) {
                // Stopping leaves gpsManager in place, so startGps can restart it; only destroy
                // nulls it.
                this.gpsManager.stop();
                stopResult = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNavi", "stopGPS");
            stopResult = false;
        }

        return stopResult;
    }

    /**
     * 计算步行路线（从GPS到终点）
     */
    public final boolean calculateWalkRoute(NaviLatLng end) {
        try {
            NaviLog.log("AMapNavi", "action:calculate");
            if (this.naviEngine != null) {
                // The start point is not passed; the engine picks the start itself.
                return this.naviEngine.calculateWalkRoute(end);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNavi", "calculateWalkRoute");
        }

        return false;
    }

    /**
     * 计算步行路线（任意起点到终点）
     */
    public final boolean calculateWalkRouteBetween(NaviLatLng start, NaviLatLng end) {
        try {
            NaviLog.log("AMapNavi", "action:calculate");
            if (this.naviEngine != null) {
                // Logged and reported under the same tags as calculateWalkRoute, so log entries do
                // not tell the two calls apart.
                return this.naviEngine.calculateWalkRouteBetween(start, end);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNavi", "calculateWalkRoute");
        }

        return false;
    }

    /**
     * 计算步行路线（POI方式）
     */
    public final boolean calculateWalkRoutePoi(NaviPoi start, NaviPoi end, TravelStrategy strategy) {
        try {
            NaviLog.log("AMapNavi", "action:calculate");
            if (this.naviEngine != null) {
                // A null strategy throws at getValue, which is caught, so the method returns
                // false.
                return this.naviEngine.calculateWalkRoutePoi(start, end, strategy.getValue());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNavi", "calculateWalkRoute POI");
        }
        return false;
    }

    /**
     * 计算骑行路线（从GPS到终点）
     */
    public final boolean calculateRideRoute(NaviLatLng end) {
        try {
            NaviLog.log("AMapNavi", "action:calculate");
            if (this.naviEngine != null) {
                // Only the end point is passed, as in calculateWalkRoute.
                return this.naviEngine.calculateRideRoute(end);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNavi", "calculateRideRoute");
        }

        return false;
    }

    /**
     * 计算骑行路线（任意起点到终点）
     */
    public final boolean calculateRideRouteBetween(NaviLatLng start, NaviLatLng end) {
        try {
            NaviLog.log("AMapNavi", "action:calculate");
            if (this.naviEngine != null) {
                return this.naviEngine.calculateRideRouteBetween(start, end);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNavi", "calculateRideRoute");
        }

        return false;
    }

    /**
     * 计算骑行路线（POI方式）
     */
    public final boolean calculateRideRoutePoi(NaviPoi start, NaviPoi end, TravelStrategy strategy) {
        try {
            NaviLog.log("AMapNavi", "action:calculate");
            if (this.naviEngine != null) {
                // As with walking, a null strategy ends in a caught throw and a false result.
                return this.naviEngine.calculateRideRoutePoi(start, end, strategy.getValue());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNavi", "calculateRideRoute POI");
        }
        return false;
    }

    /**
     * 获取导航秒数
     */
    public final int getNaviSeconds() {
        // Returns -1 when there is no engine; startNavi puts this value into its stats event.
        return this.naviEngine != null ? this.naviEngine.getNaviSeconds() : -1;
    }

    /**
     * 获取路线状态
     */
    public final int getRouteState() {
        // -1 is also the state that startNavi needs before it will start, so a missing engine
        // passes that check.
        return this.naviEngine != null ? this.naviEngine.getRouteState() : -1;
    }

    /**
     * 启动放空模式
     * @param moveMode 移动模式
     */
    public final void startAimlessMode(int moveMode) {
        // 参数校验
        if (moveMode <= 0 || moveMode > 3) {
            // Only move modes 1 to 3 are accepted. For example, 0 or 4 returns here silently
            // without a report.
            return;
        }

        try {
            // A second start while active does nothing. The flag is set only after the engine call
            // and startGps, so a throw leaves it false and a retry is allowed.
            if (this.aimlessMode) {
                return;
            }
            if (naviEngine != null) {
                naviEngine.startAimlessMode(moveMode);
                // GPS is started for aimless mode even if external location is on; this path does
                // not check externalLocation.
                startGps();
                this.aimlessMode = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNaviCore", "startAimlessMode");
        }
    }

    /**
     * 停止放空模式
     */
    public final void stopAimlessMode() {
        try {
            // Stopping only acts if this facade started aimless mode; otherwise the engine is not
            // called.
            if (!this.aimlessMode) {
                return;
            }
            if (this.naviEngine != null) {
                this.naviEngine.stopAimlessMode();
                // The flag is cleared only when the engine exists, so with a null engine it stays
                // true.
                this.aimlessMode = false;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            ErrorReporter.reportException(ex, "AMapNaviCore", "stopAimlessMode");
        }
    }

    /**
     * 选择路线ID
     */
    public final boolean selectRouteId(int routeId) {
        try {
            if (this.naviEngine != null) {
                // routeId is forwarded unchecked; the engine's boolean says whether the selection
                // was taken.
                return this.naviEngine.selectRouteId(routeId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNavi", "selectRouteId");
        }

        return false;
    }

    /**
     * 是否正在导航
     */
    public final boolean isNaviActive() {
        // False when there is no engine, the same answer as "not navigating".
        return this.naviEngine != null ? this.naviEngine.isNaviActive() : false;
    }

    /**
     * 设置广播模式
     */
    public final boolean setBroadcastMode(int broadcastMode) {
        try {
            if (this.naviEngine != null) {
                // Returns the engine's result, or false with no engine or on a throw.
                return this.naviEngine.setBroadcastMode(broadcastMode);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNavi", "setBroadcastMode");
        }

        return false;
    }

    /**
     * 切换平行道路（默认类型为1）
     */
    public final void switchParallelRoad() {
        try {
            if (this.naviEngine != null) {
                // The no-argument form always passes road type 1 to the same engine method as
                // switchParallelRoadType.
                this.naviEngine.switchParallelRoad(1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNavi", "switchParallelRoad");
        }
    }

    /**
     * 切换平行道路（指定类型）
     */
    public final void switchParallelRoadType(int roadType) {
        try {
            if (this.naviEngine != null) {
                // roadType is passed without checking its range.
                this.naviEngine.switchParallelRoad(roadType);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            ErrorReporter.reportException(ex, "AMapNaviCore", "switchParallelRoad");
        }
    }

    // ========== GPS/位置管理方法 ==========

    /**
     * 是否使用外部GPS数据
     */
    public final boolean isExternalLocation() {
        // Reflects only the last setUseExternalLocation call; the default is false.
        return this.externalLocation;
    }

    /**
     * 设置是否使用外部GPS数据
     */
    public final void setUseExternalLocation(boolean useExternal) {
        try {
            // The log writes the flag as 1 or 0.
            NaviLog.log("AMapNavi", "enableExternalLocation:" + (useExternal ? 1 : 0));
            // The flag is set before GPS is switched, so onLocationChanged starts dropping
            // internal fixes right away.
            this.externalLocation = useExternal;

            if (this.externalLocation) {
                // External mode stops the internal GPS, so only setExtraGPSData feeds the engine.
                // Turning it off starts the GPS again.
                this.stopGps();
            } else {
                this.startGps();
            }
        } catch (Throwable e) {
            // Unlike most handlers here, this one reports without printing the stack trace.
            ErrorReporter.reportException(e, "AMapNavi", "setIsUseExtraGPSData");
        }
    }

    /**
     * 设置外部GPS位置信息
     */
    public final void setExtraGPSData(int sensorAvailable, Location location) {
        // A null location is dropped before the try, with no report.
        if (location == null) {
            return;
        }
        try {
            // Data is ignored unless external mode is on. sensorAvailable is passed through
            // unchanged to the engine.
            if (this.externalLocation) {
                this.setLocation(sensorAvailable, location);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNavi", "setExtraGPSData");
        }
    }

    /**
     * 位置变化监听器
     */
    @Override
    public final void onLocationChanged(Location location) {
        try {
            // Internal fixes are dropped while external mode is on, so the two sources never both
            // reach the engine.
            if (this.externalLocation) {
                return;
            }
            // Internal fixes always go in with sensorAvailable 2, and the engine is then told that
            // a GPS fix arrived.
            this.setLocation(2, location);
            if (this.naviEngine != null) {
                this.naviEngine.setGpsLocationReceived(true);
            }
        } catch (Throwable e) {
            ErrorReporter.reportException(e, "AMapNavi", "onLocationChanged");
        }
    }

    /**
     * 设置内部位置信息
     */
    private void setLocation(int sensorAvailable, Location location) {
        try {
            // The StringBuilder result is not used; the engine call below is what matters.
            new StringBuilder()
                    .append("--->  InternalLocation onLocationChanged ")
                    .append(location.toString());

            if (this.naviEngine != null) {
                // This is the single point through which both the internal and the external paths
                // reach the engine.
                this.naviEngine.setLocation(sensorAvailable, location);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNavi", "setLocation");
        }
    }

    /**
     * 检查GPS位置源是否可用
     */
    private boolean isGpsProviderAvailable(LocationManager locationManager) {
        try {
            // The provider list is read once per facade, and later calls return the cached answer
            // even if providers change.
            if (this.gpsProviderChecked) {
                return this.gpsProviderAvailable;
            }

            // If getAllProviders throws, the flags stay unset. That call returns the previous
            // value (false at first), and the next call tries again.
            List<String> providers = locationManager.getAllProviders();
            boolean gpsAvailable = false;

            if (providers != null) {
                // "gps" is the string value of LocationManager.GPS_PROVIDER; a null list leaves
                // the result false.
                gpsAvailable = providers.contains("gps");
            }

            this.gpsProviderAvailable = gpsAvailable;
            this.gpsProviderChecked = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return this.gpsProviderAvailable;
    }

    /**
     * 检查GPS状态
     * 根据Android版本使用不同的API检查
     */
    private void checkGpsStatus() {
        try {
            boolean isGpsAvailable;
            LocationManager locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
            isGpsAvailable = this.isGpsProviderAvailable(locationManager);

            if (isGpsAvailable) {
                isGpsAvailable = true;
            } else {
                isGpsAvailable = false;
            }

            // Below API 19 the provider must also be enabled. From API 19 the secure location_mode
            // setting is read with default 0. In Android's constants, 0 means off and 2 means
            // battery-saving, which uses the network only; both force false. Modes 1 and 3 keep
            // the provider result, so for example mode 3 with a GPS provider gives true.
            if (Build.VERSION.SDK_INT < 19) {
                isGpsAvailable = locationManager.isProviderEnabled("gps") && isGpsAvailable;
            } else {
                int locationMode = Settings.Secure.getInt(this.context.getContentResolver(), "location_mode", 0);
                if (locationMode == 0 || locationMode == 2) {
                    isGpsAvailable = false;
                }
            }

            if (this.naviEngine != null) {
                // The result goes to the engine core as message 35, with the boolean boxed as the
                // message object and delivered through its handler.
                this.naviEngine.getNaviCore().obtainMessage(35, isGpsAvailable).sendToTarget();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNavi", "onGpsCheck");
        }
    }

    /**
     * 设置GPS间隔
     */
    public final void setGpsInterval(long interval) {
        // No try/catch here, unlike most forwarding methods, so an engine exception reaches the
        // caller.
        if (this.naviEngine != null) {
            this.naviEngine.setGpsInterval(interval);
        }
    }

    // ========== 语音播报方法 ==========

    /**
     * 使用内部语音
     */
    public final void setUseInnerVoice(boolean useInnerTTS, boolean highLevelService) {
        try {
            // 设置标志位
            NaviLog.log("AMapNavi", "isUseInternalTTS:" + (useInnerTTS ? 1 : 0));
            // The static flags are written first, so they change even if the listener update below
            // fails.
            NaviFlags.useInnerVoice = useInnerTTS;
            NaviFlags.highLevelService = highLevelService;

                // 注册或移除语音播报器的导航监听
                if (useInnerTTS) {
                    // Registering the speaker as a navigation listener lets it receive engine
                    // callbacks. With no engine, addAMapNaviListener does nothing, so the speaker
                    // stays unregistered.
                    this.addAMapNaviListener(this.voiceSpeaker);
                } else {
                    this.removeAMapNaviListener(this.voiceSpeaker);
                }
        } catch (Throwable e) {
            ErrorReporter.reportException(e, "AMapNavi", "setUseInnerVoice");
        }
    }

    /**
     * 多路径导航模式
     */
    public final void setMultipleRouteNaviMode(boolean enabled) {
        try {
            if (this.naviEngine != null) {
                // The mode is forwarded only; this facade keeps no copy of it.
                this.naviEngine.setMultipleRouteNaviMode(enabled);
            }
        } catch (Throwable e) {
            ErrorReporter.reportException(e, "AMapNaviCore", "setMultipleRouteNaviMode");
        }
    }

    /**
     * 选择主路径ID
     */
    public final void selectMainPathId(long pathId) {
        try {
            if (this.naviEngine != null) {
                // The id is a long, unlike the int routeId taken by selectRouteId.
                this.naviEngine.selectMainPathId(pathId);
            }
        } catch (Throwable e) {
            ErrorReporter.reportException(e, "AMapNaviCore", "selectMainPathID");
        }
    }

    /**
     * 停止播报
     */
    public final void stopSpeak() {
        try {
            if (this.voiceSpeaker != null) {
                // Speaker calls need no engine; they skip only when the speaker was never created
                // or has been destroyed.
                this.voiceSpeaker.stopSpeak();
            }
        } catch (Throwable e) {
            ErrorReporter.reportException(e, "AMapNavi", "stopSpeak");
        }
    }

    /**
     * 开始播报
     */
    public final void startSpeak() {
        try {
            if (this.voiceSpeaker != null) {
                // Resumes speaking on the same speaker instance that stopSpeak acts on.
                this.voiceSpeaker.startSpeak();
            }
        } catch (Throwable e) {
            ErrorReporter.reportException(e, "AMapNavi", "startSpeak");
        }
    }

    /**
     * 设置在线叫车类型
     */
    public final void setOnlineCarHailingType(AMapNaviOnlineCarHailingType type) {
        try {
            if (this.naviEngine != null) {
                // The engine is set before the stats event is built, so a null type reaches the
                // engine before the getValue call throws.
                this.naviEngine.setOnlineCarHailingType(type);
            }

            // 数据埋点
            StatEvent statEvent = new StatEvent(this.context, "navi", "7.7.0", "O007");
            JSONObject paramObj = new JSONObject();
            paramObj.put("amap_navi_share", String.valueOf(type.getValue()));
            statEvent.setContent(paramObj.toString());
            StatUploader.upload(statEvent, this.context);
        } catch (Throwable e) {
            ErrorReporter.reportException(e, "AMapNavi", "setAMapNaviOnlineCarHailingType");
        }
    }

    /**
     * 清除导航缓存
     */
    public final void clearNaviCache() {
        if (this.naviEngine != null) {
            // No try/catch here, so engine errors reach the caller.
            this.naviEngine.clearNaviCache();
        }
    }

    /**
     * 添加平行道路监听器
     */
    public final void addParallelRoadListener(ParallelRoadListener listener) {
        try {
            if (this.naviEngine != null) {
                // Listeners are held by the engine, so a listener added after destroy is dropped.
                this.naviEngine.addParallelRoadListener(listener);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNaviCore", "addParallelRoadListener");
        }
    }

    /**
     * 移除平行道路监听器
     */
    public final void removeParallelRoadListener(ParallelRoadListener listener) {
        try {
            if (this.naviEngine != null) {
                // Removal goes to the same engine list; with no engine it does nothing.
                this.naviEngine.removeParallelRoadListener(listener);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNaviCore", "removeParallelRoadListener");
        }
    }

    /**
     * 添加放空模式监听器
     */
    public final void addAimlessModeListener(AimlessModeListener listener) {
        try {
            if (this.naviEngine != null) {
                // Aimless-mode listeners live in the engine and receive events only after
                // startAimlessMode succeeds.
                this.naviEngine.addAimlessModeListener(listener);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNaviCore", "addAimlessModeListener");
        }
    }

    /**
     * 移除放空模式监听器
     */
    public final void removeAimlessModeListener(AimlessModeListener listener) {
        try {
            if (this.naviEngine != null) {
                // Removal is forwarded the same way; with no engine it does nothing.
                this.naviEngine.removeAimlessModeListener(listener);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNaviCore", "removeAimlessModeListener");
        }
    }
}
