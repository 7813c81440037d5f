/*
 * Reads the stream as one JSON array and hands each element, itself an array, to a
 * SpeedTrapVersionParser built from the country code. The results are collected in order. An
 * unreadable array, or any element that is not an array, makes the whole result null, so callers
 * get every trap or none.
 */
package nl.talririx.fmcore.data.parsers;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import nl.talririx.fmcore.data.json.JsonArrayReader;
import nl.talririx.fmcore.data.json.StreamParser;
import nl.talririx.fmcore.data.json.elements.SpeedTrapVersionParser;
import nl.talririx.fmcore.data.model.reports.SpeedTrap;

/**
 * Reads the speed traps of one country from a JSON array of entries, such as the speed trap
 * history; the country picks the entry layout. Null when the payload cannot be read.
 */
public final class SpeedTrapParser implements StreamParser<List<SpeedTrap>> {
    private final SpeedTrapVersionParser entryParser;

    public SpeedTrapParser(Integer countryCode) {
        // Built once per parser, so every entry of one payload is read with the same country's
        // layout.
        this.entryParser = new SpeedTrapVersionParser(countryCode);
    }

    @Override
    public List<SpeedTrap> parse(InputStream stream) {
        JSONArray entries = JsonArrayReader.readArray(stream);
        if (entries == null) {
            return null;
        }
        // An empty JSON array gives an empty list, not null.
        List<SpeedTrap> speedTraps = new ArrayList<>();
        try {
            for (int i = 0; i < entries.length(); i++) {
                // getJSONArray throws JSONException when element i is not an array. That ends the
                // loop and discards the traps already read.
                speedTraps.add(entryParser.parse(entries.getJSONArray(i)));
            }
        } catch (JSONException e) {
            return null;
        }
        return speedTraps;
    }
}
