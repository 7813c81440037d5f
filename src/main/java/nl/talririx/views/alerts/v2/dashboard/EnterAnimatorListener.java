/*
 * Makes the view visible and touchable as the slide-in starts. On end or cancel, it sets the final
 * shown state of no offset and full alpha, then hides the verify and thanks panels.
 */
package nl.talririx.views.alerts.v2.dashboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class EnterAnimatorListener extends AnimatorListenerAdapter {
  @Override
  public final void onAnimationStart(Animator animation) {
    DashboardAlertView view = this.factory.owner;
    view.setVisibility(View.VISIBLE);
    view = this.factory.owner;
    view.setClickable(true);
    view = this.factory.owner;
    view.setFocusable(true);
    view = this.factory.owner;
    view.requestLayout();
  }

  @Override
  public final void onAnimationCancel(Animator animation) {
    DashboardAlertView view = this.factory.owner;
    view.setTranslationY(0.0F);
    view = this.factory.owner;
    view.setAlpha(1.0F);
    view = this.factory.owner;
    DashboardAlertView.resetAfterAnimation(view);
    view = this.factory.owner;
    view.requestLayout();
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    DashboardAlertView view = this.factory.owner;
    view.setTranslationY(0.0F);
    view = this.factory.owner;
    view.setAlpha(1.0F);
    view = this.factory.owner;
    DashboardAlertView.resetAfterAnimation(view);
    view = this.factory.owner;
    view.requestLayout();
  }

  EnterAnimatorListener(EnterAnimatorFactory factory) {
    this.factory = factory;
  }

  final EnterAnimatorFactory factory;
}
