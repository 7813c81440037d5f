/*
 * Leaves the view hidden when the slide-out ends or is cancelled: GONE, transparent, and neither
 * clickable nor focusable, so a hidden alert takes no touches.
 */
package nl.talririx.views.alerts.v2.dashboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ExitAnimatorListener extends AnimatorListenerAdapter {
  @Override
  public final void onAnimationEnd(Animator animation) {
    DashboardAlertView view = this.factory.owner;
    // The offset becomes minus the measured height, for example -120 for a 120 px view; the enter
    // slide replaces it with values running from the height down to 0.
    view.setTranslationY((float) (-this.factory.owner.getMeasuredHeight()));
    view = this.factory.owner;
    view.setVisibility(View.GONE);
    view = this.factory.owner;
    view.setAlpha(0.0F);
    view = this.factory.owner;
    view.setClickable(false);
    view = this.factory.owner;
    view.setFocusable(false);
    view = this.factory.owner;
    view.requestLayout();
  }

  @Override
  public final void onAnimationCancel(Animator animation) {
    DashboardAlertView view = this.factory.owner;
    view.setTranslationY((float) (-this.factory.owner.getMeasuredHeight()));
    view = this.factory.owner;
    view.setVisibility(View.GONE);
    view = this.factory.owner;
    view.setAlpha(0.0F);
    view = this.factory.owner;
    view.setClickable(false);
    view = this.factory.owner;
    view.setFocusable(false);
    view = this.factory.owner;
    view.requestLayout();
  }

  ExitAnimatorListener(ExitAnimatorFactory factory) {
    this.factory = factory;
  }

  final ExitAnimatorFactory factory;
}
