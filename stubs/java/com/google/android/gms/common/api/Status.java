// Stand-in for Google Play services' api Status: a status code and, where the user can fix the problem, the screen to fix it in.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public final class Status {
    private final int statusCode;
    private final Intent resolution;

    /** resolution is null when the user can't fix the problem. */
    public Status(int statusCode, Intent resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** Opens the screen that fixes the problem; its outcome comes back under requestCode. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution == null) {
            throw new IntentSender.SendIntentException("status " + statusCode + " has no resolution");
        }
        // The real Status holds a PendingIntent and sends it with startIntentSenderForResult; this
        // starts a plain Intent.
        activity.startActivityForResult(resolution, requestCode);
    }
}
