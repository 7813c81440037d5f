/*
 * Cancels the dialog on any button press; it keeps no state, so one shared instance serves every
 * dialog.
 */
package nl.talririx.controllers.fragments.account;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
    public static final DialogCancelListener instance = new DialogCancelListener();

    @Override public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
