// Stand-in for ViewAnimator's AnimationBuilder: collects property animations of the given views.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {

    private final ViewAnimator viewAnimator;
    private final View[] views;
    final List<Animator> animators = new ArrayList<>();

    AnimationBuilder(ViewAnimator viewAnimator, View... views) {
        this.viewAnimator = viewAnimator;
        this.views = views;
    }

    private AnimationBuilder property(String name, float... values) {
        for (View v : views) animators.add(ObjectAnimator.ofFloat(v, name, values));
        return this;
    }

    public AnimationBuilder rotation(float... values) {
        return property("rotation", values);
    }

    public AnimationBuilder translationX(float... values) {
        return property("translationX", values);
    }

    public AnimationBuilder duration(long duration) {
        viewAnimator.duration(duration);
        return this;
    }

    public AnimationBuilder interpolator(Interpolator interpolator) {
        viewAnimator.interpolator(interpolator);
        return this;
    }

    public AnimationBuilder decelerate() {
        return interpolator(new DecelerateInterpolator());
    }

    public AnimationBuilder onStart(AnimationListener.Start listener) {
        viewAnimator.onStart(listener);
        return this;
    }

    public AnimationBuilder onStop(AnimationListener.Stop listener) {
        viewAnimator.onStop(listener);
        return this;
    }

    public ViewAnimator start() {
        return viewAnimator.start();
    }
}
