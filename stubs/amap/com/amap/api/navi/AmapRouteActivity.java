// Stand-in for AMap's AmapRouteActivity (navigation SDK): the activity that hosts the navigation page.
package com.amap.api.navi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AmapRouteActivity extends Activity {
    public static boolean isMuteMode;
    private final Map<String, ProgressDialog> loading = new HashMap<>();

    public void showLoadingDialog(String tag) {
        if (!loading.containsKey(tag)) loading.put(tag, ProgressDialog.show(this, null, "加载中"));
    }

    public void removeLoadingDialog(String tag) {
        ProgressDialog dialog = loading.remove(tag);
        if (dialog != null) dialog.dismiss();
    }

    public void closeScr(Bundle bundle) {
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }
}
