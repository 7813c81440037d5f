/*
 * Handles the continue button of the account-created screen. It logs two analytics events, the
 * second tagged with Button "continue", then opens CompleteProfileActivity and finishes the
 * hosting activity so going back does not return to registration.
 */
package nl.talririx.controllers.fragments.register;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import nl.talririx.controllers.activities.completeprofile.CompleteProfileActivity;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;

final class ContinueClickListener implements View.OnClickListener {
    final AccountCreatedFragment fragment;

    ContinueClickListener(AccountCreatedFragment accountCreatedFragment) {
        this.fragment = accountCreatedFragment;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsKt.logEvent("register - action - continue button tapped");
        AnalyticsKt.logEventWithParams("register - action - register button tapped", new AnalyticsParam("Button", "continue"));
        this.fragment.startActivity(new Intent(this.fragment.getContext(), CompleteProfileActivity.class));
        FragmentActivity activity = this.fragment.getActivity();
        // getActivity returns null when the fragment is not attached, and in that case only the
        // finish step is skipped.
        if (activity != null) {
            activity.finish();
        }
    }
}
