/*
 * Builds debugging text from app data: a GPX 1.1 document with one waypoint per location, and Java
 * source snippets that rebuild a given incident or traffic jam through createDebugIncident and
 * createDebugTrafficJam calls. Each method fills its own StringBuilder and ends every emitted line
 * with StringsKt.appendln, so nothing is shared between calls and the methods can be used in any
 * order.
 */
package nl.talririx.fmcore.util;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import kotlin.text.StringsKt;
import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.data.model.reports.TrafficJam;

/**
 * Helper object for generating debug code
 *
 */
public final class DebugExportKt {
  /**
   * Waypoints are named by their position in the list, counting from 0, so three locations give
   * names 0, 1 and 2; an empty list yields only the header lines and the closing gpx tag.
   */
  public static final String buildGpx(List<? extends Location> locationList) {
    StringBuilder sb = new StringBuilder();
    sb.append("\n<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\" ?>");
    StringsKt.appendln(sb);
    sb.append("<gpx version=\"1.1\" creator=\"\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns=\"http://www.topografix.com/GPX/1/1\" xsi:schemaLocation=\"http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd\">");
    StringsKt.appendln(sb);
    int i = 0;
    for (Location location : locationList) {
      sb.append("<wpt lat=\"" + location.getLatitude() + "\" lon=\"" + location.getLongitude() + "\">");
      StringsKt.appendln(sb);
      sb.append("<name>" + i + "</name>");
      StringsKt.appendln(sb);
      sb.append("</wpt>");
      StringsKt.appendln(sb);
      i++;
    }
    sb.append("</gpx>");
    StringsKt.appendln(sb);
    return sb.toString();
  }

  public static final String buildIncidentDebugCode(Incident incident) {
    StringBuilder sb = new StringBuilder();
    sb.append("if (CoreConfiguration.isDebugMode()) {");
    StringsKt.appendln(sb);
    sb.append("incidents.clear();");
    StringsKt.appendln(sb);
    // The location is read once per coordinate; when it is null, the latitude and longitude both
    // appear as the literal text null in the emitted call.
    Location locationForLatitude = incident.getLocation();
    Location locationForLongitude = incident.getLocation();
    // The type code becomes an index into Incident.IncidentType.values() in the generated code,
    // and the description is placed between quotes exactly as it is stored.
    sb.append("createDebugIncident(\"1337\", " + (locationForLatitude != null ? Double.valueOf(locationForLatitude.getLatitude()) : null) + ", " + (locationForLongitude != null ? Double.valueOf(locationForLongitude.getLongitude()) : null) + ", " + incident.distance + "f, Incident.IncidentType.values()[" + incident.type.code + "], " + incident.getCode() + ", \"" + incident.description + "\", \"Test -> Test\", \"\", null);");
    StringsKt.appendln(sb);
    sb.append("}");
    StringsKt.appendln(sb);
    return sb.toString();
  }

  /**
   * The rebuild statements are emitted inside the else branch of the generated BuildConfig.DEBUG
   * check, while the if branch holds only a placeholder line.
   */
  public static final String buildTrafficJamDebugCode(TrafficJam trafficJam) {
    StringBuilder sb = new StringBuilder();
    sb.append("if (BuildConfig.DEBUG) {");
    StringsKt.appendln(sb);
    sb.append("...");
    StringsKt.appendln(sb);
    sb.append("} else {");
    StringsKt.appendln(sb);
    sb.append("newTrafficJams.clear();");
    StringsKt.appendln(sb);
    List<LatLng> points = trafficJam.points;
    // The array length is the number of points, followed by one assignment per point in list
    // order, so two points give latLngs[0] and latLngs[1].
    sb.append("LatLng[] latLngs = new LatLng[" + (points != null ? Integer.valueOf(points.size()) : null) + "];");
    StringsKt.appendln(sb);
    List<LatLng> list = trafficJam.points;
    if (list != null) {
      int i = 0;
      for (LatLng latLng : list) {
        sb.append("latLngs[" + i + "] = new LatLng(" + latLng.latitude + ", " + latLng.longitude + ");");
        StringsKt.appendln(sb);
        i++;
      }
    }
    // The string value of sortOrder is used as the TrafficJamStatus constant name, and bearing
    // gets an f suffix so it compiles as a float literal.
    sb.append("newTrafficJams.add(createDebugTrafficJam(" + trafficJam.getCode() + ", " + trafficJam.getBearing() + "f, TrafficJam.TrafficJamStatus." + trafficJam.sortOrder + ", " + trafficJam.lengthMeters + ", " + trafficJam.delayMinutes + ", " + trafficJam.speedKmh + ", " + trafficJam.detail + ", \"" + trafficJam.title + "\", \"Test -> Test\", \"Test\", \"\", latLngs));");
    StringsKt.appendln(sb);
    sb.append("}");
    StringsKt.appendln(sb);
    return sb.toString();
  }
}
