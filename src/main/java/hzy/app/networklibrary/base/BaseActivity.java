package hzy.app.networklibrary.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import com.gyf.barlibrary.ImmersionBar;

import hzy.app.networklibrary.util.AppManager;
import hzy.app.networklibrary.util.EventBusUtil;
import hzy.app.networklibrary.util.ExecutorObj;
import hzy.app.networklibrary.util.SpUtilKt;

/**
 * The activity every screen extends: sets the content view from getLayoutId, registers the
 * screen's @Subscribe methods with EventBus and runs initView; loading / empty / error overlay
 * over getEmptyLayout, a modal loading dialog, and queryDB for background work.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** set once the process has created an activity; false again only after the process restarts */
    private static boolean sProcessStarted;

    /**
     * Set in the field initializer, so subclasses can use it even before onCreate. It is the
     * activity itself.
     */
    public BaseActivity mContext = this;

    private ImmersionBar mImmersionBar;
    private Dialog mLoadingDialog;
    /**
     * Retry on the error overlay calls retry(), which subclasses override.
     */
    private final EmptyViewHelper mEmptyView = new EmptyViewHelper(new Runnable() {
        @Override
        public void run() {
            retry();
        }
    });

    public BaseActivity getMContext() {
        return mContext;
    }

    public abstract int getLayoutId();

    public abstract View getEmptyLayout();

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state while the static flag is still false means the system recreated this
        // screen in a fresh process, with statics reset.
        boolean restoredAfterKill = savedInstanceState != null && !sProcessStarted;
        sProcessStarted = true;
        // Added before the possible early return, so the removeActivity in onDestroy always has a
        // match.
        AppManager.INSTANCE.addActivity(this);
        // restored by the system after the process was killed: the app may start over
        if (restoredAfterKill && restartAllAct()) return;
        // After an early return the screen has no content view, no EventBus registration and no
        // initView. onDestroy still runs its unregister and remove.
        setContentView(getLayoutId());
        // Registered before initView, so events posted during it already reach this screen.
        EventBusUtil.INSTANCE.register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBusUtil.INSTANCE.unregister(this);
        AppManager.INSTANCE.removeActivity(this);
        // A dialog still showing when the activity dies would leak its window.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
        super.onDestroy();
    }

    /** the login token is no longer valid (status 401) */
    public void tokenInvalid() {
    }

    /** the process was restarted by the system: return true when the restart was handled */
    public boolean restartAllAct() {
        return false;
    }

    public void retry() {
    }

    public ImmersionBar immersionBar() {
        // Created on first use and then reused.
        if (mImmersionBar == null) mImmersionBar = ImmersionBar.with(this);
        return mImmersionBar;
    }

    /** whether a user is logged in, without sending anyone to the login screen */
    public boolean isLoginOnly() {
        return !TextUtils.isEmpty(SpUtilKt.getToken(this)) && !TextUtils.isEmpty(SpUtilKt.getPhone(this));
    }

    /** third-party sign-in finished: the login screen goes on with the server login */
    public void requestQQLogin(String uid, String name, String iconUrl) {
    }

    public void requestWxLogin(String uid, String name, String headUrl) {
    }

    public void showDialogLoading(boolean show) {
        if (show) {
            // A dialog cannot be shown on a finishing or destroyed activity, so the request is
            // dropped.
            if (isFinishing() || isDestroyed()) return;
            // Created once and reused. Its background is made transparent so only the spinner
            // shows.
            if (mLoadingDialog == null) {
                mLoadingDialog = new Dialog(this);
                mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mLoadingDialog.setContentView(new ProgressBar(this));
                // Outside taps no longer close it, but Back still can.
                mLoadingDialog.setCanceledOnTouchOutside(false);
                Window window = mLoadingDialog.getWindow();
                if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            if (!mLoadingDialog.isShowing()) mLoadingDialog.show();
        } else if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void showEmptyLoading() {
        mEmptyView.showLoading(getEmptyLayout());
    }

    public void showEmptyContentView() {
        mEmptyView.showContent();
    }

    public void showEmptyNoDataView() {
        mEmptyView.showNoData(getEmptyLayout());
    }

    public void showEmptyFailView(String msg) {
        mEmptyView.showFail(getEmptyLayout(), msg);
    }

    public boolean emptyLoadingIsVisible() {
        return mEmptyView.isLoadingVisible();
    }

    /** runs getData off the main thread, then dealData (or dealError if it threw) on it */
    public void queryDB() {
        queryDB(true);
    }

    /**
     * isFirst is passed unchanged to getData and then to dealData or dealError.
     */
    public void queryDB(final boolean isFirst) {
        ExecutorObj.INSTANCE.newExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                // Any Exception from getData leads to dealError. An Error is not caught and ends
                // the worker task.
                boolean ok = true;
                try {
                    getData(isFirst);
                } catch (Exception e) {
                    e.printStackTrace();
                    ok = false;
                }
                final boolean success = ok;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may close while getData runs. The result is then dropped, so
                        // dealData never touches a dead view.
                        if (isFinishing() || isDestroyed()) return;
                        if (success) dealData(isFirst);
                        else dealError(isFirst);
                    }
                });
            }
        });
    }

    /**
     * Runs off the main thread, so no view access here; keep results in fields for dealData.
     */
    public void getData(boolean isFirst) {
    }

    public void dealData(boolean isFirst) {
    }

    public void dealError(boolean isFirst) {
    }
}
