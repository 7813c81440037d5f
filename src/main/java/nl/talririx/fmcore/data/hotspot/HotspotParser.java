/*
 * Turns a gzipped JSON array from the webservice into police hotspot objects. parse delegates to
 * parseHotspots, which unzips the stream, reads the array and maps each element's short keys onto
 * hotspot fields. An element that lacks a required key is dropped while the rest still parse. A
 * failed unzip or an unreadable array gives an empty list, never null.
 */
package nl.talririx.fmcore.data.hotspot;

import android.location.Location;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.fmcore.data.json.JsonArrayReader;
import nl.talririx.fmcore.data.json.StreamParser;
import nl.talririx.fmcore.data.model.reports.PoliceHotspot;
import nl.talririx.fmcore.network.WebserviceClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HotspotParser implements StreamParser {

	@Override
	public final Object parse (InputStream stream) {
		return parseHotspots(stream);
	}

	public final List<PoliceHotspot> parseHotspots (InputStream stream) {
	    List<PoliceHotspot> hotspots = new ArrayList<>();

	    // gunzip can return null, and then the list is returned empty.
	    InputStream unzipped = WebserviceClient.gunzip (stream, getClass().getSimpleName());
	    if (unzipped != null) {
	        JSONArray array = new JsonArrayReader().readArray(unzipped);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    try {
                        JSONObject hotspotObject = array.getJSONObject(i);
                        PoliceHotspot hotspot = new PoliceHotspot();

                        // The numeric id is stored as text; for example, 42 becomes "42".
                        hotspot.reportId = ""+hotspotObject.getInt("id");
                        hotspot.setRoad(hotspotObject.getString("road"));
                        // Optional keys are read only when they are present and not JSON null;
                        // otherwise the fields keep their defaults.
                        if (hotspotObject.has("hmp") && !hotspotObject.isNull("hmp")) {
                            hotspot.bearing = (float) hotspotObject.getDouble("hmp");
                        }

                        // Required keys (id, road, la, lo, r, c, cc, geo, count) throw
                        // JSONException when they are missing, which skips this element only.
                        double lat = hotspotObject.getDouble("la");
                        double lng = hotspotObject.getDouble("lo");
                        Location location = new Location("");
                        location.setLatitude(lat);
                        location.setLongitude(lng);
                        hotspot.setLocation(location);

                        hotspot.street = hotspotObject.getString("r");
                        hotspot.city = hotspotObject.getString("c");
                        if (hotspotObject.has("b1") && !hotspotObject.isNull("b1")) {
                            hotspot.radius = (float) hotspotObject.getDouble("b1");
                        }
                        if (hotspotObject.has("b2") && !hotspotObject.isNull("b2")) {
                            hotspot.accuracy = (float) hotspotObject.getDouble("b2");
                        }
                        // The country code string is turned into a numeric country id through
                        // Countries.findCountryId.
                        hotspot.setCode(Countries.findCountryId(hotspotObject.getString("cc")));
						hotspot.setGeoHashString(hotspotObject.getString("geo"));

						hotspot.count = hotspotObject.getInt("count");

                        hotspots.add(hotspot);
                    } catch (JSONException e) {
                        // The bad element is skipped and the loop goes on with the next index.
                        new StringBuilder("Exception getting hotspot from array: ").append(e);
                    }
                }
            }
        }

		return hotspots;
	}
}
