// Stands in for the support library's android.support.v4.app.Fragment.
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    static final int INITIALIZING = 0, CREATED = 1, ACTIVITY_CREATED = 2, STARTED = 3, RESUMED = 4;

    int mState = INITIALIZING;
    FragmentActivity mHost;
    FragmentManager mFragmentManager;
    FragmentManager mChildFragmentManager;
    Fragment mParentFragment;
    Bundle mArguments;
    Bundle mSavedState;
    String mTag;
    int mContainerId;
    ViewGroup mContainer;
    View mView;
    boolean mAdded, mHidden, mDetached, mRemoving, mCalled;
    boolean mUserVisibleHint = true;

    public Fragment() {}

    /**
     * The real Fragment throws IllegalStateException when arguments are set after its state is
     * saved; this stub has no such check.
     */
    public void setArguments(Bundle args) { mArguments = args; }
    public Bundle getArguments() { return mArguments; }
    public String getTag() { return mTag; }
    public int getId() { return mContainerId; }
    public FragmentActivity getActivity() { return mHost; }
    public Context getContext() { return mHost; }
    public Resources getResources() {
        if (mHost == null) throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        return mHost.getResources();
    }
    public final String getString(int resId) { return getResources().getString(resId); }
    public final String getString(int resId, Object... args) { return getResources().getString(resId, args); }
    public final CharSequence getText(int resId) { return getResources().getText(resId); }
    public FragmentManager getFragmentManager() { return mFragmentManager; }
    public FragmentManager getChildFragmentManager() {
        if (mChildFragmentManager == null) {
            mChildFragmentManager = new FragmentManager(mHost, this);
            mChildFragmentManager.moveAllTo(mState);
        }
        return mChildFragmentManager;
    }
    public Fragment getParentFragment() { return mParentFragment; }
    public View getView() { return mView; }
    public LayoutInflater getLayoutInflater() { return onGetLayoutInflater(mSavedState); }
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) { return LayoutInflater.from(mHost); }
    public boolean isAdded() { return mHost != null && mAdded; }
    public boolean isDetached() { return mDetached; }
    public boolean isRemoving() { return mRemoving; }
    public boolean isHidden() { return mHidden; }
    public boolean isResumed() { return mState >= RESUMED; }
    public boolean isVisible() {
        return isAdded() && !mHidden && mView != null && mView.getWindowToken() != null && mView.getVisibility() == View.VISIBLE;
    }
    public void setUserVisibleHint(boolean isVisibleToUser) { mUserVisibleHint = isVisibleToUser; }
    public boolean getUserVisibleHint() { return mUserVisibleHint; }
    /**
     * Ignored in this stub; the real Fragment then adds its items to the host Activity's options
     * menu.
     */
    public void setHasOptionsMenu(boolean hasMenu) {}
    public void setMenuVisibility(boolean menuVisible) {}
    public void onAttachFragment(Fragment childFragment) {}
    /**
     * Ignored here, so the instance is not kept across configuration changes as in the real
     * library.
     */
    public void setRetainInstance(boolean retain) {}

    public void startActivity(Intent intent) { startActivity(intent, null); }
    public void startActivity(Intent intent, Bundle options) {
        if (mHost == null) throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        mHost.startActivity(intent, options);
    }
    public void startActivityForResult(Intent intent, int requestCode) { startActivityForResult(intent, requestCode, null); }
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (mHost == null) throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        mHost.startActivityFromFragment(this, intent, requestCode, options);
    }
    public final void requestPermissions(String[] permissions, int requestCode) {
        if (mHost == null) throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        mHost.requestPermissionsFromFragment(this, permissions, requestCode);
    }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    /**
     * mCalled is set by the base callbacks but never checked, so an override that skips super does
     * not throw SuperNotCalledException as in the real library.
     */
    public void onAttach(Context context) { mCalled = true; if (mHost != null) onAttach((android.app.Activity) mHost); }
    @Deprecated public void onAttach(android.app.Activity activity) { mCalled = true; }
    public void onCreate(Bundle savedInstanceState) { mCalled = true; }
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { return null; }
    public void onViewCreated(View view, Bundle savedInstanceState) {}
    public void onActivityCreated(Bundle savedInstanceState) { mCalled = true; }
    public void onStart() { mCalled = true; }
    public void onResume() { mCalled = true; }
    public void onHiddenChanged(boolean hidden) {}
    public void onSaveInstanceState(Bundle outState) {}
    public void onPause() { mCalled = true; }
    public void onStop() { mCalled = true; }
    public void onDestroyView() { mCalled = true; }
    public void onDestroy() { mCalled = true; }
    public void onDetach() { mCalled = true; }
    public void onLowMemory() {}

    @Override public String toString() { return getClass().getSimpleName() + "{" + Integer.toHexString(System.identityHashCode(this)) + (mTag != null ? " " + mTag : "") + "}"; }
}
