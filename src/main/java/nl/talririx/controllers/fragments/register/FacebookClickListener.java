/*
 * Starts Facebook sign-up from the email registration screen. It turns on the loading state, makes
 * the Facebook button unclickable so repeated taps do nothing, logs analytics and calls the
 * account service's startAction. The result flows through FacebookLoginResultCallback into
 * FacebookRegisterDoneCallback, which makes the button clickable again, clears loading and picks
 * the next screen.
 */
package nl.talririx.controllers.fragments.register;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import nl.talririx.ViewIds;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.views.nightmode.NightmodeTextView;

final class FacebookClickListener implements View.OnClickListener {
    final RegisterEmailFragment fragment;

    FacebookClickListener(RegisterEmailFragment registerEmailFragment) {
        this.fragment = registerEmailFragment;
    }

    @Override
    public final void onClick(View view) {
        RegisterEmailFragment.setLoading(this.fragment, true);
        NightmodeTextView nightmodeTextView = (NightmodeTextView) this.fragment.findView(ViewIds.fragmentRegisterEmailFbButton);
        nightmodeTextView.setClickable(false);
        AnalyticsKt.logEvent("login - action - facebook button tapped");
        AnalyticsKt.logEventWithParams("register - action - facebook register button tapped", new AnalyticsParam("Button", "Facebook continue"));
        FragmentActivity activity = this.fragment.getActivity();
        // startAction needs an Activity, so the action is started only while the fragment is
        // attached.
        if (activity != null) {
            AccountManagerBase.getAccountService(this.fragment.getContext()).startAction((Activity) activity, new FacebookLoginResultCallback(activity, this));
        }
    }
}
