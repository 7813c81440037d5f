/*
 * Plain holder for the three report lists; any of them may be null when its section was absent or
 * parsing stopped early.
 */
package nl.talririx.fmcore.data.json.reports;

import java.util.List;

import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.fmcore.data.model.reports.TrafficJam;

public final class ReportsResponse {
    public List<SpeedTrap> speedTraps;

    public List<TrafficJam> trafficJams;

    public List<Incident> incidents;
}
