/*
 * Sends toolbar navigation clicks to the account activity's onBackPressed and ignores which view
 * was clicked.
 */
package nl.talririx.controllers.activities.account;

import android.view.View;

final class NavigationClickListener implements View.OnClickListener {
    final AccountActivity activity;

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }

    NavigationClickListener(AccountActivity activity) {
        this.activity = activity;
    }
}
