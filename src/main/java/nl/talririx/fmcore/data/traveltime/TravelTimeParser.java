/*
 * Parses a gzipped JSON object of travel-time records into a ReportCollection, together with its
 * barometer and total length. It unzips with GZIPInputStream, reads one object and converts its
 * records only when a Records key exists; otherwise it returns an empty collection. Numeric keys
 * that are missing become -1.
 */
package nl.talririx.fmcore.data.traveltime;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import nl.talririx.fmcore.data.json.JsonObjectReader;
import nl.talririx.fmcore.data.json.StreamParser;
import nl.talririx.fmcore.data.model.ReportCollection;
import nl.talririx.fmcore.data.model.reports.GenericTravelTime;
import nl.talririx.fmcore.extensions.JsonExtensionsKt;
import nl.talririx.fmcore.geohash.LocationUtilsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TravelTimeParser implements StreamParser {

  @Override
  public final Object parse (InputStream stream) {
    return parseTravelTimes(stream);
  }

  private static ReportCollection<GenericTravelTime> parseTravelTimes (InputStream stream) {
    GZIPInputStream unzipped = null;

    try {
      // GZIPInputStream reads the gzip header in its constructor, so input that is not gzip fails
      // here rather than later.
      unzipped = new GZIPInputStream(stream);
    } catch (IOException e) {
      // the stream stays null when unzipping fails
    }
    ReportCollection<GenericTravelTime> ret = new ReportCollection<>();

    JSONObject object = new JsonObjectReader().readObject(unzipped);
    if (object == null || !object.has("Records")) {
      return ret;
    }
    try {
      ret.barometer = object.has("Barometer") ? object.getInt("Barometer") : -1;
      // TotalLength is divided by 1000 before the int cast. For example, 12500 gives 12, while a
      // missing key gives -1 / 1000 = 0, not -1.
      ret.totalLength = (int) ((object.has("TotalLength") ? object.getLong("TotalLength") : -1) / 1000);

      JSONArray travelTimeArray = object.getJSONArray("Records");
      for (int i = 0; i < travelTimeArray.length(); i++) {
        JSONObject travelTimeObject = travelTimeArray.getJSONObject(i);
        GenericTravelTime travelTime = new GenericTravelTime();
        travelTime.fromName = JsonExtensionsKt.getStringOrNull(travelTimeObject, "TN");
        travelTime.toName = JsonExtensionsKt.getStringOrNull(travelTimeObject, "FN");
        travelTime.travelTime = travelTimeObject.has("TA") ? travelTimeObject.getInt("TA") : -1;
        travelTime.minTravelTime = travelTimeObject.has("TD") ? travelTimeObject.getInt("TD") : -1;
        travelTime.maxTravelTime = travelTimeObject.has("DS") ? travelTimeObject.getInt("DS") : -1;
        travelTime.setHashValue(travelTimeObject.has("I") ? travelTimeObject.getInt("I") : -1);

        double lat = travelTimeObject.has("FLT") ? travelTimeObject.getDouble("FLT") : -1;
        double lng = travelTimeObject.has("FLG") ? travelTimeObject.getDouble("FLG") : -1;

        // A location is set only when both coordinates are positive. A missing key (-1) or a value
        // of zero or below leaves routeLocation unset, while lat 50.8 and lng 4.3 are kept.
        if (lat > 0 && lng > 0) {
          travelTime.routeLocation = LocationUtilsKt.createLocation(lat, lng);
        }

        ret.add(travelTime);
      }

    } catch (JSONException e) {
      // A JSONException stops the loop, but records added before it stay in the returned
      // collection, along with the barometer and length if they were already set.
      new StringBuilder("Exception extracting travel times: ").append(e);
    }
    return ret;
  }
}
