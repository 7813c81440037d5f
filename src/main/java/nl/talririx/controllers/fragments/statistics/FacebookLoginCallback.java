/*
 * Completes a Facebook login attempt. Whatever the account service reports, it first runs
 * subscription validation, and only in that validation's completion does it re-enable the login
 * button and clear the fragment's loading state. A successful login then opens MainDrawerActivity
 * and finishes the current activity. A failure logs an analytics event with a reason and shows the
 * Parse registration error.
 */
package nl.talririx.controllers.fragments.statistics;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.parse.FunctionCallback;
import com.parse.ParseException;

import nl.talririx.ViewIds;
import nl.talririx.request.action.ResultCallback;
import nl.talririx.controllers.activities.main.MainDrawerActivity;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.models.types.LoginResult;
import nl.talririx.account.AccountManager;
import nl.talririx.account.ParseHelper;
import nl.talririx.views.nightmode.NightmodeTextView;

final class FacebookLoginCallback implements ResultCallback {
    final FragmentActivity activity;
    final FacebookClickListener clickListener;

    @Override
    public final void callback(boolean success, int result) {
        ParseHelper.validateSubscription(new FunctionCallback() {
            @Override
            public final void done(Object result, ParseException e) {
                NightmodeTextView view = (NightmodeTextView)clickListener.fragment.findView(ViewIds.statisticsLoginFacebookBtn);
                view.setClickable(true);
                LoggedOutStatisticsFragment.setFacebookLoading(clickListener.fragment, false);
                // Branches on the login outcome captured from callback, not on the validation's
                // own result or exception.
                if (success) {
                    AnalyticsKt.logEvent("login - action - login facebook succeeded");
                    clickListener.fragment.startActivity(new Intent(clickListener.fragment.getContext(), MainDrawerActivity.class));
                    // Finishing the hosting activity after starting the main screen keeps the
                    // logged-out screen off the back stack.
                    activity.finish();
                } else {
                    AnalyticsKt.logEventWithParams("login - action - login facebook failed", new AnalyticsParam[]{new AnalyticsParam("Reason", "Parse registration failed")});
                    AccountManager.showAccountError(clickListener.fragment.getContext(), LoginResult.ERROR_PARSE_REGISTER_FAILED);
                }

            }
        });
    }

    FacebookLoginCallback(FragmentActivity activity, FacebookClickListener clickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
    }
}
