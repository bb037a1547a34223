package com.amap.api.col.lbsnavi;

import android.content.Context;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AimlessModeListener;
import com.amap.api.navi.ParallelRoadListener;

/**
 * 导航控制器基类
 * 持有naviCore的访问, 管理生命周期, 提供AimlessMode和Parallel listener方法
 */
public abstract class NaviControllerBase {

    /** 导航引擎核心实例 */
    protected NaviCore naviCore;

    /**
     * 构造函数 - 获取NaviCore实例
     * @param context 应用上下文
     */
    public NaviControllerBase(Context context) {
        // Takes the shared NaviCore instance for this context; all listener methods below go
        // through it.
        this.naviCore = NaviCore.getInstance(context);
    }

    /**
     * 释放资源并将naviCore设为null
     */
    public final void release() {
        // After release naviCore is null, so any listener method called later throws a
        // NullPointerException.
        if(this.naviCore != null) {
            // Destroys the shared NaviCore, which affects every holder of that instance.
            this.naviCore.destroy();
            this.naviCore = null;
        }
    }

    /**
     * 获取NaviCore实例
     * @return NaviCore实例
     */
    public final NaviCore getNaviCore() {
        return this.naviCore;
    }

    /**
     * 添加AMapNaviListener监听器
     * @param listener 导航回调监听器
     */
    protected final void addNaviListener(AMapNaviListener listener) {
        this.naviCore.addNaviListener(listener);
    }

    /**
     * 移除AMapNaviListener监听器
     * @param listener 导航回调监听器
     */
    protected final void removeNaviListener(AMapNaviListener listener) {
        this.naviCore.removeNaviListener(listener);
    }

    /**
     * 添加平行道路监听器
     * @param listener 平行道路监听器
     */
    public final void addParallelRoadListener(ParallelRoadListener listener) {
        this.naviCore.addParallelRoadListener(listener);
    }

    /**
     * 移除平行道路监听器
     * @param listener 平行道路监听器
     */
    protected final void removeParallelRoadListener(ParallelRoadListener listener) {
        this.naviCore.removeParallelRoadListener(listener);
    }

    /**
     * 添加放空模式监听器
     * @param listener 放空模式监听器
     */
    public final void addAimlessModeListener(AimlessModeListener listener) {
        this.naviCore.addAimlessModeListener(listener);
    }

    /**
     * 移除放空模式监听器
     * @param listener 放空模式监听器
     */
    protected final void removeAimlessModeListener(AimlessModeListener listener) {
        this.naviCore.removeAimlessModeListener(listener);
    }
}
