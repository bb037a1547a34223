// Stand-in for AMap's marker Animation (maps SDK).
package com.amap.api.maps.model.animation;

public abstract class Animation {
    public static final int INFINITE = -1;
    public static final int REVERSE = 2;
    long duration;
    int repeatCount;
    int repeatMode;

    public void setDuration(long duration) { this.duration = duration; }
    public void setRepeatCount(int repeatCount) { this.repeatCount = repeatCount; }
    public void setRepeatMode(int repeatMode) { this.repeatMode = repeatMode; }
}
