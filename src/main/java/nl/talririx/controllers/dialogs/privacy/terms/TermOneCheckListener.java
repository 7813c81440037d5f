/*
 * Ignores both the button and its new state and leaves the decision to
 * WalkthroughDialog.refreshNextButton, exactly as TermTwoCheckListener does for the other term.
 */
package nl.talririx.controllers.dialogs.privacy.terms;

import android.widget.CompoundButton;

/**
 * Re-evaluates the next button whenever the first term is ticked or unticked.
 */
final class TermOneCheckListener implements CompoundButton.OnCheckedChangeListener {
  final WalkthroughDialog dialog;

  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
    WalkthroughDialog.refreshNextButton(dialog);
  }

  TermOneCheckListener(WalkthroughDialog dialog) {
    this.dialog = dialog;
  }
}
