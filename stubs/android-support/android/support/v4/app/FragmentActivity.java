// Stands in for the support library's android.support.v4.app.FragmentActivity (hosts support Fragments).
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

public class FragmentActivity extends Activity {
    private final FragmentManager mFragments = new FragmentManager(this, null);
    private final SparseArray<Fragment> mRequests = new SparseArray<>();
    private int mNextRequestIndex = 1;

    public FragmentManager getSupportFragmentManager() { return mFragments; }

    public void onAttachFragment(Fragment fragment) {}

    /**
     * Fragments are not restored from savedInstanceState here, unlike the real FragmentActivity.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragments.dispatchStateSaved(false);
        mFragments.moveAllTo(Fragment.CREATED);
    }

    @Override protected void onStart() {
        super.onStart();
        mFragments.dispatchStateSaved(false);
        mFragments.moveAllTo(Fragment.ACTIVITY_CREATED);
        mFragments.moveAllTo(Fragment.STARTED);
    }

    @Override protected void onPostResume() {
        super.onPostResume();
        mFragments.dispatchStateSaved(false);
        mFragments.moveAllTo(Fragment.RESUMED);
    }

    @Override protected void onPause() {
        super.onPause();
        mFragments.moveAllTo(Fragment.STARTED);
    }

    @Override protected void onStop() {
        super.onStop();
        mFragments.moveAllTo(Fragment.ACTIVITY_CREATED);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        mFragments.moveAllTo(Fragment.INITIALIZING);
    }

    /**
     * This only marks the managers as state-saved; unlike the real class, no fragment state is
     * written to outState.
     */
    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mFragments.dispatchStateSaved(true);
    }

    private int allocateRequest(Fragment fragment, int requestCode) {
        if ((requestCode & 0xffff0000) != 0) throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        int index = mNextRequestIndex;
        mNextRequestIndex = mNextRequestIndex >= 0x7fff ? 1 : mNextRequestIndex + 1;
        mRequests.put(index, fragment);
        return (index << 16) + (requestCode & 0xffff);
    }

    void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
        if (requestCode == -1) { startActivityForResult(intent, -1, options); return; }
        startActivityForResult(intent, allocateRequest(fragment, requestCode), options);
    }

    void requestPermissionsFromFragment(Fragment fragment, String[] permissions, int requestCode) {
        requestPermissions(permissions, allocateRequest(fragment, requestCode));
    }

    private Fragment takeRequest(int requestCode) {
        int index = requestCode >> 16;
        Fragment f = mRequests.get(index);
        mRequests.remove(index);
        return f;
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode >> 16) != 0) {
            Fragment f = takeRequest(requestCode);
            if (f != null) f.onActivityResult(requestCode & 0xffff, resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if ((requestCode >> 16) != 0) {
            Fragment f = takeRequest(requestCode);
            if (f != null) f.onRequestPermissionsResult(requestCode & 0xffff, permissions, grantResults);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
