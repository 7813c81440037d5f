/*
 * Models one straight piece of a route between two points and answers whether a position lies on
 * it. The constructor derives everything once: the bearing from start to end, kept in distance,
 * and the precision-5 and precision-7 geohash tiles at both ends, which TalririxRoute collects
 * into its tile sets. isWithinRange and isWithinDistance test a point against the segment through
 * isOnPolyline, and can first require a heading close to that bearing. equals and hashCode use
 * only the endpoints.
 */
package nl.talririx.models.data.routes.parts;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import nl.talririx.fmcore.data.model.geo.GeoHash;
import nl.talririx.fmcore.util.ObjectUtils;
import nl.talririx.fmcore.geohash.LocationUtilsKt;

/**
 * One straight segment between two points, with the geohash tiles of its endpoints kept for quick
 * lookup.
 */
public final class RoutePart {

  /**
   * @param start The start location of the route part
   * @param end   The end location of the route part
   */
  private RoutePart(LatLng start, LatLng end) {
    this.start = start;
    this.end = end;
    // distance holds the bearing from start to end, and the heading checks in isWithinDistance
    // compare against it.
    distance = LocationUtilsKt.bearingBetween(start, end);
    // Find all geohash tiles of the start and end
    coarseTiles =
        new HashSet<>(Arrays.asList(GeoHash.fromCoordinates(start.latitude, start.longitude,
            5), GeoHash.fromCoordinates(end.latitude, end.longitude, 5)));
    // Each set holds at most two tiles. Only the endpoints are hashed, so tiles the segment
    // crosses in between are in neither set.
    fineTiles =
        new HashSet<>(Arrays.asList(GeoHash.fromCoordinates(start.latitude, start.longitude,
            7), GeoHash.fromCoordinates(end.latitude, end.longitude, 7)));
  }

  /**
   * @param start The android location of the start of the route part
   * @param end   The android location of the end of the route part
   */
  public RoutePart(Location start, Location end) {
    // The Android locations are converted first, so both constructors end in the same derived
    // fields.
    this(LocationUtilsKt.toLatLng(start), LocationUtilsKt.toLatLng(end));
  }

  /**
   * start and coarseTiles are public and assignable. distance and the tile sets are computed only
   * in the constructor, so a later assignment to start leaves them describing the old point.
   */
  public LatLng start;
  private LatLng end;
  private float distance;
  public Set<GeoHash> coarseTiles;
  private Set<GeoHash> fineTiles;

  public final LatLng getStart() {
    return start;
  }

  public final LatLng getEnd() {
    return end;
  }

  public final Set<GeoHash> getCoarseTiles() {
    return coarseTiles;
  }

  public final Set<GeoHash> getFineTiles() {
    return fineTiles;
  }

  /**
   * Fixed 25 m radius with no heading check.
   */
  public final boolean isWithinRange(double latitude, double longitude) {
    // The float 25 widens to a double, and the three nulls turn the heading test off.
    return isWithinDistance(latitude, longitude, 25.0f, (Float) null, (Float) null, (Float) null);
  }

  /**
   * @param latitude          The latitude of the location
   * @param longitude         The longitude of the location
   * @param distanceInMeters  The maximum range for this location with the routePart
   * @param degreesDifference The degrees between the normal and the parameter
   * @param normal            The normal of the location
   * @param inverseNormal     The normal+180 of the location
   * @return Returns true if the location is within the degrees and range
   */
  public final boolean isWithinDistance(double latitude, double longitude, double distanceInMeters,
      Float degreesDifference, Float normal, Float inverseNormal) {
    // With degreesDifference null the heading test is skipped and only the radius counts.
    Float f = degreesDifference;
    boolean belowMax = true;
    if (f != null) {
      // With normal null, normalDif stays 0 and caps minDif at 0, so any non-negative
      // degreesDifference passes.
      float normalDif = 0.0f;
      Float f2 = normal;
      if (f2 != null) {
        normalDif = LocationUtilsKt.angleDifference(f2, distance);
      }
      Float f3 = inverseNormal;
      // Either travel direction counts: the smaller difference, to normal or to inverseNormal, is
      // the one tested.
      float minDif = f3 != null
          ? Math.min(LocationUtilsKt.angleDifference(f3, distance), normalDif) : normalDif;
      // The bound is inclusive: with degreesDifference 30, a smallest difference of 30 passes and
      // 30.5 fails.
      belowMax = minDif <= f;
    }
    // Check if within the given distance of the route part
    return belowMax && LocationUtilsKt.isOnPolyline(new LatLng(latitude, longitude),
        Arrays.asList(this.start, this.end), distanceInMeters);
  }

  @Override
  public final String toString() {
    // Lists only the coarse tile hashes, in whatever order the HashSet iterates.
    Set<String> tiles = new HashSet<>();
    for (GeoHash hashCode : coarseTiles) {
      tiles.add(hashCode.getHash());
    }
    return
        "RoutePart -> (" + start.latitude + "," + end.longitude + ") -> (" + distance + ") -> ("
            + Arrays.toString(tiles.toArray()) + ")";
  }

  @Override
  public final boolean equals(Object obj) {
    // Equal only when start and end both match. Direction matters, so a reversed segment is not
    // equal.
    if (obj instanceof RoutePart) {
      LatLng latLng = start;
      RoutePart routePart = (RoutePart) obj;
      return ObjectUtils.areEqual(latLng, routePart.start) && ObjectUtils
          .areEqual(end, routePart.end);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Built from the same two endpoints as equals, so equal parts hash alike; a null endpoint
    // counts as 0.
    int result = start != null ? start.hashCode() : 0;
    return 31 * result + (end != null ? end.hashCode() : 0);
  }
}
