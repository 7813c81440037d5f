/*
 * Builds the map's info window for a marker: a layout inflated fresh on each call, with the
 * marker's title in its title text view.
 */
package nl.talririx.controllers.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public final class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private Context context;

    public MarkerInfoWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final View getInfoWindow(Marker marker) {
        // Returning null here keeps the map's default window frame and makes the map ask
        // getInfoContents for the inner view.
        return null;
    }

    @Override
    public final View getInfoContents(Marker marker) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // No parent is passed, so the view is inflated standalone for the map to place.
        View infoWindowView = inflater.inflate(R.layout.view_melden_infowindow, null);
        TextView title = (TextView) infoWindowView.findViewById(R.id.title);
        title.setText(marker.getTitle());

        return infoWindowView;
    }
}
