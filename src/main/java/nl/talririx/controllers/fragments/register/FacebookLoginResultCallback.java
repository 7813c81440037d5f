/*
 * Passes the Facebook login result on to ParseHelper.validateSubscription, which runs whatever the
 * login outcome was. The login's success flag is carried into FacebookRegisterDoneCallback, which
 * decides what happens next.
 */
package nl.talririx.controllers.fragments.register;

import android.support.v4.app.FragmentActivity;

import nl.talririx.request.action.ResultCallback;
import nl.talririx.account.ParseHelper;

final class FacebookLoginResultCallback implements ResultCallback {
    final FragmentActivity activity;
    final FacebookClickListener parent;

    FacebookLoginResultCallback(FragmentActivity fragmentActivity, FacebookClickListener facebookClickListener) {
        this.activity = fragmentActivity;
        this.parent = facebookClickListener;
    }

    @Override
    public final void callback(boolean success, int error) {
        // Only success is passed on; the error code does not reach the next step.
        ParseHelper.validateSubscription(new FacebookRegisterDoneCallback(this, success));
    }
}
