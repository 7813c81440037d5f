/*
 * Shared helper that the about screen listeners use to start a view intent for an address from a
 * fragment.
 */
package nl.talririx.controllers.fragments.about;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * Opens a web address from the about screen in the app that handles it.
 */
final class UrlOpener {
    private UrlOpener() {
    }

    /**
     * Does nothing once the fragment is detached, or when no installed app handles the address.
     */
    static void open(Fragment fragment, String url) {
        // A detached fragment has no context, and starting an activity from it throws, so the call
        // is skipped.
        if (fragment.getContext() == null) {
            return;
        }
        try {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
