/*
 * Builds the 200 ms animator that slides the alert banner up by heightWithShadow while fading it
 * out. MapAlertView obtains it through Kotlin's lazy, so it is built once and reused. Both the end
 * and cancel callbacks leave the banner in the same hidden, GONE, non-interactive state, so an
 * interrupted hide never leaves it half visible.
 */
package nl.talririx.views.alerts.v2.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import kotlin.jvm.internal.Lambda;

final class HideAnimatorFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    final MapAlertView view;

    @Override
    public final Object invoke() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.view, "translationY", new float[]{0.0F, -this.view.heightWithShadow});
        animator.setDuration(200L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator it) {
                // Alpha falls linearly with the fraction; for example, a quarter of the way
                // through it is 0.75.
                view.setAlpha(1.0F - it.getAnimatedFraction());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setTranslationY(-view.heightWithShadow);
                // This call goes through MapAlertView.setVisibility, which posts a zero offset on
                // the translate bus.
                view.setVisibility(View.GONE);
                view.setAlpha(0.0F);
                view.setClickable(false);
                view.setFocusable(false);
                view.postInvalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                view.setTranslationY(-view.heightWithShadow);
                view.setVisibility(View.GONE);
                view.setAlpha(0.0F);
                view.setClickable(false);
                view.setFocusable(false);
                view.postInvalidate();
            }
        });
        return animator;
    }

    HideAnimatorFactory(MapAlertView view) {
        super(0);
        this.view = view;
    }
}
