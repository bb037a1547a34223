// Stand-in for the navigation SDK's voice speaker (text-to-speech engine): there is no speech engine,
// so it stays silent.
package com.amap.api.col.lbsnavi;

import android.content.Context;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;

public class VoiceSpeaker implements AMapNaviListener {
    private static VoiceSpeaker instance;

    public static synchronized VoiceSpeaker getInstance(Context context) {
        if (instance == null) instance = new VoiceSpeaker();
        return instance;
    }

    public void startSpeak() {}
    public void stopSpeak() {}
    public void release() {}

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult result) {}

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult result) {}
}
