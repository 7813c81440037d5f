/*
 * Fades in with the slide: alpha equals the animated fraction, for example 0.5 halfway, reaching 1
 * at the end.
 */
package nl.talririx.views.alerts.v2.dashboard;

import android.animation.ValueAnimator;

final class EnterFadeListener implements ValueAnimator.AnimatorUpdateListener {
  @Override
  public final void onAnimationUpdate(ValueAnimator it) {
    DashboardAlertView view = this.factory.owner;
    view.setAlpha(it.getAnimatedFraction());
  }

  EnterFadeListener(EnterAnimatorFactory factory) {
    this.factory = factory;
  }

  final EnterAnimatorFactory factory;
}
