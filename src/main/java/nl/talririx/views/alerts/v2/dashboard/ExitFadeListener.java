/*
 * Fades out with the slide: alpha is 1 minus the animated fraction, for example 0.75 a quarter of
 * the way through, reaching 0 at the end.
 */
package nl.talririx.views.alerts.v2.dashboard;

import android.animation.ValueAnimator;

final class ExitFadeListener implements ValueAnimator.AnimatorUpdateListener {
  @Override
  public final void onAnimationUpdate(ValueAnimator it) {
    DashboardAlertView view = this.factory.owner;
    view.setAlpha(1.0F - it.getAnimatedFraction());
  }

  ExitFadeListener(ExitAnimatorFactory factory) {
    this.factory = factory;
  }

  final ExitAnimatorFactory factory;
}
