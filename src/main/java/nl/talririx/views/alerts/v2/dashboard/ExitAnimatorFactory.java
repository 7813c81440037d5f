/*
 * Builds the exit animator on the first use of the view's Lazy: a 200 ms slide from 0 down by the
 * measured height, fading out through ExitFadeListener and ending hidden through
 * ExitAnimatorListener.
 */
package nl.talririx.views.alerts.v2.dashboard;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ExitAnimatorFactory extends Lambda implements Function0 {

  @Override
  public final Object invoke() {
    // Measured here so the slide distance is known even if no layout pass has run yet.
    this.owner.measure(0, 0);
    ObjectAnimator animator = ObjectAnimator.ofFloat(this.owner,
        "translationY", 0.0F, (float) this.owner.getMeasuredHeight());
    animator.setDuration(200L);
    animator.addUpdateListener((ValueAnimator.AnimatorUpdateListener) (new ExitFadeListener(this)));
    animator.addListener((Animator.AnimatorListener) (new ExitAnimatorListener(this)));
    return (Object) animator;
  }

  ExitAnimatorFactory(DashboardAlertView view) {
    super(0);
    this.owner = view;
  }

  final DashboardAlertView owner;
}
