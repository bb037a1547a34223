// Stand-in for AutoNavi's AMapNaviCoreEyrieObserver (native navigation view engine): forwards view changes.
package com.autonavi.amap.navicore.eyrie;

import com.amap.api.navi.view.AbstractNaviView;

public class AMapNaviCoreEyrieObserver {
    protected AbstractNaviView.OnViewChangeListener viewChangeListener;

    public void setEyrieViewChangeListener(AbstractNaviView.OnViewChangeListener listener) {
        viewChangeListener = listener;
    }
}
