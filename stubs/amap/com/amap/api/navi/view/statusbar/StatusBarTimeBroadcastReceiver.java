// Stand-in for AMap's StatusBarTimeBroadcastReceiver (navigation SDK): tells its callbacks each minute.
package com.amap.api.navi.view.statusbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

public class StatusBarTimeBroadcastReceiver extends BroadcastReceiver {
    public interface OnTimeChangeCallBack {
        void onUpdate();
    }

    private static StatusBarTimeBroadcastReceiver instance;
    private final List<OnTimeChangeCallBack> callbacks = new ArrayList<>();

    public static synchronized StatusBarTimeBroadcastReceiver getInstance() {
        if (instance == null) instance = new StatusBarTimeBroadcastReceiver();
        return instance;
    }

    public void addOnTimeChangeCallBack(Context context, OnTimeChangeCallBack callback) {
        if (callbacks.contains(callback)) return;
        if (callbacks.isEmpty()) context.getApplicationContext().registerReceiver(this, new IntentFilter(Intent.ACTION_TIME_TICK));
        callbacks.add(callback);
    }

    public void removeOnTimeChangeCallBack(Context context, OnTimeChangeCallBack callback) {
        if (callbacks.remove(callback) && callbacks.isEmpty()) context.getApplicationContext().unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (OnTimeChangeCallBack c : new ArrayList<>(callbacks)) c.onUpdate();
    }
}
