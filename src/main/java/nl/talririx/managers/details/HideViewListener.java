/*
 * Sets the animated view to GONE once its animation finishes or is cancelled, so a hide animation
 * that is cut off still leaves the view gone.
 */
package nl.talririx.managers.details;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HideViewListener extends AnimatorListenerAdapter
{
  final ReportDetailsController owner;
  private View view;

  HideViewListener(ReportDetailsController owner, View view)
  {
    this.owner= owner;
    this.view = view;
  }

  public void onAnimationCancel(Animator paramAnimator)
  {
    this.view.setVisibility(View.GONE);
  }

  public void onAnimationEnd(Animator paramAnimator)
  {
    this.view.setVisibility(View.GONE);
  }
}
