/*
 * Builds the enter animator on the first use of the view's Lazy: a 200 ms slide from the measured
 * height to 0, fading in through EnterFadeListener, with EnterAnimatorListener setting visibility.
 */
package nl.talririx.views.alerts.v2.dashboard;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class EnterAnimatorFactory extends Lambda implements Function0 {

  @Override
  public final Object invoke() {
    // Measured here because the view may be GONE and unmeasured when it is first animated.
    this.owner.measure(0, 0);
    ObjectAnimator animator = ObjectAnimator.ofFloat(this.owner, "translationY",
        (float) this.owner.getMeasuredHeight(), 0.0F);
    animator.setDuration(200L);
    animator.addUpdateListener((ValueAnimator.AnimatorUpdateListener) (new EnterFadeListener(this)));
    animator.addListener((Animator.AnimatorListener) (new EnterAnimatorListener(this)));
    return (Object) animator;
  }

  EnterAnimatorFactory(DashboardAlertView view) {
    super(0);
    this.owner = view;
  }

  final DashboardAlertView owner;
}
