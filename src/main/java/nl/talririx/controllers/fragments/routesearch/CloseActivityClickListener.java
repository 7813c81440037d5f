/*
 * Close button of the landscape route-error dialog: finishes the hosting activity and then cancels
 * the dialog.
 */
package nl.talririx.controllers.fragments.routesearch;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import nl.talririx.models.types.RouteResult;

final class CloseActivityClickListener implements DialogInterface.OnClickListener {
    final RouteSelectFragment fragment;
    final RouteResult response;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FragmentActivity activity = this.fragment.getActivity();
        // getActivity returns null once the fragment is detached, and then only the dialog is
        // cancelled.
        if (activity != null) {
            activity.finish();
        }

        dialog.cancel();
    }

    CloseActivityClickListener(RouteSelectFragment fragment, RouteResult response) {
        this.fragment = fragment;
        this.response = response;
    }
}
