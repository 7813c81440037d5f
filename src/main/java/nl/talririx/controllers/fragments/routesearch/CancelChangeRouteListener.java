/*
 * Dialog button handler that only cancels its dialog; since it holds no state, the single shared
 * INSTANCE can serve any dialog.
 */
package nl.talririx.controllers.fragments.routesearch;

import android.content.DialogInterface;

final class CancelChangeRouteListener implements DialogInterface.OnClickListener {
    public static final CancelChangeRouteListener INSTANCE = new CancelChangeRouteListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    CancelChangeRouteListener() {
    }
}
