/*
 * Handles taps on a marker's info window. Only markers held in the fragment's reportMarkers list
 * open a dialog asking whether to change the route to that marker. Yes hands the marker to
 * ChangeRouteConfirmListener, and No only cancels the dialog.
 */
package nl.talririx.controllers.fragments.routesearch;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import be.landeto.touringmobilis.R;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import nl.talririx.controllers.dialogs.input.TextInputDialogBuilder;

final class RouteInfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener {
    final RouteSelectFragment fragment;

    @Override
    public void onInfoWindowClick(Marker marker) {
        Marker reportMarker = null;
        // The marker is found by equals in reportMarkers, so info windows of route label, user and
        // destination pins do nothing.
        for (Marker candidate : this.fragment.reportMarkers) {
            if (candidate == null ? marker == null : candidate.equals(marker)) {
                reportMarker = candidate;
                break;
            }
        }

        if (reportMarker != null && this.fragment.isAdded()) {
            Context context = this.fragment.getContext();
            if (context == null) {
                throw new NullPointerException();
            }

            AlertDialog.Builder builder = new TextInputDialogBuilder(context).setTitle(this.fragment.getString(R.string.action_change_route));
            String changeRouteTitle = this.fragment.getString(R.string.screen_route_change_route_title);
            // screen_route_change_route_title is used as a format pattern, and the marker's title
            // fills its placeholder.
            String message = String.format(changeRouteTitle, marker.getTitle());
            builder.setMessage(message)
                    .setPositiveButton(this.fragment.getString(R.string.action_yes), new ChangeRouteConfirmListener(this, marker))
                    .setNegativeButton(this.fragment.getString(R.string.action_no), CancelChangeRouteListener.INSTANCE)
                    .setCancelable(true)
                    .show();
        }
    }

    RouteInfoWindowClickListener(RouteSelectFragment fragment) {
        this.fragment = fragment;
    }
}
