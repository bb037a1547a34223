// Stands in for the support library's android.support.v4.app.FragmentTransaction.
package android.support.v4.app;

import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Records each operation as an Op and hands the list to the FragmentManager, queued by commit or
 * run at once by commitNow; a second commit throws.
 */
public class FragmentTransaction {
    static final int OP_ADD = 1, OP_REPLACE = 2, OP_REMOVE = 3, OP_HIDE = 4, OP_SHOW = 5, OP_DETACH = 6, OP_ATTACH = 7;

    static final class Op {
        int cmd; Fragment fragment; int containerId; String tag; ViewGroup container;
    }

    final FragmentManager mManager;
    final ArrayList<Op> mOps = new ArrayList<>();
    private boolean mCommitted;

    FragmentTransaction(FragmentManager manager) { mManager = manager; }

    FragmentTransaction op(int cmd, Fragment f, int containerId, String tag, ViewGroup container) {
        Op op = new Op();
        op.cmd = cmd; op.fragment = f; op.containerId = containerId; op.tag = tag; op.container = container;
        mOps.add(op);
        return this;
    }

    public FragmentTransaction add(Fragment fragment, String tag) { return op(OP_ADD, fragment, 0, tag, null); }
    public FragmentTransaction add(int containerViewId, Fragment fragment) { return op(OP_ADD, fragment, containerViewId, null, null); }
    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) { return op(OP_ADD, fragment, containerViewId, tag, null); }
    public FragmentTransaction replace(int containerViewId, Fragment fragment) { return op(OP_REPLACE, fragment, containerViewId, null, null); }
    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) { return op(OP_REPLACE, fragment, containerViewId, tag, null); }
    public FragmentTransaction remove(Fragment fragment) { return op(OP_REMOVE, fragment, 0, null, null); }
    public FragmentTransaction hide(Fragment fragment) { return op(OP_HIDE, fragment, 0, null, null); }
    public FragmentTransaction show(Fragment fragment) { return op(OP_SHOW, fragment, 0, null, null); }
    public FragmentTransaction detach(Fragment fragment) { return op(OP_DETACH, fragment, 0, null, null); }
    public FragmentTransaction attach(Fragment fragment) { return op(OP_ATTACH, fragment, 0, null, null); }
    public boolean isEmpty() { return mOps.isEmpty(); }

    /**
     * Unlike the support class, commit never checks whether state was already saved, so it acts
     * exactly like commitAllowingStateLoss.
     */
    public int commit() { return commitInternal(); }
    public int commitAllowingStateLoss() { return commitInternal(); }
    public void commitNow() { commitNowAllowingStateLoss(); }
    public void commitNowAllowingStateLoss() {
        checkNotCommitted();
        mManager.execute(this);
    }

    private int commitInternal() {
        checkNotCommitted();
        mManager.enqueue(this);
        return -1;
    }

    private void checkNotCommitted() {
        if (mCommitted) throw new IllegalStateException("commit already called");
        mCommitted = true;
    }
}
