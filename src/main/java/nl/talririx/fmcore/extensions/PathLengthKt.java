package nl.talririx.fmcore.extensions;

import c.a.o;
import c.e.b.l;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public final class PathLengthKt {
	// Sums the distances between consecutive points and returns the total divided by 1000.
	public static final double pathLength(List<LatLng> pathLength) {
		l.b(pathLength, "$receiver");
		int size = pathLength.size();
		double sum = 0.0d;
		int index = 0;
		while (index < size) {
			LatLng current = pathLength.get(index);
			index++;
			Object next = o.a(pathLength, index);
			// An empty list gives 0.0; the loop stops at the first null next element.
			if (next == null) {
				break;
			}
			LatLng nextLatLng = (LatLng) next;
			l.b(current, "$receiver");
			l.b(nextLatLng, "latLng");
			sum += com.google.maps.android.h.b(current, nextLatLng);
		}
		return sum / 1000;
	}
}
