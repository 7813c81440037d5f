/*
 * Drives a 0-to-1 animation on the platform ValueAnimator and forwards its start, per-frame
 * fraction, end and cancel events to the current b_2 listener, which is a no-op until a(b_2)
 * replaces it. a(long) sets the duration and starts the animation, and a() cancels it; both end
 * and cancel are reported through the listener's b().
 */
package com.isseiaoki.simplecropview.a;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.animation.Interpolator;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class c_2
        implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener, a_2 {

    private ValueAnimator animator;
    private b_2 listener;

    /**
     * The animator is built once here, with this object as both its lifecycle and update listener,
     * so every restart reuses the same instance and interpolator.
     */
    public c_2(Interpolator interpolator) {
        listener = new b_2() {
            @Override public final void a() {

            }

            @Override public final void a(float fraction) {

            }

            @Override public final void b() {

            }
        };
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addListener(this);
        animator.addUpdateListener(this);
        animator.setInterpolator(interpolator);
    }

    @Override public final void a(long durationMillis) {
        // A negative duration falls back to 150 ms, while zero is accepted as given.
        if (durationMillis >= 0) {
            animator.setDuration(durationMillis);
        } else {
            animator.setDuration(150);
        }
        animator.start();
    }

    @Override public final void a() {
        animator.cancel();
    }

    @Override public final void a(b_2 animationListener) {
        this.listener = animationListener;
    }

    @Override public final void onAnimationStart(Animator animation) {
        this.listener.a();
    }

    @Override public final void onAnimationEnd(Animator animation) {
        this.listener.b();
    }

    @Override public final void onAnimationCancel(Animator animation) {
        this.listener.b();
    }

    @Override public final void onAnimationRepeat(Animator animation) {
    }

    @Override public final void onAnimationUpdate(ValueAnimator animation) {
        ValueAnimator valueAnimator = animation;
        // getAnimatedFraction returns the fraction after the interpolator has been applied, so the
        // listener receives eased progress rather than elapsed time.
        this.listener.a(valueAnimator.getAnimatedFraction());
    }
}
