/*
 * Sends the user from registration to LoginActivity with the "hideFacebookButton" extra set to
 * true, then finishes the current activity.
 */
package nl.talririx.controllers.fragments.register;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import nl.talririx.controllers.activities.login.LoginActivity;

final class LoginLinkClickListener implements View.OnClickListener {
    final RegisterEmailFragment fragment;

    LoginLinkClickListener(RegisterEmailFragment registerEmailFragment) {
        this.fragment = registerEmailFragment;
    }

    @Override
    public final void onClick(View view) {
        // The intent is built from the activity itself, and when the fragment is detached nothing
        // happens at all.
        FragmentActivity activity = this.fragment.getActivity();
        if (activity != null) {
            this.fragment.startActivity(new Intent(activity, LoginActivity.class).putExtra("hideFacebookButton", true));
            activity.finish();
        }
    }
}
