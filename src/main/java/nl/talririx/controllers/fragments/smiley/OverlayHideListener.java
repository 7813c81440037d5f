/*
 * Animator callback that hides the smiley style picker's photo overlay once its animation stops.
 */
package nl.talririx.controllers.fragments.smiley;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class OverlayHideListener extends AnimatorListenerAdapter {
  final SmileyStylePickerFragment fragment;

  @Override
  public final void onAnimationCancel(Animator animator) {
    super.onAnimationCancel(animator);
    this.fragment.photoOverlay.setVisibility(View.GONE);
  }

  @Override
  public final void onAnimationEnd(Animator animator) {
    super.onAnimationEnd(animator);
    this.fragment.photoOverlay.setVisibility(View.GONE);
  }

  OverlayHideListener(SmileyStylePickerFragment fragment) {
    this.fragment = fragment;
  }
}
