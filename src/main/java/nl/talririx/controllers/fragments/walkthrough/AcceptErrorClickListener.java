/*
 * Handles taps on the accept row while acceptance is not yet given: it shows a long toast asking
 * the user to accept first and, when the fragment has an analytics instance, logs a
 * WALKTHROUGH_COULDNT_ACCEPT event.
 */
package nl.talririx.controllers.fragments.walkthrough;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import be.landeto.touringmobilis.R;

import com.google.firebase.analytics.FirebaseAnalytics;

final class AcceptErrorClickListener implements View.OnClickListener {
    final View view;
    final WalkthroughStartFragment fragment;

    @Override
    public final void onClick(final View it) {
        Toast.makeText(this.view.getContext(), this.fragment.getString(R.string.gdpr_error_accept_first), Toast.LENGTH_LONG).show();
        final FirebaseAnalytics firebaseAnalytics = WalkthroughStartFragment.getAnalytics(this.fragment);
        // Analytics stays null outside Talririx builds, so the event is skipped there while the
        // toast still shows.
        if (firebaseAnalytics != null) {
            final Bundle bundle = new Bundle();
            bundle.putBoolean("content", true);
            firebaseAnalytics.logEvent("WALKTHROUGH_COULDNT_ACCEPT", bundle);
        }
    }

    AcceptErrorClickListener(final View view, final WalkthroughStartFragment fragment) {
        super();
        this.view = view;
        this.fragment = fragment;
    }
}
