/*
 * Positive button of the log-out dialog. It cancels the dialog, then asks the Parking4411Service
 * instance for the stored context to log out; LogoutCompletedCallback finishes the activity once
 * that completes.
 */
package nl.talririx.controllers.activities.parking.touring;

import android.content.Context;
import android.content.DialogInterface;

import nl.talririx.services.parking.Parking4411Service;

final class LogoutDialogClickListener implements DialogInterface.OnClickListener
{
    final Parking4411ActivityOld activity;
    final Context context;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        dialogInterface.cancel();

        Parking4411Service.Companion.getInstance(context).logoutCurrentUser(new LogoutCompletedCallback(this));
    }

    LogoutDialogClickListener(Parking4411ActivityOld activity, Context context) {
        this.activity = activity;
        this.context = context;
    }
}
