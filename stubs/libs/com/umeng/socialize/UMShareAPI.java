// Stand-in for Umeng share's UMShareAPI: the third-party sign-in service is not available here, so every
// sign-in attempt reports an error to the listener (no account is ever signed in).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Whether the platform's own app is installed on the device. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform == SHARE_MEDIA.QQ ? "com.tencent.mobileqq" : "com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE,
                        new UnsupportedOperationException(platform + " sign-in service is not available"));
            }
        });
    }
}
