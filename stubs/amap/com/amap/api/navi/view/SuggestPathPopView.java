// Stand-in for AMap's SuggestPathPopView (navigation SDK): the suggested-path tip, shown as text.
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuggestPathPopView extends TextView {
    public static int TIP_HEIGHT = 64;
    private ForbiddenTipView.TipVisibleListener listener;

    public SuggestPathPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * In this stub, the time argument is ignored and the stored tip listener is never called.
     */
    public void updatePathInfo(String pathDesc, String tips, long time) {
        setText(pathDesc + " " + tips);
    }

    public void setTipListener(ForbiddenTipView.TipVisibleListener listener) {
        this.listener = listener;
    }
}
