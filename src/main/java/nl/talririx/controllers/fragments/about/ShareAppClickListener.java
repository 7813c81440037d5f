/*
 * Builds a plain-text send intent for sharing the app and shows it in the system chooser. The app
 * name serves as the subject and as the chooser title, and the share text is formatted from a
 * resource.
 */
package nl.talririx.controllers.fragments.about;

import android.content.Intent;
import android.view.View;

import be.landeto.touringmobilis.R;

import nl.talririx.fmcore.analytics.AnalyticsKt;

/**
 * Shares a text with the app's name and its store web page through the system chooser.
 */
final class ShareAppClickListener implements View.OnClickListener {
    final AboutFragment fragment;

    ShareAppClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsKt.logEvent("settings - about - share");
        String appName = this.fragment.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        // share_app_text receives two arguments, the app name first and the web address second, so
        // its placeholders must follow that order.
        intent.putExtra(Intent.EXTRA_TEXT, this.fragment.getString(R.string.share_app_text, appName, this.fragment.getString(R.string.url_play_store_website)));
        this.fragment.startActivity(Intent.createChooser(intent, appName));
    }
}
