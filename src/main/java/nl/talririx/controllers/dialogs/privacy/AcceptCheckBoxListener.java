/*
 * Dims the accept button to 40% opacity when the acceptance box is cleared and restores full
 * opacity when it is ticked. Only the look changes, because AcceptButtonListener reads the box
 * itself on each click.
 */
package nl.talririx.controllers.dialogs.privacy;

import android.widget.CompoundButton;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.ViewIds;

final class AcceptCheckBoxListener implements CompoundButton.OnCheckedChangeListener {
  final PrivacyPolicyDialog dialog;

  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
    TextView acceptButton = (TextView)this.dialog.findViewById(ViewIds.acceptButton);
    Intrinsics.checkExpressionValueIsNotNull(acceptButton, "acceptButton");
    acceptButton.setAlpha(isChecked ? 1.0F : 0.4F);
  }

  AcceptCheckBoxListener(PrivacyPolicyDialog dialog) {
    this.dialog = dialog;
  }
}
