/*
 * Each tap logs an analytics event, then passes the resolved URL and the fragment to
 * UrlOpener.open. Fragment.getString needs the fragment attached to a context when it is tapped.
 */
package nl.talririx.controllers.fragments.about;

import android.view.View;

import be.landeto.touringmobilis.R;

import nl.talririx.fmcore.analytics.AnalyticsKt;

/**
 * Opens the page behind R.string.url_customer_support.
 */
final class FeedbackClickListener implements View.OnClickListener {
    final AboutFragment fragment;

    FeedbackClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsKt.logEvent("settings - about - feedback");
        UrlOpener.open(this.fragment, this.fragment.getString(R.string.url_customer_support));
    }
}
