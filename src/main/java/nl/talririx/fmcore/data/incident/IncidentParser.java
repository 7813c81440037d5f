/*
 * Adapts the element-level incident parser, built for one country id, to the stream parser
 * interface. It unzips the gzipped response, reads a JSON array and parses each inner array into
 * an incident. Unlike the hotspot parser, it returns null when no array can be read, and
 * IncidentUpdater treats that null as a failed refresh.
 */
package nl.talririx.fmcore.data.incident;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import nl.talririx.fmcore.data.json.JsonArrayReader;
import nl.talririx.fmcore.data.json.StreamParser;
import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.network.WebserviceClient;

import org.json.JSONArray;
import org.json.JSONException;

public final class IncidentParser implements StreamParser {

  private final nl.talririx.fmcore.data.json.elements.IncidentParser parser;

  public IncidentParser(final Integer countryId) {
    this.parser = new nl.talririx.fmcore.data.json.elements.IncidentParser(countryId);
  }

  @Override
  public final Object parse (InputStream stream) {
    return parseIncidents(stream);
  }

  private List<Incident> parseIncidents (InputStream stream) {
    InputStream unzipped = WebserviceClient.gunzip(stream, getClass().getSimpleName());
    JSONArray array = new JsonArrayReader().readArray(unzipped);
    if (array == null) {
      return null;
    } else {
      final List<Incident> ret = new ArrayList<Incident>();
      for (int i = 0; i < array.length(); i++) {
        try {
          // Each element must itself be a JSON array; an element that is not is skipped through
          // the JSONException catch.
          ret.add(parser.parse(array.getJSONArray(i)));
        } catch (JSONException e) {
          new StringBuilder("Exception extracting incident: ").append(e);
        }
      }
      return ret;
    }
  }
}
