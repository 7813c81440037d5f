/*
 * Counts terms link clicks for the start fragment: each true value from the subscribed stream
 * raises the fragment's termsReadCount by one and, if analytics exists, logs the new running total
 * as WALKTHROUGH_TERMS_READ_COUNT.
 */
package nl.talririx.controllers.fragments.walkthrough;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import rx.functions.Action1;

final class TermsReadListener<T> implements Action1 {
    final WalkthroughStartFragment fragment;

    @Override
    public final void call(final Object value) {
        final Boolean clicked = (Boolean) value;
        if (clicked.booleanValue()) {
            WalkthroughStartFragment.setTermsReadCount(this.fragment, WalkthroughStartFragment.getTermsReadCount(this.fragment) + 1);
            final FirebaseAnalytics firebaseAnalytics = WalkthroughStartFragment.getAnalytics(this.fragment);
            if (firebaseAnalytics != null) {
                final Bundle bundle = new Bundle();
                // The count is read back after the increment, so the third click logs content 3;
                // false values change nothing.
                bundle.putInt("content", WalkthroughStartFragment.getTermsReadCount(this.fragment));
                firebaseAnalytics.logEvent("WALKTHROUGH_TERMS_READ_COUNT", bundle);
            }
        }
    }

    TermsReadListener(final WalkthroughStartFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
