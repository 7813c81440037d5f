/*
 * Builds lists of GeoHash cells around a point or a cell, and tests whether groups of cells meet.
 * geoHashesAround turns a Location into a cell at the given accuracy. It takes the 3×3 block
 * around that cell and adds cells two steps out in the direction given by bearing, choosing them
 * through intRangeContains windows. neighboursWithin grows a cell outward one round at a time
 * through getNeighbours. overlaps and overlapsAny compare cells pair by pair through intersects.
 * Every method is static, and none shares state.
 */
package nl.talririx.fmcore.geohash;

import android.location.Location;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import nl.talririx.fmcore.data.model.geo.GeoHash;

public final class GeoHashUtilsKt {
	/**
	 * Returns true at the first intersecting pair, and false if either collection is empty. This
	 * costs up to size1 × size2 intersects calls.
	 */
	public static final boolean overlaps(@NotNull Collection<GeoHash> geoHashes1, @NotNull Collection<GeoHash> geoHashes2) {
		// A null argument fails here with an exception before any iteration starts.
		Intrinsics.checkParameterIsNotNull(geoHashes1, "geoHashes1");
		Intrinsics.checkParameterIsNotNull(geoHashes2, "geoHashes2");
		Iterator firstIterator = geoHashes1.iterator();

		while (firstIterator.hasNext()) {
			GeoHash gh1 = (GeoHash) firstIterator.next();
			// A fresh iterator over the second collection is taken for each outer cell, because a
			// used iterator cannot be rewound. Each cell of the first collection is therefore
			// compared against every cell of the second.
			Iterator secondIterator = geoHashes2.iterator();

			while (secondIterator.hasNext()) {
				GeoHash gh2 = (GeoHash) secondIterator.next();
				if (gh1.intersects(gh2)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Returns the receiver plus every cell reachable in at most depth neighbour steps, with
	 * duplicates dropped by the HashSet, so this relies on GeoHash equality. A depth of 0 or less
	 * gives only the receiver. Depth 1 gives at most 9 cells. Each round re-expands every cell
	 * gathered so far, not just the newest ring, so the work per round grows with the set.
	 */
	@NotNull
	public static final ArrayList<GeoHash> neighboursWithin(@NotNull GeoHash $receiver, int depth) {
		Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
		HashSet results = new HashSet();
		results.add($receiver);

		for (int i = 0; i < depth; ++i) {
			// Iterates over a snapshot so cells added this round are expanded only in the next
			// one. Adding to the set being iterated would throw ConcurrentModificationException.
			Iterator iterator = (new HashSet(results)).iterator();

			while (iterator.hasNext()) {
				GeoHash geoHash = (GeoHash) iterator.next();
				// A null entry returned by getNeighbours in one round is stored in the set and
				// fails this check in the next round.
				Intrinsics.checkExpressionValueIsNotNull(geoHash, "geoHash");
				GeoHash[] neighbours = geoHash.getNeighbours();

				// Requires getNeighbours to return at least 8 entries.
				for (int j = 0; j < 8; ++j) {
					GeoHash nGeoHash = neighbours[j];
					results.add(nGeoHash);
				}
			}
		}

		// The result is copied into a new ArrayList, so its order is the HashSet's iteration
		// order, which is unspecified.
		return new ArrayList((Collection) results);
	}

	/**
	 * Returns the cell containing location at accuracy first, then its eastern, southern, western
	 * and northern neighbours, then NE, SE, NW and SW. After these come the bearing-dependent
	 * cells two steps out. Nine cells are always present, and bearing only adds to them.
	 */
	@NotNull
	public static final List<GeoHash> geoHashesAround(@NotNull Location location, int accuracy, float bearing) {
		Intrinsics.checkParameterIsNotNull(location, "location");
		GeoHash geoHash = GeoHash.fromCoordinates(location.getLatitude(), location.getLongitude(), accuracy);
		ArrayList geoHashes = new ArrayList();
		geoHashes.add(geoHash);
		Intrinsics.checkExpressionValueIsNotNull(geoHash, "geoHash");
		geoHashes.add(geoHash.getEasternNeighbour());
		geoHashes.add(geoHash.getSouthernNeighbour());
		geoHashes.add(geoHash.getWesternNeighbour());
		geoHashes.add(geoHash.getNorthernNeighbour());
		// Corner cells are reached in two steps: east and then north or south here, and west and
		// then north or south below. Each neighbour is fetched again rather than reused.
		GeoHash easternNeighbour = geoHash.getEasternNeighbour();
		Intrinsics.checkExpressionValueIsNotNull(easternNeighbour, "geoHash.easternNeighbour");
		geoHashes.add(easternNeighbour.getNorthernNeighbour());
		easternNeighbour = geoHash.getEasternNeighbour();
		Intrinsics.checkExpressionValueIsNotNull(easternNeighbour, "geoHash.easternNeighbour");
		geoHashes.add(easternNeighbour.getSouthernNeighbour());
		GeoHash westernNeighbour = geoHash.getWesternNeighbour();
		Intrinsics.checkExpressionValueIsNotNull(westernNeighbour, "geoHash.westernNeighbour");
		geoHashes.add(westernNeighbour.getNorthernNeighbour());
		westernNeighbour = geoHash.getWesternNeighbour();
		Intrinsics.checkExpressionValueIsNotNull(westernNeighbour, "geoHash.westernNeighbour");
		geoHashes.add(westernNeighbour.getSouthernNeighbour());
		GeoHash neighbour;
		GeoHash secondNeighbour;
		// Bearing windows include both ends and overlap, so one bearing can add several far cells.
		// For example, 45 matches both 0..45 and 45..135. Bearings below 0 or above 360 match no
		// window and add nothing beyond the 3×3 block.
		if (intRangeContains(new IntRange(315, 360), bearing) || intRangeContains(new IntRange(0, 45), bearing)) {
			neighbour = geoHash.getNorthernNeighbour();
			Intrinsics.checkExpressionValueIsNotNull(neighbour, "geoHash.northernNeighbour");
			geoHashes.add(neighbour.getNorthernNeighbour());
		}

		if (intRangeContains(new IntRange(45, 135), bearing)) {
			neighbour = geoHash.getEasternNeighbour();
			Intrinsics.checkExpressionValueIsNotNull(neighbour, "geoHash.easternNeighbour");
			geoHashes.add(neighbour.getEasternNeighbour());
		}

		if (intRangeContains(new IntRange(135, 225), bearing)) {
			neighbour = geoHash.getSouthernNeighbour();
			Intrinsics.checkExpressionValueIsNotNull(neighbour, "geoHash.southernNeighbour");
			geoHashes.add(neighbour.getSouthernNeighbour());
		}

		if (intRangeContains(new IntRange(225, 315), bearing)) {
			neighbour = geoHash.getWesternNeighbour();
			Intrinsics.checkExpressionValueIsNotNull(neighbour, "geoHash.westernNeighbour");
			geoHashes.add(neighbour.getWesternNeighbour());
		}

		// The remaining cells are two out along one axis and one to the side. For example, bearing
		// 90 adds E-E (45..135), NE-E (35..100) and SE-E (80..145), giving 12 cells in all.
		if (intRangeContains(new IntRange(350, 360), bearing) || intRangeContains(new IntRange(0, 55), bearing)) {
			neighbour = geoHash.getNorthernNeighbour();
			Intrinsics.checkExpressionValueIsNotNull(neighbour, "geoHash.northernNeighbour");
			secondNeighbour = neighbour.getEasternNeighbour();
			Intrinsics.checkExpressionValueIsNotNull(secondNeighbour, "geoHash.northernNeighbour.easternNeighbour");
			geoHashes.add(secondNeighbour.getNorthernNeighbour());
		}

		// Bearing 45 falls in four windows here and above: N-N (0..45), E-E (45..135), NE-N
		// (0..55) and NE-E (35..100). It therefore returns 13 cells.
		if (intRangeContains(new IntRange(35, 100), bearing)) {
			neighbour = geoHash.getNorthernNeighbour();
			Intrinsics.checkExpressionValueIsNotNull(neighbour, "geoHash.northernNeighbour");
			secondNeighbour = neighbour.getEasternNeighbour();
			Intrinsics.checkExpressionValueIsNotNull(secondNeighbour, "geoHash.northernNeighbour.easternNeighbour");
			geoHashes.add(secondNeighbour.getEasternNeighbour());
		}

		if (intRangeContains(new IntRange(80, 145), bearing)) {
			neighbour = geoHash.getSouthernNeighbour();
			Intrinsics.checkExpressionValueIsNotNull(neighbour, "geoHash.southernNeighbour");
			secondNeighbour = neighbour.getEasternNeighbour();
			Intrinsics.checkExpressionValueIsNotNull(secondNeighbour, "geoHash.southernNeighbour.easternNeighbour");
			geoHashes.add(secondNeighbour.getEasternNeighbour());
		}

		if (intRangeContains(new IntRange(125, 190), bearing)) {
			neighbour = geoHash.getSouthernNeighbour();
			Intrinsics.checkExpressionValueIsNotNull(neighbour, "geoHash.southernNeighbour");
			secondNeighbour = neighbour.getEasternNeighbour();
			Intrinsics.checkExpressionValueIsNotNull(secondNeighbour, "geoHash.southernNeighbour.easternNeighbour");
			geoHashes.add(secondNeighbour.getSouthernNeighbour());
		}

		if (intRangeContains(new IntRange(170, 235), bearing)) {
			neighbour = geoHash.getSouthernNeighbour();
			Intrinsics.checkExpressionValueIsNotNull(neighbour, "geoHash.southernNeighbour");
			secondNeighbour = neighbour.getWesternNeighbour();
			Intrinsics.checkExpressionValueIsNotNull(secondNeighbour, "geoHash.southernNeighbour.westernNeighbour");
			geoHashes.add(secondNeighbour.getSouthernNeighbour());
		}

		if (intRangeContains(new IntRange(215, 280), bearing)) {
			neighbour = geoHash.getSouthernNeighbour();
			Intrinsics.checkExpressionValueIsNotNull(neighbour, "geoHash.southernNeighbour");
			secondNeighbour = neighbour.getWesternNeighbour();
			Intrinsics.checkExpressionValueIsNotNull(secondNeighbour, "geoHash.southernNeighbour.westernNeighbour");
			geoHashes.add(secondNeighbour.getWesternNeighbour());
		}

		if (intRangeContains(new IntRange(260, 325), bearing)) {
			neighbour = geoHash.getNorthernNeighbour();
			Intrinsics.checkExpressionValueIsNotNull(neighbour, "geoHash.northernNeighbour");
			secondNeighbour = neighbour.getWesternNeighbour();
			Intrinsics.checkExpressionValueIsNotNull(secondNeighbour, "geoHash.northernNeighbour.westernNeighbour");
			geoHashes.add(secondNeighbour.getWesternNeighbour());
		}

		// Bearing 0 and bearing 360 both match N-N, NE-N and this NW-N window, so each returns 12
		// cells.
		if (intRangeContains(new IntRange(305, 360), bearing) || intRangeContains(new IntRange(0, 10), bearing)) {
			neighbour = geoHash.getNorthernNeighbour();
			Intrinsics.checkExpressionValueIsNotNull(neighbour, "geoHash.northernNeighbour");
			secondNeighbour = neighbour.getWesternNeighbour();
			Intrinsics.checkExpressionValueIsNotNull(secondNeighbour, "geoHash.northernNeighbour.westernNeighbour");
			geoHashes.add(secondNeighbour.getNorthernNeighbour());
		}

		// The returned list is a plain ArrayList that the caller may modify. No duplicate check is
		// made here.
		return (List) geoHashes;
	}

	/**
	 * Kotlin's Float-in-IntRange test: the bearing is truncated to a whole number first, so 45.9
	 * counts as 45.
	 */
	private static boolean intRangeContains(IntRange range, float value) {
		// A NaN bearing fails both comparisons and gives false. The bounds test stops a very large
		// float from being clamped to the int limits by the cast. The cast truncates toward zero.
		return value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE && range.contains((int) value);
	}

	/**
	 * Same as overlaps, with the receiver as a one-element collection.
	 */
	public static final boolean overlapsAny(@NotNull GeoHash $receiver, @NotNull Collection<GeoHash> geoHashes) {
		Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
		Intrinsics.checkParameterIsNotNull(geoHashes, "geoHashes");
		// Arrays.asList wraps the receiver in a fixed-size one-element list without copying any
		// cells.
		List geoHashes1 = Arrays.asList($receiver);
		Intrinsics.checkExpressionValueIsNotNull(geoHashes1, "Arrays.asList(this)");
		// Gives true when the receiver intersects any cell of geoHashes, and false when geoHashes
		// is empty.
		return overlaps((Collection) geoHashes1, geoHashes);
	}
}
