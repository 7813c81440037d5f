/*
 * Dialog button handler that cancels the dialog it belongs to, shared through the single CANCEL
 * instance.
 */
package nl.talririx.controllers.fragments.account;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    public static final CancelClickListener CANCEL = new CancelClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
