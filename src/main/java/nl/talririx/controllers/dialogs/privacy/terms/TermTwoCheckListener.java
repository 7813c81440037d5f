/*
 * Ignores both the button and its new state and leaves the decision to
 * WalkthroughDialog.refreshNextButton, exactly as TermOneCheckListener does for the other term.
 */
package nl.talririx.controllers.dialogs.privacy.terms;

import android.widget.CompoundButton;

/**
 * Re-evaluates the next button whenever the second term is ticked or unticked.
 */
final class TermTwoCheckListener implements CompoundButton.OnCheckedChangeListener {
  final WalkthroughDialog dialog;

  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
    WalkthroughDialog.refreshNextButton(dialog);
  }

  TermTwoCheckListener(WalkthroughDialog dialog) {
    this.dialog = dialog;
  }
}
