// Stand-in for the navigation SDK's internal page listener: closes the page's loading dialog
// when a route calculation ends.
package com.amap.api.col.lbsnavi;

import android.content.Context;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AmapRouteActivity;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.view.AbstractNaviView;

public final class NaviPageListener implements AMapNaviListener, ParallelRoadListener {
    private Context context;

    public NaviPageListener(Context context, AbstractNaviView naviView, LbsNaviController controller) {
        this.context = context;
    }

    public final void release() {
        context = null;
    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
        if (context instanceof AmapRouteActivity) ((AmapRouteActivity) context).removeLoadingDialog("loadingFragment");
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult result) {
        if (context instanceof AmapRouteActivity) ((AmapRouteActivity) context).removeLoadingDialog("loadingFragment");
        if (context != null) ToastUtil.show(context, "路线规划失败");
    }
}
