/*
 * Each tap logs an analytics event, then passes the resolved URL and the fragment to
 * UrlOpener.open. Fragment.getString needs the fragment attached when it is tapped.
 */
package nl.talririx.controllers.fragments.about;

import android.view.View;

import be.landeto.touringmobilis.R;

import nl.talririx.fmcore.analytics.AnalyticsKt;

/**
 * Opens the page behind R.string.url_about_app.
 */
final class AboutAppClickListener implements View.OnClickListener {
    final AboutFragment fragment;

    AboutAppClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsKt.logEvent("settings - about - app");
        UrlOpener.open(this.fragment, this.fragment.getString(R.string.url_about_app));
    }
}
