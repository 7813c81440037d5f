/*
 * Sends toolbar navigation clicks to the about activity's onBackPressed and ignores which view was
 * clicked.
 */
package nl.talririx.controllers.activities.about;

import android.view.View;

final class NavigationClickListener implements View.OnClickListener {
    final AboutActivity activity;

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }

    NavigationClickListener(AboutActivity activity) {
        this.activity = activity;
    }
}
