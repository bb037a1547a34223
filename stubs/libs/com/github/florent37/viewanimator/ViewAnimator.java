// Stand-in for ViewAnimator (com.github.florent37): a fluent wrapper over android.animation's AnimatorSet.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimator {

    private final List<AnimationBuilder> builders = new ArrayList<>();
    private long duration = 3000;
    private Interpolator interpolator;
    private AnimationListener.Start startListener;
    private AnimationListener.Stop stopListener;
    private AnimatorSet animatorSet;

    public static AnimationBuilder animate(View... views) {
        return new ViewAnimator().addAnimationBuilder(views);
    }

    public AnimationBuilder addAnimationBuilder(View... views) {
        AnimationBuilder builder = new AnimationBuilder(this, views);
        builders.add(builder);
        return builder;
    }

    ViewAnimator duration(long duration) {
        this.duration = duration;
        return this;
    }

    ViewAnimator interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    ViewAnimator onStart(AnimationListener.Start listener) {
        startListener = listener;
        return this;
    }

    ViewAnimator onStop(AnimationListener.Stop listener) {
        stopListener = listener;
        return this;
    }

    public ViewAnimator start() {
        List<Animator> all = new ArrayList<>();
        for (AnimationBuilder b : builders) all.addAll(b.animators);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(all);
        animatorSet.setDuration(duration);
        if (interpolator != null) animatorSet.setInterpolator(interpolator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (startListener != null) startListener.onStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (stopListener != null) stopListener.onStop();
            }
        });
        animatorSet.start();
        return this;
    }

    public void cancel() {
        if (animatorSet != null) animatorSet.cancel();
    }
}
