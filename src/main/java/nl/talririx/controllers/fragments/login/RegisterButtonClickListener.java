/*
 * Leaves login for registration. It starts the register activity with the hideFacebookButton extra
 * set to true, then finishes the current activity.
 */
package nl.talririx.controllers.fragments.login;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import nl.talririx.controllers.activities.register.RegisterActivity;

final class RegisterButtonClickListener implements View.OnClickListener {
    final LoginEmailFragment fragment;

    RegisterButtonClickListener(LoginEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            Intent intent = (new Intent(fragment.getContext(), RegisterActivity.class)).putExtra("hideFacebookButton", true);
            activity.startActivity(intent);
            // Finishing removes the login activity, so pressing back from registration does not
            // come back here.
            activity.finish();
        }

    }
}
