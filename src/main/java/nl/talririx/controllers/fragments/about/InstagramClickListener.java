/*
 * The handle fills the placeholder of the url_instagram format string through Fragment.getString
 * with format arguments, and the result goes to UrlOpener.open. The handle is fixed when the
 * listener is built.
 */
package nl.talririx.controllers.fragments.about;

import android.view.View;

import be.landeto.touringmobilis.R;

import nl.talririx.fmcore.analytics.AnalyticsKt;

/**
 * Opens the app's Instagram page for the given handle.
 */
final class InstagramClickListener implements View.OnClickListener {
    final AboutFragment fragment;
    final String handle;

    InstagramClickListener(AboutFragment fragment, String handle) {
        this.fragment = fragment;
        this.handle = handle;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsKt.logEvent("settings - about - instagram");
        UrlOpener.open(this.fragment, this.fragment.getString(R.string.url_instagram, this.handle));
    }
}
