/*
 * Stateless dialog button handler that cancels the dialog it belongs to; its one shared INSTANCE
 * can be reused by any number of dialogs.
 */
package nl.talririx.controllers.fragments.routesearch;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    public static final CancelDialogClickListener INSTANCE = new CancelDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }

    CancelDialogClickListener() {
    }
}
