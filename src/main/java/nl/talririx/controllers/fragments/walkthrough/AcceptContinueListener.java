/*
 * Handles the continue tap on the walkthrough terms screen, branching on whether the fragment
 * reports the terms as accepted. On acceptance it turns off quit tracking, logs the accepted
 * event, stores newPolicyAccepted as true and replaces the screen with WalkthroughEndFragment.
 * Otherwise the screen stays as it is and the user sees a message.
 */
package nl.talririx.controllers.fragments.walkthrough;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import be.landeto.touringmobilis.R;

import com.google.firebase.analytics.FirebaseAnalytics;

import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.util.AppPreferences;

/**
 * With the box ticked, records the acceptance and opens the last walkthrough screen. Otherwise it
 * shows the accept-first message and, if analytics exists, logs WALKTHROUGH_COULDNT_ACCEPT.
 */
final class AcceptContinueListener implements View.OnClickListener {
    final WalkthroughTermsFragment fragment;
    /**
     * The tapped view supplies the Context used for both the preference write and the toast.
     */
    final View view;

    @Override
    public final void onClick(final View it) {
        if (WalkthroughTermsFragment.isAccepted(this.fragment)) {
            // Accepting is not quitting, so onDestroy must not log the quit event.
            WalkthroughTermsFragment.disableQuitTracking(this.fragment);
            AnalyticsKt.logEvent("walkthrough - privacy policy - accepted");
            // Written before the screen is replaced, so the flag is already set when the next
            // screen starts.
            AppPreferences.setBoolean(this.view.getContext(), AppPreferences.newPolicyAccepted, Boolean.TRUE);
            WalkthroughTermsFragment.showNextFragment(this.fragment, new WalkthroughEndFragment());
        } else {
            // 1 is Toast.LENGTH_LONG.
            Toast.makeText(this.view.getContext(), this.fragment.getString(R.string.gdpr_error_accept_first), Toast.LENGTH_LONG).show();
            // getAnalytics may return null, so the failed-accept event is only logged when an
            // instance exists.
            final FirebaseAnalytics firebaseAnalytics = WalkthroughTermsFragment.getAnalytics(this.fragment);
            if (firebaseAnalytics != null) {
                final Bundle bundle = new Bundle();
                // The event carries a single fixed parameter, content set to true.
                bundle.putBoolean("content", true);
                firebaseAnalytics.logEvent("WALKTHROUGH_COULDNT_ACCEPT", bundle);
            }
        }
    }

    AcceptContinueListener(final WalkthroughTermsFragment fragment, final View view) {
        super();
        this.fragment = fragment;
        this.view = view;
    }
}
