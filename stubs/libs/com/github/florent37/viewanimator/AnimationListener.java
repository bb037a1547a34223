// Stand-in for ViewAnimator's start/stop callbacks.
package com.github.florent37.viewanimator;

public interface AnimationListener {
    interface Start {
        void onStart();
    }

    interface Stop {
        void onStop();
    }
}
