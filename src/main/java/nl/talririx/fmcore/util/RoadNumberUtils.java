/*
 * Classifies road identifiers by a type letter followed by a digit, formats them, extracts their
 * number and validates kilometre markers, all built on matchesRoadPrefix. findNearestRoadName adds
 * a direction-aware lookup: it splits a road name into candidate road numbers, searches the
 * repository for each, and keeps segments whose start or end the traveller is moving towards.
 * Direction comes from comparing distances from the current location and from a reference point
 * placed just behind it along the bearing. A closer segment wins, and segments with a single clear
 * direction are preferred over ambiguous ones.
 */
package nl.talririx.fmcore.util;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import nl.talririx.fmcore.data.roads.RoadRepository;
import nl.talririx.fmcore.data.roads.RoadRepositoryImpl;
import nl.talririx.fmcore.service.roadinfo.model.RoadSegment;
import nl.talririx.fmcore.service.roadinfo.model.WegBE;
import nl.talririx.fmcore.service.roadinfo.model.WegList;
import nl.talririx.fmcore.geohash.LocationUtilsKt;

public final class RoadNumberUtils {
  public static boolean isMotorway(String road) {
    return matchesRoadPrefix('A', road);
  }

  public static boolean isNationalRoad(String road) {
    return matchesRoadPrefix('N', road);
  }

  /**
   * Ranks A through S as 0 to 5, the bare "-" as 7, and anything else, including null, as 6; so
   * "A12" gives 0, "s5" gives 5 and "X1" gives 6.
   */
  public static Integer roadTypeRank(String road) {
    return matchesRoadPrefix('A', road) ? 0 : matchesRoadPrefix('N', road) ? 1 : matchesRoadPrefix('E', road) ? 2 : matchesRoadPrefix('R', road) ? 3 : matchesRoadPrefix('B', road) ? 4 : matchesRoadPrefix('S', road) ? 5 : "-".equals(road) ? 7 : 6;
  }

  /**
   * Letter case of road is ignored but prefix must be uppercase; the second character must be a digit,
   * so "a12" matches 'A' while "A" and "AB1" do not.
   */
  public static boolean matchesRoadPrefix(char prefix, String road) {
    return road != null && road.length() > 1 && road.toUpperCase().charAt(0) == prefix && TextUtils.isDigitsOnly(road.substring(1, 2));
  }

  /**
   * Unlike matchesRoadPrefix this is case sensitive and needs exactly one character, so "a" and
   * "A1" both return false.
   */
  public static boolean isRoadTypeLetter(String letter) {
    return letter != null && letter.length() == 1 && ("A".equals(letter) || "N".equals(letter) || "E".equals(letter) || "R".equals(letter) || "B".equals(letter) || "S".equals(letter));
  }

  /**
   * Only road numbers are changed: "E40" becomes "E 40" and "A12-3" becomes "A 12 3"; any other
   * value, null included, is returned as given.
   */
  public static String formatRoadNumber(String road) {
    return isRoadNumber(road) ? (road.substring(0, 1) + " " + road.substring(1, road.length())).replace("-", " ") : road;
  }

  /**
   * Returns the first run of digits, so "A12b3" gives 12 and "N" gives -1; road must not be null,
   * and a run too long for an int also gives -1.
   */
  public static int extractRoadNumber(String road) {
    String digits = "";
    boolean found = false;
    for (char c : road.toCharArray()) {
      if (TextUtils.isDigitsOnly(String.valueOf(c))) {
        digits = digits + c;
        found = true;
      } else if (found) {
        break;
      }
    }
    if (!TextUtils.isEmpty(digits)) {
      try {
        return Integer.parseInt(digits);
      } catch (Exception e) {
        return -1;
      }
    }
    return -1;
  }

  /**
   * Accepts 1.0 to 999.9 with at most one decimal and pads to one decimal: "12" gives "12.0" and
   * "12." gives "12.0". It returns null for "0.5" (leading zero), "12.55", "1000", and "1.2.3",
   * which fails parsing.
   */
  public static String normalizeKilometers(String kilometers) {
    if (TextUtils.isEmpty(kilometers) || kilometers.startsWith("0")) {
      return null;
    }
    if (!kilometers.contains(".")) {
      kilometers = kilometers + ".0";
    } else {
      StringTokenizer stringTokenizer = new StringTokenizer(kilometers, ".");
      // A lone dot at either end leaves one token, so ".5" becomes ".50", parses to 0.5 and is
      // later rejected by the range check.
      if (stringTokenizer.countTokens() == 1) {
        kilometers = kilometers + "0";
      } else if (stringTokenizer.countTokens() == 2) {
        stringTokenizer.nextToken();
        if (stringTokenizer.nextToken().length() > 1) {
          return null;
        }
      }
    }
    float parseFloat;
    try {
      parseFloat = Float.parseFloat(kilometers);
    } catch (NumberFormatException e) {
      return null;
    }
    if (parseFloat < 1.0f || parseFloat > 999.9f) {
      return null;
    }
    return kilometers;
  }

  /**
   * Uses the same six letters that roadTypeRank ranks 0 to 5.
   */
  public static boolean isRoadNumber(String road) {
    return matchesRoadPrefix('A', road) || matchesRoadPrefix('N', road) || matchesRoadPrefix('E', road) || matchesRoadPrefix('R', road) || matchesRoadPrefix('B', road) || matchesRoadPrefix('S', road);
  }

  /**
   * Returns an empty string when location or roadName is missing, or when no repository road has
   * an endpoint whose direction can be told.
   */
  public static String findNearestRoadName(Context context, String roadName, Location location, float bearing) {
    String empty = "";
    if (location == null || TextUtils.isEmpty(roadName)) {
      return empty;
    }
    ArrayList names = new ArrayList();
    // Brackets are removed and slashes become dashes, so "A12 (E30)" turns into "A12 E30"; with no
    // dash present it is split on whitespace into "A12" and "E30", and both are kept as road
    // numbers.
    String cleaned = roadName.trim().replace("(", empty).replace(")", empty).replace("/", "-");
    String[] parts = cleaned.split("\\-");
    if (parts.length <= 1) {
      parts = cleaned.split("\\s+");
    }
    boolean hasPreferred = true;
    if (parts.length > 1) {
      for (String part : parts) {
        String trimmed = part.trim();
        if (isRoadNumber(trimmed)) {
          names.add(trimmed);
        }
      }
    }
    // The untouched full name is always searched first, ahead of any road numbers taken from it.
    names.add(0, roadName);
    RoadRepository repository = RoadRepositoryImpl.create(context);
    LatLng latLng = LocationUtilsKt.toLatLng(location);
    // Reference point at a small fixed angular distance from the location, derived from the bearing
    double radians = Math.toRadians(bearing);
    // Fixed angular offset in radians that sets how far behind the location the reference point
    // lies.
    double angularDistance = 1.569610088449098e-05;
    double cosDistance = Math.cos(angularDistance);
    double sinDistance = Math.sin(angularDistance);
    double bearingCos = Math.cos(radians) * sinDistance;
    double bearingSin = sinDistance * Math.sin(radians);
    double sinLatitude = Math.sin(Math.toRadians(latLng.latitude));
    double cosDistanceSq = cosDistance * cosDistance;
    double bearingCosSq = bearingCos * bearingCos;
    double discriminant = (bearingCosSq * cosDistanceSq) + (cosDistanceSq * cosDistanceSq) - (cosDistanceSq * sinLatitude * sinLatitude);
    LatLng referenceLatLng = null;
    // Runs the destination-point formula backwards: the reference point is where travelling on
    // bearing for the angular distance would end at the location, so it lies just behind it. A
    // negative discriminant or no root within ±90° leaves it null.
    if (!(discriminant < 0.0d)) {
      double bearingCosSinLat = bearingCos * sinLatitude;
      double denominator = cosDistanceSq + bearingCosSq;
      double x = (bearingCosSinLat + Math.sqrt(discriminant)) / denominator;
      double y = (sinLatitude - (bearingCos * x)) / cosDistance;
      double latitude = Math.atan2(y, x);
      if (latitude < -1.5707963267948966d || latitude > 1.5707963267948966d) {
        latitude = Math.atan2(y, (bearingCosSinLat - Math.sqrt(discriminant)) / denominator);
      }
      if (!(latitude < -1.5707963267948966d) && !(latitude > 1.5707963267948966d)) {
        referenceLatLng = new LatLng(Math.toDegrees(latitude), Math.toDegrees(Math.toRadians(latLng.longitude) - Math.atan2(bearingSin, (Math.cos(latitude) * cosDistance) - (Math.sin(latitude) * bearingCos))));
      }
    }
    Location referenceLocation = LocationUtilsKt.toLocation(referenceLatLng);
    ArrayList segments = new ArrayList();
    Iterator it = names.iterator();
    while (it.hasNext()) {
      WegList<WegBE> roads = repository.searchBeByName((String) it.next());
      if (!(roads == null || roads.size() == 0)) {
        Iterator<WegBE> roadIterator = roads.iterator();
        while (roadIterator.hasNext()) {
          WegBE wegBE = roadIterator.next();
          RoadSegment roadSegment = null;
          if (wegBE.start != null) {
            float referenceToStart = referenceLocation.distanceTo(LocationUtilsKt.toLocation(wegBE.start));
            float locationToStart = location.distanceTo(LocationUtilsKt.toLocation(wegBE.start));
            // If the location and the reference point are within 10 m of each other in distance to
            // an endpoint, the direction towards it can't be told, so the road yields no segment
            // at all.
            if (!(Math.abs(locationToStart - referenceToStart) < 10.0f)) {
              // Being closer to an endpoint than the point behind you means you are moving towards
              // it.
              boolean nearerStart = locationToStart < referenceToStart;
              float referenceToEnd = referenceLocation.distanceTo(LocationUtilsKt.toLocation(wegBE.end));
              float locationToEnd = location.distanceTo(LocationUtilsKt.toLocation(wegBE.end));
              if (!(Math.abs(locationToEnd - referenceToEnd) < 10.0f)) {
                boolean nearerEnd = locationToEnd < referenceToEnd;
                // When moving towards both endpoints, the nearer one is taken and the segment is
                // flagged false; moving towards only one flags it true.
                if (nearerStart && nearerEnd) {
                  if (locationToStart < locationToEnd) {
                    roadSegment = new RoadSegment(wegBE.firstPart, locationToStart, wegBE.name, false);
                  } else {
                    roadSegment = new RoadSegment(wegBE.secondPart, locationToEnd, wegBE.name, false);
                  }
                } else if (nearerStart) {
                  roadSegment = new RoadSegment(wegBE.firstPart, locationToStart, wegBE.name, true);
                } else if (nearerEnd) {
                  roadSegment = new RoadSegment(wegBE.secondPart, locationToEnd, wegBE.name, true);
                }
              }
            }
          }
          if (roadSegment != null) {
            segments.add(roadSegment);
          }
        }
      }
    }
    // Sets hasPreferred to whether any segment has enabled set; if one does, only enabled segments
    // compete below.
    Iterator preferredIterator = segments.iterator();
    while (true) {
      if (!preferredIterator.hasNext()) {
        hasPreferred = false;
        break;
      } else if (((RoadSegment) preferredIterator.next()).enabled) {
        break;
      }
    }
    float bestDistance = Float.MAX_VALUE;
    Iterator segmentIterator = segments.iterator();
    String result = empty;
    while (segmentIterator.hasNext()) {
      RoadSegment segment = (RoadSegment) segmentIterator.next();
      // Takes the smallest distance among the competing segments; on equal distances the earlier
      // one stays.
      if ((!hasPreferred || segment.enabled) && segment.distance < bestDistance) {
        bestDistance = segment.distance;
        result = segment.roadName;
      }
    }
    return result;
  }
}
