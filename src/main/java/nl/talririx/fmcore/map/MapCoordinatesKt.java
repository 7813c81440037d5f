/*
 * Converts Google Maps LatLng lists and Android Location objects into MapCoordinates by copying
 * only latitude and longitude, in that order.
 */
package nl.talririx.fmcore.map;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.valsaren.sdk.common.MapCoordinates;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MapCoordinatesKt {
	@NotNull
	public static final List<MapCoordinates> toMapCoordinatesList(@NotNull List<LatLng> $receiver) {
		// The output keeps the input's order and length, and an empty list gives an empty list. A
		// null receiver fails at iterator().
		List list = new ArrayList();
		Iterator iterator = $receiver.iterator();

		while (iterator.hasNext()) {
			LatLng position = (LatLng) iterator.next();
			list.add(new MapCoordinates(position.latitude, position.longitude));
		}

		return list;
	}

	@NotNull
	public static final MapCoordinates toMapCoordinates(@NotNull Location $receiver) {
		return new MapCoordinates($receiver.getLatitude(), $receiver.getLongitude());
	}
}
