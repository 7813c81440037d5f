/*
 * When an InformationDialog is dismissed, passes the dialog to its callback if one is set. The
 * dialog is cancelled only when there is no callback or the callback returns null.
 */
package nl.talririx.controllers.dialogs.information;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

final class DismissListener implements DialogInterface.OnDismissListener {
  private final InformationDialog dialog;

  DismissListener(final InformationDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onDismiss(final DialogInterface dialog) {
    Function1 cb = InformationDialog.getCallback(this.dialog);
    if (cb != null) {
      if (cb.invoke(this.dialog) != null) {
        return;
      }
    }
    this.dialog.cancel();
    Unit unit = Unit.INSTANCE;
  }

}
