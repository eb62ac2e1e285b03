// Stand-in for florent37 viewanimator's AnimationBuilder: one group of property animations on the same views.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {

    private final ViewAnimator viewAnimator;
    private final View[] views;
    private final List<ObjectAnimator> animators = new ArrayList<>();
    /**
     * Duration, delay and interpolator are kept per builder, where the library passes them to the
     * shared ViewAnimator, so there the last call from any group sets all groups.
     */
    private long duration = 300;
    private long startDelay;
    private Interpolator interpolator;

    AnimationBuilder(ViewAnimator viewAnimator, View... views) {
        this.viewAnimator = viewAnimator;
        this.views = views;
    }

    private AnimationBuilder property(String name, float... values) {
        for (View view : views) {
            animators.add(ObjectAnimator.ofFloat(view, name, values));
        }
        return this;
    }

    public AnimationBuilder translationX(float... x) { return property("translationX", x); }
    public AnimationBuilder translationY(float... y) { return property("translationY", y); }
    public AnimationBuilder scaleX(float... scaleX) { return property("scaleX", scaleX); }
    public AnimationBuilder scaleY(float... scaleY) { return property("scaleY", scaleY); }
    public AnimationBuilder rotation(float... rotation) { return property("rotation", rotation); }
    public AnimationBuilder alpha(float... alpha) { return property("alpha", alpha); }

    public AnimationBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimationBuilder startDelay(long startDelay) {
        this.startDelay = startDelay;
        return this;
    }

    public AnimationBuilder interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public AnimationBuilder andAnimate(View... views) {
        return viewAnimator.addAnimationBuilder(views);
    }

    public AnimationBuilder onStart(AnimationListener.Start listener) {
        viewAnimator.setStartListener(listener);
        return this;
    }

    public AnimationBuilder onStop(AnimationListener.Stop listener) {
        viewAnimator.setStopListener(listener);
        return this;
    }

    public ViewAnimator start() {
        return viewAnimator.start();
    }

    List<Animator> build() {
        List<Animator> built = new ArrayList<>();
        for (ObjectAnimator animator : animators) {
            animator.setDuration(duration);
            animator.setStartDelay(startDelay);
            if (interpolator != null) {
                animator.setInterpolator(interpolator);
            }
            built.add(animator);
        }
        return built;
    }
}
