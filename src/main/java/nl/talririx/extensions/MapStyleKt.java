/*
 * Sets a GoogleMap's style from a raw JSON resource: the night one when nightMode is true, the day
 * one otherwise.
 */
package nl.talririx.extensions;

import android.content.Context;

import be.landeto.touringmobilis.R;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MapStyleOptions;

public final class MapStyleKt {
    public static final void applyMapStyle(GoogleMap googleMap, Context context, boolean nightMode) {
        Intrinsics.checkParameterIsNotNull(googleMap, "$receiver");
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Calling again with the other flag replaces the style already on the map.
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, nightMode ? R.raw.map_nightmode : R.raw.map_daymode));
    }
}
