/*
 * Extension helpers for traffic reports: they build map markers and polylines, test whether a
 * report lies along a route part, work out traffic jam delay and progress along traject reports,
 * map report kinds to labels, levels and icons, and keep per-device mute lists in preferences.
 * Route matching first uses geohash tile overlap as a cheap filter, then the point, distance and
 * bearing tests of RoutePart. getReportDescription calls trafficJamDelay, which calls
 * routeCoverageRatio on the current route held by RouteService, so jam texts change as the route
 * changes.
 */
package nl.talririx.extensions;

import android.content.Context;
import android.location.Location;
import android.support.v4.content.ContextCompat;

import be.landeto.touringmobilis.R;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.fmcore.data.model.reports.AvgSpeedCheck;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.BaseTrajectReport;
import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.data.model.reports.LbaCoordinateExt;
import nl.talririx.fmcore.data.model.reports.ProgressResult;
import nl.talririx.fmcore.data.model.reports.ReportType;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.fmcore.data.model.reports.SpeedCamCategories;
import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.fmcore.data.model.reports.SpeedTrapHmp;
import nl.talririx.fmcore.data.model.reports.TrafficJam;
import nl.talririx.fmcore.geohash.GeoHashUtilsKt;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.destinations.LbaPinCacheInstance;
import nl.talririx.models.data.reports.FlisterReport;
import nl.talririx.models.data.routes.google.GoogleRoute;
import nl.talririx.models.data.routes.parts.TalririxRoute;
import nl.talririx.models.data.routes.parts.RoutePart;
import nl.talririx.services.route.RouteService;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.DeviceIdentifiers;

public final class ReportHelpersKt {
  /**
   * Picks a color from lastUpdated: -1 for a GoogleRoute, and otherwise delay_normal, delay_small
   * or delay_large by lastUpdated as a percentage of getDuration. Example: 600 on a 3000 duration
   * gives 20 percent, which is delay_small; 900 would give 30 percent and delay_large.
   */
  public static final int routeDelayColor(TalririxRoute $receiver, Context context) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(context, "context");
    if ($receiver.route instanceof GoogleRoute) {
      return -1;
    }
    // toMinutes truncates, so any value up to 239 counts as 3 minutes and gives delay_normal.
    if (TimeUnit.SECONDS.toMinutes($receiver.route.lastUpdated) <= 3L) {
      return context.getResources().getColor(R.color.delay_normal);
    }
    // The cast to float comes before the division, so the ratio keeps its fraction instead of
    // being cut off.
    float percentage = (float)$receiver.route.lastUpdated / $receiver.route.getDuration() * 100;
    if (percentage <= 5f) {
      return context.getResources().getColor(R.color.delay_normal);
    } else if (percentage <= 25f) {
      return context.getResources().getColor(R.color.delay_small);
    } else {
      return context.getResources().getColor(R.color.delay_large);
    }
  }

  /**
   * Only AvgSpeedCheck reports get a line, drawn in delay_small at width 14 through the report's
   * points in list order; every other traject report returns null, so callers must check.
   */
  public static final PolylineOptions trajectPolylineOptions(BaseTrajectReport $receiver, Context context) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(context, "context");
    if ($receiver instanceof AvgSpeedCheck) {
      final int routePartColor = ContextCompat.getColor(context, R.color.delay_small);
      PolylineOptions polylineOptions = new PolylineOptions().color(routePartColor).width(14F);
      polylineOptions.addAll($receiver.points);
      return polylineOptions;
    } else {
      return null;
    }
  }

  public static final MarkerOptions reportMarkerOptions(BaseReport $receiver, Context context) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(context, "context");
    // The report's kind picks the marker: LbaCoordinateExt and AvgSpeedCheck are built here, and
    // every other report builds its own.
    if ($receiver instanceof LbaCoordinateExt) {
      MarkerOptions markerOptions = new MarkerOptions();
      // The icon comes from the shared pin cache for the parent, and the title joins the parent's
      // key and the coordinate's own title.
      BitmapDescriptor bd = LbaPinCacheInstance.getInstance(context).getPinDescriptor(((LbaCoordinateExt) $receiver).parentLba);
      markerOptions.icon(bd);
      Location location = $receiver.getLocation();
      // A report with no location is placed at 0,0 instead of failing.
      LatLng latLng = location != null ? LocationUtilsKt.toLatLng(location) : new LatLng(0.0, 0.0);
      // Anchor 0.5, 0.9 places the position near the bottom center of the icon.
      markerOptions.position(latLng).anchor(0.5f, 0.9f);
      markerOptions.title(((LbaCoordinateExt)$receiver).parentLba.getKey() + " - "
        + ((LbaCoordinateExt)$receiver).title);
      return markerOptions;
    } else if ($receiver instanceof AvgSpeedCheck) {
      String label = context.getString(R.string.common_trajectcontrole);
      if ($receiver.road != null) {
        label = label + " " + $receiver.road;
        if (label == null) {
          label = context.getString(R.string.common_trajectcontrole);
        }
      }
      String description = ((AvgSpeedCheck) $receiver).description;
      // The snippet is the formatted length followed by the description, with a comma only for a
      // non-empty one: length L with description D gives "L, D", while an empty description gives
      // just L.
      String snippet = ((AvgSpeedCheck) $receiver).formatLength(context) + ((description != null && description.length() != 0) ? ", " : "") + description;
      MarkerOptions markerOptions = new MarkerOptions();
      markerOptions.title(label);
      markerOptions.snippet(snippet);

      markerOptions.icon(BitmapDescriptorFactory.fromResource($receiver.getIconRes()));

      float anchorV = 0.9f;
      markerOptions.anchor(0.5f, anchorV);
      // The marker sits at the start of the checked stretch.
      Location location = ((AvgSpeedCheck) $receiver).getStartLocation();
      LatLng latLng = location != null ? LocationUtilsKt.toLatLng(location) : new LatLng(0.0, 0.0);
      markerOptions.position(latLng);
      return markerOptions;
    } else {
      return $receiver.createMarkerOptions(context);
    }
  }

  /**
   * Incidents and speed traps need a geohash that overlaps the part's coarse tiles and must pass
   * isWithinDistance with tolerances 10.0 and 45. Traject reports need their geohashes to overlap
   * and then one point to pass with 20.0 and 45. Every other report kind returns false.
   */
  public static final boolean isReportOnRoute(BaseReport $receiver, RoutePart fmRoutePart) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(fmRoutePart, "fmRoutePart");
    if ($receiver instanceof Incident) {
      // The null check comes first, so a report without a geohash never reaches overlapsAny and is
      // never on the route.
      return $receiver.getGeoHash() != null &&
        (GeoHashUtilsKt.overlapsAny($receiver.getGeoHash(), fmRoutePart.getCoarseTiles()) &&
          fmRoutePart.isWithinDistance($receiver.getLocation().getLatitude(), $receiver.getLocation().getLongitude(), 10.0, 45F, ((Incident) $receiver).distance, ((Incident) $receiver).accuracy));
    } else if ($receiver instanceof SpeedTrap) {
      return $receiver.getGeoHash() != null &&
        (GeoHashUtilsKt.overlapsAny($receiver.getGeoHash(), fmRoutePart.getCoarseTiles()) &&
          fmRoutePart.isWithinDistance($receiver.getLocation().getLatitude(), $receiver.getLocation().getLongitude(), 10.0, 45F, ((SpeedTrap) $receiver).latitude, ((SpeedTrap) $receiver).longitude));
    } else if ($receiver instanceof BaseTrajectReport) {
      if (GeoHashUtilsKt.overlaps(((BaseTrajectReport) $receiver).geoHashes, fmRoutePart.getCoarseTiles())) {
        // The loop walks consecutive point pairs, and the break stops it at the last point, which
        // has no successor.
        for (int i = 0; i < ((BaseTrajectReport) $receiver).points.size(); ++i) {
          if (i + 1 >= ((BaseTrajectReport) $receiver).points.size()) break;
          LatLng startPoint = ((BaseTrajectReport) $receiver).points.get(i);
          LatLng endPoint = ((BaseTrajectReport) $receiver).points.get(i + 1);
          // segments with a missing point are skipped
          if (startPoint == null || endPoint == null) continue;
          Location a = LocationUtilsKt.toLocation(startPoint);
          Location b = LocationUtilsKt.toLocation(endPoint);
          Float bearing = LocationUtilsKt.bearingTo(a, b);

          if (fmRoutePart.isWithinDistance(a.getLatitude(), a.getLongitude(), 20.0, 45F, bearing, null)) { return true; }
          // Start points are tested on every pair, and the end point only on the final pair, so
          // every point is tested at most once. Example: with P0 to P3, P0, P1 and P2 are tested
          // as starts and P3 as the last end.
          if (i + 2 < ((BaseTrajectReport) $receiver).points.size()) continue;
          if (fmRoutePart.isWithinDistance(b.getLatitude(), b.getLongitude(), 20.0, 45F, bearing, null)) {
            return true;
          }
        }
      }
      return false;
    }
    return false;
  }

  /**
   * Returns the jam's count, cut down when the current route covers only part of the jam: count
   * times coverage, rounded up. With no current route or full coverage the whole count is
   * returned, and a null count gives 0. Example: count 12 and coverage 0.3 give ceil(3.6) = 4.
   */
  public static final int trafficJamDelay(TrafficJam $receiver, Context context) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(context, "context");
    TalririxRoute route = RouteService.getInstance(context).getCurrentRoute();
    float ratioDelayFromReportOnRoute = 1.0f;

    if (route != null) {
      ratioDelayFromReportOnRoute = routeCoverageRatio($receiver, route);
      if (ratioDelayFromReportOnRoute < 1.0f) {
        if ($receiver.count != null) {
          return (int) Math.ceil((double) $receiver.count.intValue() * ratioDelayFromReportOnRoute);
        }
        return 0;
      }
    }

    if ($receiver.count != null) {
      return $receiver.count.intValue();
    }

    return 0;
  }

  /**
   * Estimates what share of the report's length the route follows. It keeps the remaining route
   * parts whose coarse tiles overlap the report's geohashes, then walks the report's points and
   * adds up the distance between consecutive points that both match a kept part. The sum is
   * divided by getDistance. The result is 1 when nothing is covered or the covered length reaches
   * the distance. Example: 300 covered out of 1200 gives 0.25.
   */
  private static float routeCoverageRatio(BaseTrajectReport $receiver, TalririxRoute route) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");

    if (route == null) {
      return 1.0f;
    }

    float dMeters = 0.0f;
    ArrayList<RoutePart> affectedRouteParts = new ArrayList<RoutePart>();
    Iterator<RoutePart> segmentIterator = route.getRemainingSegments().iterator();
    // Holds the last point that matched, or null after a miss, so only runs of consecutive matches
    // add length.
    LatLng prevWithinDistance = null;

    while (segmentIterator.hasNext()) {
      RoutePart routePart = segmentIterator.next();
      if (GeoHashUtilsKt.overlaps(routePart.getCoarseTiles(), $receiver.geoHashes)) {
        affectedRouteParts.add(routePart);
      }
    }
    // trace only the parts that overlap with $receiver

    for (LatLng location: $receiver.points) {
      boolean withinDistance = false;

      for (RoutePart part: affectedRouteParts){
        // With no previous match a point only has to be in a part's range; after a match it must
        // pass isWithinDistance with tolerances 25.0 and 90 and the bearing from the previous
        // point.
        if (prevWithinDistance == null && (part).isWithinRange(location.latitude, location.longitude)) {
          withinDistance = true;
        }
        else if (prevWithinDistance != null) {
          float azimuth = LocationUtilsKt.bearingBetween(prevWithinDistance, location);
          withinDistance = (part).isWithinDistance(location.latitude, location.longitude, 25.0, 90f, azimuth, null);

          if (withinDistance) {
            float[] deltaDistance = { 0.0f, 0.0f, 0.0f };
            // Element 0 receives the distance in meters; elements 1 and 2 receive the initial and
            // final bearings.
            Location.distanceBetween(prevWithinDistance.latitude, prevWithinDistance.longitude, location.latitude, location.longitude, deltaDistance);
            dMeters += deltaDistance[0];
          }
        }

        if (withinDistance) {
          // The first part that matches decides for this point, so later parts are not tried.
          break;
        }
      } //part

      prevWithinDistance = withinDistance ? location : null;
    }
    // The covered length is written into the report's speedLimit field, replacing what it held,
    // and is read back from there below.
    $receiver.speedLimit = dMeters;

    if ($receiver.speedLimit != null && $receiver.speedLimit > 0f) {
      // Only a covered length shorter than the report distance gives a ratio below 1.
      if ($receiver.speedLimit < $receiver.getDistance()) {
        return $receiver.speedLimit / $receiver.getDistance();
      }
    }

    return 1.0f;
  }

  /**
   * Measures how far a location has got along a traject report, both over the whole report and
   * over the stretch the given route shares with it. Progress is in meters, or in count units for
   * a TrafficJam, and is split by the straight distances to the report's start and end.
   * lastLocation keeps the first location seen on the report, so route progress is measured from
   * there. It is cleared when a location is null or off the polyline.
   */
  public static final ProgressResult updateTrajectDistances(BaseTrajectReport $receiver, Location location, TalririxRoute fmRoutePart) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    ProgressResult result = new ProgressResult((byte) 0);
    List<LatLng> points = $receiver.points;
    // A report with no points returns at once and leaves lastLocation as it is.
    if (points == null) return result;
    RoutePart lastRoutePartInReport = null;

    if (location != null && LocationUtilsKt.isOnPolyline(location, points)) {
      if ($receiver.lastLocation == null) {
        $receiver.lastLocation = location;
      }

      result.hasResult = true;

      float dStart = $receiver.getStartLocation().distanceTo(location);
      float dEnd = $receiver.getEndLocation().distanceTo(location);
      // The sum of the two straight distances serves as the total length.
      float dStartEnd = dStart + dEnd;

      boolean isTrafficJam = $receiver instanceof TrafficJam;
      if (isTrafficJam) {
        float nofTrafficJamUnits = $receiver.asTrafficJam().count;
        // Example: count 10, dStart 300 and dEnd 700 give 7 units remaining and 3 as current
        // progress.
        float nofdEnd = dEnd / dStartEnd * nofTrafficJamUnits;

        result.currentProgress = nofTrafficJamUnits - nofdEnd;
        result.remainingProgress = nofdEnd;
        result.maxProgress = nofTrafficJamUnits;
      }
      else {
        result.currentProgress = dStart;
        result.remainingProgress = dEnd;
        result.maxProgress = dStartEnd;
      }

      if (fmRoutePart != null) {
        for (RoutePart routePart: fmRoutePart.segments) {
          // The last segment in route order that overlaps the report and whose start lies within
          // 30.0 of the polyline is kept.
          if (GeoHashUtilsKt.overlaps(routePart.getCoarseTiles(), $receiver.geoHashes)) {
            if (LocationUtilsKt.isOnPolyline(routePart.getStart(), points, 30.0)) {
              lastRoutePartInReport = routePart;
            }
          }
        }

        if (lastRoutePartInReport != null) {
          result.hasRouteResult = true;

          // Route progress runs from lastLocation to here, plus the distance to the kept segment's
          // end, capped at dEnd. Example: lastLocation 200 behind, segment end 500 ahead and dEnd
          // 400 give current 200, remaining 400 and total 600.
          float dLastToCurrent = ($receiver.lastLocation != null ? $receiver.lastLocation : location).distanceTo(location);
          float dCurrentToEndLastRoutePart = LocationUtilsKt.toLocation(lastRoutePartInReport.getEnd()).distanceTo(location);
          dCurrentToEndLastRoutePart = dCurrentToEndLastRoutePart > dEnd ? dEnd : dCurrentToEndLastRoutePart;
          float dInReportOfRoute = dLastToCurrent + dCurrentToEndLastRoutePart;
          if (isTrafficJam) {
            // For jams the count is first scaled to this stretch's share of dStartEnd, then split
            // as in the whole-report case. Example: count 10, dStartEnd 1000 and a 600 stretch
            // with 400 remaining give 6 units, 4 remaining and 2 current.
            float nofTrafficJamUnits = $receiver.asTrafficJam().count * (dInReportOfRoute / dStartEnd);
            float nofdEnd = dCurrentToEndLastRoutePart / dInReportOfRoute * nofTrafficJamUnits;

            result.currentProgressForRoute = nofTrafficJamUnits - nofdEnd;
            result.remainingProgressForRoute = nofdEnd;
            result.maxProgressForRoute = nofTrafficJamUnits;
          } else {
            result.currentProgressForRoute = dLastToCurrent;
            result.remainingProgressForRoute = dCurrentToEndLastRoutePart;
            result.maxProgressForRoute = dInReportOfRoute;
          }
        }
      }

      return result;
    }

    // A location that is null or off the report ends the pass, so the next on-report location
    // starts a new lastLocation.
    $receiver.lastLocation = null;
    return result;
  }

  /**
   * Flips a speed cam's muted state and returns the new state. When
   * SpeedCam.Companion.isSpeedCamReportable is true for the cam it returns null and changes
   * nothing.
   */
  public static final Boolean toggleSpeedCamMuted(SpeedCam $receiver, Context context) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(context, "context");
    boolean wasMuted = isSpeedCamMuted($receiver, context);

    if (SpeedCam.Companion.isSpeedCamReportable(context, $receiver)) {
      return null;
    }

    saveSpeedCamMuted($receiver, context, !wasMuted);
    return !wasMuted;
  }

  private static void saveSpeedCamMuted(SpeedCam $receiver, Context context, boolean muted) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(context, "context");
    String serverId = $receiver.reportId;
    // The mute list is read with splitTildeList and written back with joinTildeList under
    // flitspaalFilterId. Adding skips ids already present, and removing drops the first match.
    List<String> list = DeviceIdentifiers.splitTildeList(AppPreferences.getString(context, AppPreferences.flitspaalFilterId));

    if (muted) {
      if (!list.contains(serverId)) {
        list.add(serverId);
      }
    } else {
      if (list.contains(serverId)) {
        list.remove(serverId);
      }
    }

    AppPreferences.setString(context, AppPreferences.flitspaalFilterId, DeviceIdentifiers.joinTildeList(list));
  }

  public static final boolean isSpeedCamMuted(SpeedCam $receiver, Context context) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(context, "context");
    String serverId = $receiver.reportId;
    List<String> list = DeviceIdentifiers.splitTildeList(AppPreferences.getString(context, AppPreferences.flitspaalFilterId));
    // A cam counts as muted when its reportId is in the list stored under flitspaalFilterId.
    return list.contains(serverId);
  }

  public static final boolean toggleIncidentMuted(Incident $receiver, Context context) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(context, "context");
    // Unlike speed cams, incidents are not checked before toggling, so this always flips and
    // returns the new state.
    boolean wasMuted = isIncidentMuted($receiver, context);
    saveIncidentMuted($receiver, context, !wasMuted);
    return !wasMuted;
  }

  private static void saveIncidentMuted(Incident $receiver, Context context, boolean muted) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(context, "context");
    String serverId = $receiver.reportId;
    // This is the same read, change and write of a list as for speed cams, but kept under
    // incidentFilterId.
    List<String> list = DeviceIdentifiers.splitTildeList(AppPreferences.getString(context, AppPreferences.incidentFilterId));

    if (muted) {
      if (!list.contains(serverId)) {
        list.add(serverId);
      }
    } else {
      if (list.contains(serverId)) {
        list.remove(serverId);
      }
    }

    AppPreferences.setString(context, AppPreferences.incidentFilterId, DeviceIdentifiers.joinTildeList(list));
  }

  public static final boolean isIncidentMuted(Incident $receiver, Context context) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(context, "context");
    String serverId = $receiver.reportId;
    List<String> list = DeviceIdentifiers.splitTildeList(AppPreferences.getString(context, AppPreferences.incidentFilterId));

    return list.contains(serverId);
  }

  /**
   * Speed cams report their speed code and average speed checks their maximum speed; every other
   * report has level 0.
   */
  public static final int getReportLevel(BaseReport $receiver) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    if ($receiver instanceof SpeedCam) {
      return $receiver.asSpeedCam().getSpeedCode();
    } else if ($receiver instanceof AvgSpeedCheck) {
      return $receiver.asAvgSpeedCheck().getMaxSpeed();
    }

    return 0;
  }

  /**
   * Builds a display text from the report's kind, checking the kinds in the order shown, so the
   * first match wins. A report that matches no kind and has no type gives the empty string.
   */
  public static final String getReportDescription(BaseReport $receiver, Context context, boolean shortVersion) {
    String description = "";
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(context, "context");

    if ($receiver instanceof TrafficJam) {
      // The jam delay from trafficJamDelay, which depends on the current route, is put into x_min
      // and then into delay_of_x.
      description = context.getString(R.string
        .delay_of_x,
        context.getString(R.string.x_min,
          String.valueOf(trafficJamDelay($receiver.asTrafficJam(), context))));
    }
    else if ($receiver instanceof SpeedTrapHmp) {
      description = context.getString(R.string.speed_trap_at,
        String.valueOf($receiver.asSpeedTrapHmp().measuredSpeed));
    }
    else if ($receiver instanceof SpeedCam) {
      String speedCamName = SpeedCamCategories.getLocalizedName($receiver.asSpeedCam().speedLimit, context, shortVersion);
      ReportType type = $receiver.getType();
      String em = type != null ? type.getLabel(context) : null;
      // A speedLimit of 15 shows the type label alone; any other value adds the localized category
      // name after it.
      description = $receiver.asSpeedCam().speedLimit == 15 ? String.valueOf(em) : em + " " + speedCamName;
    }
    else if ($receiver instanceof Incident) {
      description = $receiver.asIncident().type.getDisplayName(context);
    }
    else if ($receiver instanceof FlisterReport) {
      description = ((FlisterReport) $receiver).getTitle(context, true);
    }
    else if ($receiver.getType() != null) {
      String categoryName = $receiver.getType().getLabel(context);
      description = categoryName != null ? categoryName : "";
    }

    return description;
  }

  public static final int getReportIconRes(BaseReport $receiver) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    // Speed cams always use icon_flitspaal, while other reports give their own icon.
    return $receiver instanceof SpeedCam ? R.drawable.icon_flitspaal : $receiver.getIconRes();
  }

  public static final boolean hasReportAlert(BaseReport $receiver) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    // Incidents alert according to their hidden flag, speed cams and speed traps always alert, and
    // everything else never does.
    return $receiver instanceof Incident ? $receiver.asIncident().hidden :
      $receiver instanceof SpeedCam || $receiver instanceof SpeedTrap;
  }

}
