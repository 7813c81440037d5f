/*
 * Starts a Facebook login from the e-mail screen. It shows a progress bar in the button, blocks
 * further taps and logs analytics, then asks the account service to run its action with a handler
 * that undoes this state.
 */
package nl.talririx.controllers.fragments.login;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import nl.talririx.ViewIds;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.views.nightmode.NightmodeTextView;

final class FacebookButtonClickListener implements View.OnClickListener {
    final LoginEmailFragment fragment;

    FacebookButtonClickListener(LoginEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        LoginEmailFragment.setFacebookLoading(fragment, true);
        NightmodeTextView facebookButton = (NightmodeTextView) fragment.findView(ViewIds.fragment_login_email_fb_button);
        // Taps stay blocked until FacebookLoginResultHandler makes the button clickable again.
        facebookButton.setClickable(false);
        AnalyticsKt.logEvent("login - action - facebook button tapped");
        AnalyticsKt.logEventWithParams("login - action - login facebook button tapped",
                new AnalyticsParam("Button", "Facebook continue"));
        FragmentActivity activity = fragment.getActivity();
        // The account action needs an activity, so a detached fragment skips starting it.
        if (activity != null) {
            AccountManagerBase.getAccountService(fragment.getContext())
                    .startAction(activity, new FacebookLoginResultHandler(activity, this));
        }
    }
}
