/*
 * Handles the rate-the-app tap. It logs an event and first tries to open the store address with
 * any app that can view it; only when no such app exists does it fall back to the web address
 * through UrlOpener.
 */
package nl.talririx.controllers.fragments.about;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import be.landeto.touringmobilis.R;

import nl.talririx.fmcore.analytics.AnalyticsKt;

/**
 * Opens the app's store page, or its web page when no store app handles the store address.
 */
final class RateAppClickListener implements View.OnClickListener {
    final AboutFragment fragment;

    RateAppClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsKt.logEvent("settings - 5 star review - screen");
        try {
            // Started directly rather than through UrlOpener, so that an ActivityNotFoundException
            // reaches the catch below and triggers the web fallback.
            this.fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.fragment.getString(R.string.url_play_store_app))));
        } catch (ActivityNotFoundException e) {
            UrlOpener.open(this.fragment, this.fragment.getString(R.string.url_play_store_website));
        }
    }
}
