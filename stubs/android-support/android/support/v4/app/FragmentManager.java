// Stands in for the support library's android.support.v4.app.FragmentManager (hosts support Fragments in an Activity or a parent Fragment).
package android.support.v4.app;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    final FragmentActivity mHost;
    final Fragment mParent;
    final ArrayList<Fragment> mAdded = new ArrayList<>();
    final ArrayList<Fragment> mActive = new ArrayList<>();
    final ArrayList<FragmentTransaction> mPending = new ArrayList<>();
    int mCurState = Fragment.INITIALIZING;
    boolean mStateSaved, mDestroyed, mExecuting, mPosted;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mExecCommit = () -> { mPosted = false; executePendingTransactions(); };

    FragmentManager(FragmentActivity host, Fragment parent) { mHost = host; mParent = parent; }

    public FragmentTransaction beginTransaction() { return new FragmentTransaction(this); }

    public boolean executePendingTransactions() {
        // A nested call returns false here, while the real FragmentManager throws
        // IllegalStateException when it is already executing transactions.
        if (mExecuting) return false;
        boolean did = false;
        while (!mPending.isEmpty()) {
            FragmentTransaction t = mPending.remove(0);
            execute(t);
            did = true;
        }
        return did;
    }

    public Fragment findFragmentByTag(String tag) {
        if (tag == null) return null;
        for (int i = mAdded.size() - 1; i >= 0; i--) if (tag.equals(mAdded.get(i).mTag)) return mAdded.get(i);
        for (Fragment f : mActive) if (tag.equals(f.mTag)) return f;
        return null;
    }

    public Fragment findFragmentById(int id) {
        for (int i = mAdded.size() - 1; i >= 0; i--) if (mAdded.get(i).mContainerId == id) return mAdded.get(i);
        for (Fragment f : mActive) if (f.mContainerId == id) return f;
        return null;
    }

    public List<Fragment> getFragments() { return new ArrayList<>(mAdded); }
    public boolean isStateSaved() { return mStateSaved; }
    public boolean isDestroyed() { return mDestroyed; }

    void enqueue(FragmentTransaction t) {
        mPending.add(t);
        if (!mPosted) { mPosted = true; mHandler.post(mExecCommit); }
    }

    void execute(FragmentTransaction t) {
        mExecuting = true;
        try {
            for (FragmentTransaction.Op op : t.mOps) {
                Fragment f = op.fragment;
                switch (op.cmd) {
                    case FragmentTransaction.OP_REPLACE:
                        for (Fragment old : new ArrayList<>(mAdded)) if (old.mContainerId == op.containerId && old != f) removeFragment(old);
                        // fall through
                    case FragmentTransaction.OP_ADD:
                        if (op.tag != null) f.mTag = op.tag;
                        if (op.containerId != 0) f.mContainerId = op.containerId;
                        if (op.container != null) f.mContainer = op.container;
                        if (!mActive.contains(f)) mActive.add(f);
                        if (!mAdded.contains(f)) mAdded.add(f);
                        f.mAdded = true; f.mRemoving = false; f.mDetached = false;
                        moveToState(f, mCurState);
                        break;
                    case FragmentTransaction.OP_REMOVE: removeFragment(f); break;
                    case FragmentTransaction.OP_DETACH:
                        if (!f.mDetached) {
                            f.mDetached = true; mAdded.remove(f); f.mAdded = false;
                            moveToState(f, Math.min(mCurState, Fragment.CREATED));
                        }
                        break;
                    case FragmentTransaction.OP_ATTACH:
                        if (f.mDetached) {
                            f.mDetached = false;
                            if (!mAdded.contains(f)) mAdded.add(f);
                            f.mAdded = true;
                            moveToState(f, mCurState);
                        }
                        break;
                    case FragmentTransaction.OP_HIDE:
                    case FragmentTransaction.OP_SHOW:
                        boolean hide = op.cmd == FragmentTransaction.OP_HIDE;
                        if (f.mHidden != hide) {
                            f.mHidden = hide;
                            if (f.mView != null) f.mView.setVisibility(hide ? View.GONE : View.VISIBLE);
                            f.onHiddenChanged(hide);
                        }
                        break;
                }
            }
        } finally {
            mExecuting = false;
        }
    }

    private void removeFragment(Fragment f) {
        mAdded.remove(f);
        f.mAdded = false; f.mRemoving = true;
        moveToState(f, Fragment.INITIALIZING);
        mActive.remove(f);
    }

    void dispatchStateSaved(boolean saved) {
        mStateSaved = saved;
        for (Fragment f : mActive) if (f.mChildFragmentManager != null) f.mChildFragmentManager.dispatchStateSaved(saved);
    }

    void moveAllTo(int state) {
        if (state > mCurState) executePendingTransactions();
        mCurState = state;
        if (state == Fragment.INITIALIZING && mParent == null) mDestroyed = true;
        for (Fragment f : new ArrayList<>(mActive)) moveToState(f, state);
    }

    private ViewGroup findContainer(Fragment f) {
        if (f.mContainer != null) return f.mContainer;
        if (f.mContainerId == 0) return null;
        View v = null;
        // For a child fragment a missing container gives null, and the fragment waits at CREATED;
        // the real manager throws IllegalArgumentException for a container id it cannot find.
        if (mParent != null) { if (mParent.mView != null) v = mParent.mView.findViewById(f.mContainerId); }
        else if (mHost != null) v = mHost.findViewById(f.mContainerId);
        if (v == null && mParent == null && f.mContainerId != 0)
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.mContainerId) + " for fragment " + f);
        return (ViewGroup) v;
    }

    void moveToState(Fragment f, int newState) {
        if (f.mDetached && newState > Fragment.CREATED) newState = Fragment.CREATED;
        if (!f.mAdded && !f.mDetached) newState = Fragment.INITIALIZING;
        while (f.mState < newState) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.mHost = mHost; f.mFragmentManager = this; f.mParentFragment = mParent;
                    f.onAttach(mHost);
                    if (mParent != null) mParent.onAttachFragment(f); else mHost.onAttachFragment(f);
                    // mSavedState is never filled by this stub, so lifecycle callbacks always get
                    // a null bundle, even where the real manager would pass saved state on
                    // recreation.
                    f.onCreate(f.mSavedState);
                    break;
                case Fragment.CREATED:
                    ViewGroup container = findContainer(f);
                    if (container == null && f.mContainerId != 0) return; // parent view not there yet
                    LayoutInflater inflater = f.onGetLayoutInflater(f.mSavedState);
                    View view = f.onCreateView(inflater, container, f.mSavedState);
                    f.mView = view;
                    if (view != null) {
                        if (container != null && view.getParent() == null) container.addView(view);
                        if (f.mHidden) view.setVisibility(View.GONE);
                        f.onViewCreated(view, f.mSavedState);
                    }
                    f.mContainer = container;
                    f.onActivityCreated(f.mSavedState);
                    break;
                case Fragment.ACTIVITY_CREATED: f.onStart(); break;
                case Fragment.STARTED: f.onResume(); break;
            }
            f.mState++;
            if (f.mChildFragmentManager != null) f.mChildFragmentManager.moveAllTo(f.mState);
        }
        while (f.mState > newState) {
            int next = f.mState - 1;
            if (f.mChildFragmentManager != null) f.mChildFragmentManager.moveAllTo(next);
            switch (f.mState) {
                case Fragment.RESUMED: f.onPause(); break;
                case Fragment.STARTED: f.onStop(); break;
                case Fragment.ACTIVITY_CREATED:
                    f.onDestroyView();
                    if (f.mView != null && f.mView.getParent() instanceof ViewGroup) ((ViewGroup) f.mView.getParent()).removeView(f.mView);
                    f.mView = null;
                    if (f.mContainerId != 0) f.mContainer = null;
                    break;
                case Fragment.CREATED:
                    f.onDestroy();
                    f.onDetach();
                    f.mChildFragmentManager = null;
                    f.mHost = null; f.mParentFragment = null; f.mFragmentManager = null;
                    break;
            }
            f.mState = next;
        }
    }
}
