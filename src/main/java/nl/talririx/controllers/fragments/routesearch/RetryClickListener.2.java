package nl.talririx.controllers.fragments.routesearch;

import android.content.DialogInterface;

import nl.talririx.models.types.RouteResult;

/**
 * Landscape error dialog retry: restarts loading, then dismisses.
 */
final class RetryClickListener implements DialogInterface.OnClickListener {
    final RouteSelectFragment fragment;
    final RouteResult response;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.populateUI();
        dialog.cancel();
    }

    RetryClickListener(RouteSelectFragment fragment, RouteResult response) {
        this.fragment = fragment;
        this.response = response;
    }
}
