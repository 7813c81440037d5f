/*
 * Makes a tap on the close image act like the back key by calling the activity's onBackPressed.
 */
package nl.talririx.controllers.activities.completeprofile;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    private final CompleteProfileActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }

    BackClickListener(CompleteProfileActivity activity) {
        this.activity = activity;
    }
}
