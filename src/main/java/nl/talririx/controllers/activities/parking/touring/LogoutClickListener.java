/*
 * Log-out button handler that opens the confirmation dialog, passing the activity as both the
 * activity and the context.
 */
package nl.talririx.controllers.activities.parking.touring;

import android.view.View;

final class LogoutClickListener implements View.OnClickListener
{
    final Parking4411ActivityOld activity;

    @Override
    public final void onClick(View view) {
        Parking4411ActivityOld.showLogoutDialog(activity, activity);
    }

    LogoutClickListener(Parking4411ActivityOld activity) {
        this.activity = activity;
    }
}
