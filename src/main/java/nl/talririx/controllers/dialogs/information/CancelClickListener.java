/*
 * Click handler that cancels the InformationDialog it was built with, whatever view is clicked.
 */
package nl.talririx.controllers.dialogs.information;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

  private final InformationDialog dialog;

  CancelClickListener(final InformationDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(final View v) {
    dialog.cancel();
  }
}
