/*
 * Logs the click, then opens the navigation feedback address from string resources through a
 * generic VIEW intent.
 */
package nl.talririx.controllers.fragments.settings.navigation;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import be.landeto.touringmobilis.R;

import nl.talririx.fmcore.analytics.AnalyticsKt;

final class FeedbackClickListener implements View.OnClickListener {
    final NavigationSettingsFragment fragment;

    FeedbackClickListener(NavigationSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsKt.logEvent("settings - navigation - feedback");
        // Both getResources and startActivity go through the fragment, so the fragment must still
        // be attached when the button is tapped.
        this.fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.fragment.getResources().getString(R.string.url_navigation_feedback))));
    }
}
