/*
 * Shared listener for dialog buttons that only cancels the dialog it was clicked in; INSTANCE is
 * the one reused object.
 */
package nl.talririx.controllers.fragments.login;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    public static final CancelClickListener INSTANCE = new CancelClickListener();

    CancelClickListener() {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
