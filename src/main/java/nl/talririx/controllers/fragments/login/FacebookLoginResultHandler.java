/*
 * Receives the outcome of the Facebook account action and runs a subscription check through
 * ParseHelper. When that check finishes, it restores the button and then either opens the main
 * screen or shows an account error. The subscription check runs for both outcomes. The branch is
 * chosen by the success flag from the account action, not by the check's own arguments. The
 * handler reaches the fragment through the click listener that created it.
 */
package nl.talririx.controllers.fragments.login;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.parse.FunctionCallback;
import com.parse.ParseException;

import nl.talririx.ViewIds;
import nl.talririx.controllers.activities.main.MainDrawerActivity;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.models.types.LoginResult;
import nl.talririx.request.action.ResultCallback;
import nl.talririx.account.AccountManager;
import nl.talririx.account.ParseHelper;
import nl.talririx.views.nightmode.NightmodeTextView;

final class FacebookLoginResultHandler implements ResultCallback {
    final FragmentActivity activity;
    final nl.talririx.controllers.fragments.login.FacebookButtonClickListener clickListener;

    FacebookLoginResultHandler(FragmentActivity activity, nl.talririx.controllers.fragments.login.FacebookButtonClickListener clickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
    }

    @Override
    public final void callback(final boolean success, int result) {
        // success is final so that the inner callback can still read it after the check finishes.
        ParseHelper.validateSubscription((FunctionCallback) (new FunctionCallback() {
            @Override
            public final void done(Object object, ParseException exception) {
                NightmodeTextView facebookButton =
                        (NightmodeTextView) clickListener.fragment.findView(ViewIds.fragment_login_email_fb_button);
                // Undoes the loading state set by FacebookButtonClickListener before either branch
                // runs.
                facebookButton.setClickable(true);
                LoginEmailFragment.setFacebookLoading(clickListener.fragment, false);
                if (success) {
                    AnalyticsKt.logEvent("login - action - login facebook succeeded");
                    Intent intent = new Intent((Context) activity, MainDrawerActivity.class);
                    clickListener.fragment.startActivity(intent);
                    // Finishing the login activity keeps it off the back stack, so pressing back
                    // on the main screen does not return here.
                    activity.finish();
                } else {
                    AnalyticsKt.logEventWithParams("login - action - login facebook failed",
                            new AnalyticsParam("Reason", "Parse registration failed"));
                    AccountManager.showAccountError(clickListener.fragment.getContext(), LoginResult.ERROR_PARSE_REGISTER_FAILED);
                }

            }

            @Override
            public void done(Object object, Throwable exception) {
                // Routes the untyped overload into the typed one, so both signatures share one
                // path.
                this.done(object, (ParseException) exception);
            }
        }));
    }
}
