/*
 * Makes a tap anywhere on the checkbox row toggle the acceptance box, which also fires
 * AcceptCheckBoxListener to update the button's opacity.
 */
package nl.talririx.controllers.dialogs.privacy;

import android.view.View;
import android.widget.CheckBox;

import nl.talririx.ViewIds;

final class CheckBoxRowListener implements View.OnClickListener {
  final PrivacyPolicyDialog dialog;

  @Override
  public final void onClick(View it) {
    ((CheckBox)this.dialog.findViewById(ViewIds.acceptCheckBox)).toggle();
  }

  CheckBoxRowListener(PrivacyPolicyDialog dialog) {
    this.dialog = dialog;
  }
}
