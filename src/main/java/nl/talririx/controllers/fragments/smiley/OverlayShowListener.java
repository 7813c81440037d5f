/*
 * Animator callback that makes the smiley style picker's photo overlay visible as soon as its
 * animation starts; OverlayHideListener sets it back to gone.
 */
package nl.talririx.controllers.fragments.smiley;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class OverlayShowListener extends AnimatorListenerAdapter {
  final SmileyStylePickerFragment fragment;

  @Override
  public final void onAnimationStart(Animator animator) {
    super.onAnimationStart(animator);
    this.fragment.photoOverlay.setVisibility(View.VISIBLE);
  }

  OverlayShowListener(SmileyStylePickerFragment fragment) {
    this.fragment = fragment;
  }
}
