package nl.talririx.fmcore.data.parsers;

import java.io.InputStream;
import java.util.List;

import nl.talririx.fmcore.data.json.StreamParser;
import nl.talririx.fmcore.data.json.reports.JsonReportsParser;
import nl.talririx.fmcore.data.json.reports.ReportsResponse;
import nl.talririx.fmcore.data.model.reports.SpeedTrap;

/**
 * Reads the speed traps of one country from a gzipped reports payload, such as the speed trap
 * history; null when the payload cannot be read.
 */
public final class SpeedTrapParser implements StreamParser<List<SpeedTrap>> {
    private final JsonReportsParser reportsParser;

    public SpeedTrapParser(Integer countryCode) {
        this.reportsParser = new JsonReportsParser(countryCode);
    }

    @Override
    public List<SpeedTrap> parse(InputStream stream) {
        ReportsResponse response = (ReportsResponse) reportsParser.parse(stream);
        return response != null ? response.speedTraps : null;
    }
}
