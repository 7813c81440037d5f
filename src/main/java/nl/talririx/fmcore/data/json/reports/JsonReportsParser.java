/*
 * Reads a gzip-compressed JSON report response and splits it into speed traps, incidents and
 * traffic jams, delegating each row to the element parser for its kind. Speed traps come from two
 * sections: the "f" rows use the hmp layout when the parser id passes Countries.isNetherlands, and
 * the "fl" rows always use the plain layout. A JSONException in a single row drops only that row,
 * while any exception outside the row loops stops the remaining sections but still returns what
 * was already assigned. A stream that cannot be decompressed or read yields null.
 */
package nl.talririx.fmcore.data.json.reports;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import nl.talririx.fmcore.config.AppLogger;
import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.fmcore.data.json.JsonObjectReader;
import nl.talririx.fmcore.data.json.StreamParser;
import nl.talririx.fmcore.data.json.elements.IncidentParser;
import nl.talririx.fmcore.data.json.elements.SpeedTrapParser;
import nl.talririx.fmcore.data.json.elements.TrafficJamParser;
import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.data.model.reports.IncidentType;
import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.fmcore.data.model.reports.TrafficJam;
import nl.talririx.fmcore.network.WebserviceClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonReportsParser implements StreamParser {
    /**
     * Given to every element parser as its code or profile id, and used to choose the layout for
     * the "f" section.
     */
    private final Integer parserId;

    @Override
    public final Object parse(InputStream stream) {
        return parseReports(stream);
    }

    public JsonReportsParser(Integer parserId) {
        this.parserId = parserId;

        // Each element parser is built once here and reused for every row of every parse.
        speedTrapParser = new SpeedTrapParser(parserId);
        trafficJamParser = new TrafficJamParser(parserId);
        incidentParser = new IncidentParser(parserId);
    }

    private ReportsResponse parseReports(InputStream stream) {
        // The class name is passed alongside the stream to the gunzip helper.
        InputStream decompressedStream = WebserviceClient.gunzip(stream, getClass().getSimpleName());

        JSONObject src = null;
        if (decompressedStream != null) {
            new JsonObjectReader();
            src = JsonObjectReader.read(decompressedStream);
        }

        // Null when decompression or JSON reading failed; no empty response is built then.
        if (src != null) {
            ReportsResponse data = new ReportsResponse();

            try {
                List<SpeedTrap> speedTraps = new ArrayList<>();
                if (src.has("f")) {
                    // The section key picks the layout: "f" rows follow the country check, while
                    // "fl" rows below are always parsed as plain traps.
                    speedTraps.addAll(parseSpeedTraps(src.getJSONArray("f"), Countries.isNetherlands(parserId)));
                }
                if (src.has("fl")) {
                    speedTraps.addAll(parseSpeedTraps(src.getJSONArray("fl"), false));
                }
                // Assigned only after both sections have been read, so an exception in either
                // leaves speedTraps null; incidents and trafficJams stay null when their key is
                // absent.
                data.speedTraps = speedTraps;

                if (src.has("i")) {
                    data.incidents = parseIncidents(src.getJSONArray("i"));
                }
                if (src.has("v")) {
                    data.trafficJams = parseTrafficJams(src.getJSONArray("v"));
                }
            } catch (Exception e) {
                AppLogger.logInfo("[FMDATAPARSER] Error parsing data for " + parserId.toString() + ", failed with the following message: " + e.getMessage());
                new StringBuilder("Exception while parsing TalririxData: ").append(e);
            }

            return data;
        }

        return null;
    }

    private SpeedTrapParser speedTrapParser;

    private List<SpeedTrap> parseSpeedTraps(JSONArray trapsArray, boolean hmpDevice) {
        List<SpeedTrap> speedTraps = new ArrayList<>();

        // The try sits inside the loop, so a JSONException skips only the current row; other
        // exceptions escape to parseReports.
        for (int i = 0; i < trapsArray.length(); i++) {
            try {
                JSONArray jArray = trapsArray.getJSONArray(i);
                SpeedTrap speedTrap = speedTrapParser.parse(jArray, hmpDevice);
                speedTraps.add(speedTrap);
            } catch (JSONException e) {
                new StringBuilder("Exception while extracting Flitser: ").append(e.getMessage());
            }
        }

        return speedTraps;
    }

    private TrafficJamParser trafficJamParser;

    private List<TrafficJam> parseTrafficJams(JSONArray jamsArray) {
        List<TrafficJam> trafficFiles = new ArrayList<>();

        for (int i = 0; i < jamsArray.length(); i++) {
            try {
                JSONArray jArray = jamsArray.getJSONArray(i);
                TrafficJam file = trafficJamParser.parse(jArray);
                // A null result means the jam had no usable route points.
                if (file != null ) {
                    trafficFiles.add(file);
                }
            } catch (JSONException e) {
                new StringBuilder("Exception while extracting File: ").append(e.getMessage());
            }
        }

        return trafficFiles;
    }

    private IncidentParser incidentParser;

    private List<Incident> parseIncidents(JSONArray incidentsArray) {
        List<Incident> incidents = new ArrayList<>();

        for (int i = 0; i < incidentsArray.length(); i++) {
            try {
                JSONArray jArray = incidentsArray.getJSONArray(i);
                Incident incident = incidentParser.parse(jArray);
                // Incidents whose type is UNKNOWN are left out; for the others, the row is parsed
                // again and that second result is the one added.
                if (!IncidentType.UNKNOWN.equals(incident.type)) {
                    Incident next = incidentParser.parse(incidentsArray.getJSONArray(i));
                    incidents.add(next);
                }
            } catch (JSONException e) {
                new StringBuilder("Exception while extracting Incident: ").append(e.getMessage());
            }
        }

        return incidents;
    }
}
