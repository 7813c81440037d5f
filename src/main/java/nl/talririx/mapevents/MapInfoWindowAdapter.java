/*
 * Builds a custom info window for a marker from view_info_window, showing the marker's title and,
 * when present, its snippet as a subtitle. It inflates the view with the Context of the
 * MapController it is given.
 */
package nl.talririx.mapevents;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public final class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    final MapController mapController;

    public MapInfoWindowAdapter(MapController mapController) {
        this.mapController = mapController;
    }

    @Override
    public final View getInfoWindow(Marker marker) {
        // With no title, null is returned here and from getInfoContents, so the map falls back to
        // its default info window.
        if (TextUtils.isEmpty(marker.getTitle()))
            return null;

        View view = LayoutInflater.from(mapController.context).inflate(R.layout.view_info_window, null);
        ((TextView) view.findViewById(R.id.title)).setText(marker.getTitle());

        // The subtitle is made visible only for a non-empty snippet; otherwise it keeps the
        // layout's own visibility.
        if (!TextUtils.isEmpty(marker.getSnippet())) {
            TextView subtitle = (TextView) view.findViewById(R.id.subtitle);
            subtitle.setVisibility(View.VISIBLE);
            subtitle.setText(marker.getSnippet());
        }

        return view;
    }

    @Override
    public final View getInfoContents(Marker marker) {
        return null;
    }
}
