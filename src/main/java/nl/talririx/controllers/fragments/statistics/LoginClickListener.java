/*
 * Opens LoginActivity from the logged-out statistics screen, with extras asking it to hide its
 * Facebook button and not go back to the main screen on back press.
 */
package nl.talririx.controllers.fragments.statistics;

import android.content.Intent;
import android.view.View;

import nl.talririx.controllers.activities.login.LoginActivity;

final class LoginClickListener implements View.OnClickListener {
    final LoggedOutStatisticsFragment fragment;

    @Override
    public final void onClick(View it) {
        Intent intent = new Intent(this.fragment.getContext(), LoginActivity.class).putExtra("hideFacebookButton", true).putExtra("backToMainOnBackPress", false);
        this.fragment.startActivity(intent);
    }

    LoginClickListener(LoggedOutStatisticsFragment fragment) {
        this.fragment = fragment;
    }
}
