/*
 * Builds the 200 ms enter animator that drops the alert banner from heightWithShadow above its
 * resting place down to zero, overshooting, while the fraction drives alpha. It is built once
 * through Kotlin's lazy. Its start callback makes the view visible and interactive, so
 * MapAlertView only has to call start() on a GONE banner.
 */
package nl.talririx.views.alerts.v2.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import kotlin.jvm.internal.Lambda;

final class ShowAnimatorFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    final MapAlertView view;

    @Override
    public final Object invoke() {
        // This runs only when the lazy animator is first built, placing the banner off screen
        // before its first frame.
        this.view.setTranslationY(-this.view.heightWithShadow);
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.view, "translationY", new float[]{-this.view.heightWithShadow, 0.0F});
        animator.setDuration(200L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator it) {
                view.setAlpha(it.getAnimatedFraction());
            }
        });
        // A tension of 1.5 lets the banner travel slightly past zero before settling back.
        animator.setInterpolator(new OvershootInterpolator(1.5F));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setTranslationY(0.0F);
                view.setAlpha(1.0F);
                view.postInvalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                view.setTranslationY(0.0F);
                view.setAlpha(1.0F);
                view.postInvalidate();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // updateAlert starts this animator only when the banner is not VISIBLE, so the
                // start callback is what shows it.
                view.setVisibility(View.VISIBLE);
                view.setClickable(true);
                view.setFocusable(true);
            }
        });
        return animator;
    }

    ShowAnimatorFactory(MapAlertView view) {
        super(0);
        this.view = view;
    }
}
