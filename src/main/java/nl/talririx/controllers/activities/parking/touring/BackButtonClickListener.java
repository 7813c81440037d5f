/*
 * Navigation-button click handler that passes the click to the activity's onBackPressed, so any
 * pending cancel action runs before the default back handling.
 */
package nl.talririx.controllers.activities.parking.touring;

import android.view.View;

final class BackButtonClickListener implements View.OnClickListener
{
    final Parking4411ActivityOld activity;
    final boolean isCloseMode;

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }

    BackButtonClickListener(Parking4411ActivityOld activity, boolean isCloseMode) {
        this.activity = activity;
        this.isCloseMode = isCloseMode;
    }
}
