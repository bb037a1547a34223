/*
 * Wraps a SuggestPathPopView in a transparent, non-focusable popup strip. updatePathInfo() passes
 * the path text, tips and time to that view and registers a listener that dismisses the popup once
 * the view reports its tip hidden, so the popup closes itself when the tip goes away.
 */
package com.amap.api.col.lbsnavi;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.amap.api.navi.view.ForbiddenTipView;
import com.amap.api.navi.view.SuggestPathPopView;

import org.litepal.R;

public final class SuggestPathPopup extends PopupWindow {
    /**
     * Tip strip that is not focusable and as wide as the screen, with a transparent background;
     * its height comes from SuggestPathPopView.TIP_HEIGHT through DimenUtil.dipToPx.
     */
    public SuggestPathPopup(Context context) {
        View contentView = ResourceUtil.inflate(context,R.layout.abc_screen_simple_overlay_action_mode,null);
        this.suggestPathView = contentView
                .findViewById(com.amap.api.navi.R.id.navi_sdk_lbs_suggestpath_tip);
        this.suggestPathView.setBackgroundResource(peldarex.hzy.app.R.drawable.kprogresshud_spinner);
        this.setContentView(contentView);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setHeight(DimenUtil.dipToPx(context,
                SuggestPathPopView.TIP_HEIGHT));
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(false);
    }

    public final void updatePathInfo(String pathDesc, String tips, long time)
    {
        suggestPathView.updatePathInfo(pathDesc, tips ,time);
        // Each call registers a fresh listener after updating the view; onTipShow() does nothing.
        suggestPathView.setTipListener(new ForbiddenTipView.TipVisibleListener() {
            @Override
            public void onTipHide()
            {
                SuggestPathPopup.this.dismiss();
            }

            @Override
            public void onTipShow() {

            }
        });
    }

    /**
     * Looked up once in the constructor; updatePathInfo() relies on it being set.
     */
    private SuggestPathPopView suggestPathView;
}
