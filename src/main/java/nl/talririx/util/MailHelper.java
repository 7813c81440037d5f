/*
 * Starts a mail composer with the recipient, subject and body filled in, from any context.
 */
package nl.talririx.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the user's mail app with a prepared message.
 */
public final class MailHelper {
    private MailHelper() {
    }

    // Nothing happens when no mail app is installed
    public static void sendEmail(Context context, String address, String subject, String body) {
        // SENDTO with a bare mailto: URI limits the choice to mail apps; the address goes in
        // EXTRA_EMAIL rather than in the URI.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // NEW_TASK lets this start from a context that is not an activity, such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no mail app
        }
    }
}
