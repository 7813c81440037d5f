/*
 * Opens RegisterActivity from the logged-out statistics screen, with the same extras as the login
 * listener: hide the Facebook button and do not return to the main screen on back press.
 */
package nl.talririx.controllers.fragments.statistics;

import android.content.Intent;
import android.view.View;

import nl.talririx.controllers.activities.register.RegisterActivity;

final class RegisterClickListener implements View.OnClickListener {
    final LoggedOutStatisticsFragment fragment;

    @Override
    public final void onClick(View it) {
        Intent intent = new Intent(this.fragment.getContext(), RegisterActivity.class).putExtra("hideFacebookButton", true).putExtra("backToMainOnBackPress", false);
        this.fragment.startActivity(intent);
    }

    RegisterClickListener(LoggedOutStatisticsFragment fragment) {
        this.fragment = fragment;
    }
}
