/*
 * Stateless dialog-button handler that only cancels the dialog, with no analytics; its shared
 * instance serves as the log-out dialog's negative button.
 */
package nl.talririx.controllers.activities.parking.touring;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener
{
    DismissDialogClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        dialogInterface.cancel();

    }

    public static final DismissDialogClickListener INSTANCE = new DismissDialogClickListener();

}
