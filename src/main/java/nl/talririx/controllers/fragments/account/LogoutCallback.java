/*
 * Ends the session on screen once a logout request answers: the hosting activity is finished and
 * the login screen is started.
 */
package nl.talririx.controllers.fragments.account;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import nl.talririx.controllers.activities.login.LoginActivity;
import nl.talririx.request.action.ResultCallback;

final class LogoutCallback implements ResultCallback {

    @Override public final void callback(boolean isSuccess, int responseCode) {
        // Both the success flag and the response code are ignored; a null activity means the
        // fragment is detached, and then nothing happens.
        FragmentActivity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.finish();
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }

    LogoutCallback(AccountFragment accountFragment) {
        this.fragment = accountFragment;
    }

    final AccountFragment fragment;
}
