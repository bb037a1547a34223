// Stand-in for AMap's NightModeImageView (navigation SDK): an image view showing its day or night picture.
package com.amap.api.navi.view.nightmode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NightModeImageView extends ImageView implements NightMode {
    private int dayResource, nightResource;
    private boolean night;

    public NightModeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDayNightModeImageResource(int dayResource, int nightResource) {
        this.dayResource = dayResource;
        this.nightResource = nightResource;
        processNightMode(night);
    }

    @Override
    public void processNightMode(boolean isNight) {
        night = isNight;
        int resource = isNight ? nightResource : dayResource;
        if (resource != 0) setImageResource(resource);
    }
}
