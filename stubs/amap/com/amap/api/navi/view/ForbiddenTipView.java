// Stand-in for AMap's ForbiddenTipView (navigation SDK): only its visibility callback is named.
package com.amap.api.navi.view;

public class ForbiddenTipView {
    public interface TipVisibleListener {
        void onTipHide();
        void onTipShow();
    }
}
