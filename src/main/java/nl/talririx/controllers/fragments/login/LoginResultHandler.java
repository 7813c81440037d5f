/*
 * Finishes a password sign-in. It clears the loading state, runs the subscription check through
 * ParseHelper, then opens the main screen on success or shows a login-failed dialog. Only the
 * success flag passed to callback picks the branch. If the fragment is no longer added when the
 * result arrives, nothing happens.
 */
package nl.talririx.controllers.fragments.login;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import be.landeto.touringmobilis.R;

import com.parse.FunctionCallback;
import com.parse.ParseException;

import nl.talririx.controllers.activities.main.MainDrawerActivity;
import nl.talririx.controllers.dialogs.information.InformationDialog;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.request.action.ResultCallback;
import nl.talririx.account.ParseHelper;

final class LoginResultHandler implements ResultCallback {
    final LoginPasswordFragment fragment;

    LoginResultHandler(LoginPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void callback(final boolean success, int result) {
        // When the fragment is not added, the whole result is dropped, including the subscription
        // check.
        if (fragment.isAdded()) {
            LoginPasswordFragment.resetLoading(fragment);
            ParseHelper.validateSubscription((FunctionCallback) (new FunctionCallback() {
                @Override
                public final void done(Object object, ParseException exception) {
                    if (success) {
                        // The activity is looked up again inside the check callback, because the
                        // fragment may have detached while the check ran.
                        FragmentActivity activity = fragment.getActivity();
                        if (activity != null) {
                            AnalyticsKt.logEvent("login - action - login succeeded");
                            Intent intent = new Intent((Context) activity, MainDrawerActivity.class);
                            fragment.startActivity(intent);
                            // Finishing removes the login activity, so pressing back on the main
                            // screen does not return to login.
                            activity.finish();
                        }
                        return;
                    }
                    AnalyticsKt.logEventWithParams("login - action - failed", new AnalyticsParam("Reason", "Parse login wrong"));
                    FragmentActivity activity = fragment.getActivity();
                    if (activity != null) {
                        // The dialog is shown only on an activity that is not finishing; a
                        // finishing one gets only the analytics event.
                        if (!activity.isFinishing()) {
                            new InformationDialog((Context) activity, R.string.login_failed, R.string.error_parse_login_wrong,
                                    Integer.valueOf(R.string.action_back)).show();
                        }
                    }
                }

                @Override
                public void done(Object object, Throwable exception) {
                    // Routes the untyped overload into the typed one, so both share the same
                    // handling.
                    this.done(object, (ParseException) exception);
                }
            }));
        }
    }
}
