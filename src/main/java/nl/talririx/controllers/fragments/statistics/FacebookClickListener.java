/*
 * Handles taps on the Facebook login button of the logged-out statistics screen. It marks the
 * fragment as loading and disables the button so repeat taps are ignored, logs two analytics
 * events, then starts the account service's action with a FacebookLoginCallback.
 */
package nl.talririx.controllers.fragments.statistics;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import nl.talririx.ViewIds;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.views.nightmode.NightmodeTextView;

final class FacebookClickListener implements View.OnClickListener {
    final LoggedOutStatisticsFragment fragment;

    @Override
    public final void onClick(View it) {
        // Only FacebookLoginCallback clears the loading flag and re-enables the button, once
        // subscription validation completes.
        LoggedOutStatisticsFragment.setFacebookLoading(this.fragment, true);
        NightmodeTextView button = (NightmodeTextView)this.fragment.findView(ViewIds.statisticsLoginFacebookBtn);
        button.setClickable(false);
        AnalyticsKt.logEvent("login - action - facebook button tapped");
        AnalyticsKt.logEventWithParams("login - action - login facebook button tapped", new AnalyticsParam[]{new AnalyticsParam("Button", "Facebook continue")});
        FragmentActivity activity = this.fragment.getActivity();
        if (activity != null) {
            AccountManagerBase.getAccountService(this.fragment.getContext()).startAction((Activity)activity, new FacebookLoginCallback(activity, this));
        }

    }

    FacebookClickListener(LoggedOutStatisticsFragment fragment) {
        this.fragment = fragment;
    }
}
