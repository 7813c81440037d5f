/*
 * Handles the Facebook continue button. It logs the tap twice, once as its own event and once as a
 * generic button tap. It then starts the account service's action with a FacebookLoginCallback,
 * which can leave the walkthrough on success.
 */
package nl.talririx.controllers.fragments.walkthrough;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.managers.account.AccountManagerBase;

final class FacebookListener implements View.OnClickListener {
    final WalkthroughEndFragment fragment;

    @Override
    public final void onClick(View view) {
        AnalyticsKt.logEvent("walkthrough - action - facebook continue button tapped");
        AnalyticsKt.logEventWithParams("walkthrough - action - button tapped",
                new AnalyticsParam("Button", "Facebook continue"));

        FragmentActivity activity = fragment.getActivity();
        // Without a host activity the tap is still logged, but no login starts.
        if (activity != null) {
            AccountManagerBase.getAccountService(fragment.getContext())
                    .startAction(activity, new FacebookLoginCallback(activity, this));
            return;
        }
    }

    FacebookListener(WalkthroughEndFragment fragment) {
        this.fragment = fragment;
    }
}
