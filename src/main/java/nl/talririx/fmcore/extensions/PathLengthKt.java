/*
 * Measures the length of a polyline given as a list of LatLng points, using great-circle distances
 * from SphericalUtil.
 */
package nl.talririx.fmcore.extensions;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import com.google.maps.android.SphericalUtil;

public final class PathLengthKt {
	// Sums the distances between consecutive points and returns the total divided by 1000.
	public static final double pathLength(List<LatLng> points) {
		Intrinsics.checkParameterIsNotNull(points, "$receiver");
		int size = points.size();
		double sum = 0.0d;
		int index = 0;
		while (index < size) {
			LatLng current = points.get(index);
			index++;
			// Past the last point getOrNull gives null and ends the loop, so n points make n-1
			// segments. A null element inside the list also ends the sum at that point.
			Object next = CollectionsKt.getOrNull(points, index);
			if (next == null) {
				break;
			}
			LatLng nextLatLng = (LatLng) next;
			Intrinsics.checkParameterIsNotNull(current, "$receiver");
			Intrinsics.checkParameterIsNotNull(nextLatLng, "latLng");
			sum += SphericalUtil.computeDistanceBetween(current, nextLatLng);
		}
		// SphericalUtil returns metres, so the result is in kilometres: two points 1500 m apart
		// give 1.5. An empty or single-point list gives 0.0.
		return sum / 1000;
	}
}
