/*
 * Runnable that toggleUi posts after uiDelayMillis to show the action bar again. scheduleUiHide
 * removes it while still pending, and a missing action bar is skipped.
 */
package nl.talririx.controllers.activities.profileimage;

import android.support.v7.app.ActionBar;

final class ShowActionBarRunnable implements Runnable {
    final ProfileImageFullscreenActivity activity;

    @Override
    public final void run() {
        ActionBar supportActionBar = this.activity.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.show();
        }
    }

    ShowActionBarRunnable(ProfileImageFullscreenActivity activity) {
        this.activity = activity;
    }
}
