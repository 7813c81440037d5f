/*
 * Stateless shared click handler that cancels the dialog it belongs to, so that dialog's cancel
 * listener runs.
 */
package nl.talririx.controllers.fragments.settings.cits;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {
  public static final CancelDialogClickListener INSTANCE = new CancelDialogClickListener();

  @Override public final void onClick(DialogInterface it, int which) {
    it.cancel();
  }

}
