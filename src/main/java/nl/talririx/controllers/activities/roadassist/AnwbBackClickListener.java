/*
 * Forwards a click on the navigation button to the activity's onBackPressed, so the button acts
 * exactly like the system back key.
 */
package nl.talririx.controllers.activities.roadassist;

import android.view.View;

final class AnwbBackClickListener implements View.OnClickListener {
    final AnwbActivity activity;

    @Override
    public final void onClick(View v) {
        this.activity.onBackPressed();
    }

    AnwbBackClickListener(AnwbActivity anwbActivity) {
        this.activity = anwbActivity;
    }
}
