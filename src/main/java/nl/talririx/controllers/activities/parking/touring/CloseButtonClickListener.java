/*
 * Navigation-button handler for close mode: a click finishes the activity directly, so
 * onBackPressed and any stored cancel action are skipped.
 */
package nl.talririx.controllers.activities.parking.touring;

import android.view.View;

final class CloseButtonClickListener implements View.OnClickListener
{
    final Parking4411ActivityOld activity;
    final boolean isCloseMode;

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

    CloseButtonClickListener(Parking4411ActivityOld activity, boolean isCloseMode) {
        this.activity = activity;
        this.isCloseMode = isCloseMode;
    }
}
