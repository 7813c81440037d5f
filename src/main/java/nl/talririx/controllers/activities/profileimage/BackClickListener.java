/*
 * Toolbar navigation listener that sends taps to the activity's onBackPressed, so the up arrow
 * acts like the system back key.
 */
package nl.talririx.controllers.activities.profileimage;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final ProfileImageFullscreenActivity activity;

    @Override
    public final void onClick(View it) {
        this.activity.onBackPressed();
    }

    BackClickListener(ProfileImageFullscreenActivity activity) {
        this.activity = activity;
    }
}
