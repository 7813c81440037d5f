/*
 * Holds one map pin's position, title, snippet, icon resource and destination flag, and turns them
 * into Google Maps MarkerOptions when asked.
 */
package nl.talririx.models.data.marker;

import android.content.Context;

import be.landeto.touringmobilis.R;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public final class MarkerItem {
    private LatLng position;
    private String title;
    private String snippet;
    private int iconResId;
    private boolean destination;

    public MarkerItem(LatLng position, String title, String snippet, int iconResId, boolean destination) {
        this.position = position;
        this.title = title;
        this.snippet = snippet;
        this.iconResId = iconResId;
        this.destination = destination;
    }

    public final boolean isDestination() {
        return this.destination;
    }

    public final MarkerOptions toMarkerOptions(Context context) {
        // A destination pin shows the localized "select as destination" text from the context
        // instead of its stored snippet, and each call builds a new icon descriptor from the
        // resource id.
        return new MarkerOptions().position(this.position).icon(BitmapDescriptorFactory.fromResource(this.iconResId)).title(this.title).snippet(this.destination ? context.getString(R.string.screen_route_pin_select_as_destination) : this.snippet);
    }
}
