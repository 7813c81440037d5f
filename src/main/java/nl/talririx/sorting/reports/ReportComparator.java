/*
 * Orders list items for report display, and any pair that is not two ReportItems compares equal.
 * Two travel-time reports are ordered by distance from the current location to each route start,
 * nearest first, then by fromName. All other pairs are ordered by road through
 * TextComparator.compareNames, and a tie between two speed-trap reports is broken by measured
 * speed, lower first.
 */
package nl.talririx.sorting.reports;

import android.location.Location;

import java.util.Comparator;

import nl.talririx.adapter.items.Countable;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.GenericTravelTime;
import nl.talririx.fmcore.data.model.reports.SpeedTrapHmp;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.models.items.report.ReportItem;
import nl.talririx.sorting.text.TextComparator;

public final class ReportComparator implements Comparator {

    private TextComparator textComparator = new TextComparator();

    @Override
    public int compare(Object o1, Object o2) {
        Countable countable1 = (Countable) o1;
        Countable countable2 = (Countable) o2;

        if (countable1 instanceof ReportItem && countable2 instanceof ReportItem) {
            BaseReport report1 = ((ReportItem) countable1).report;
            BaseReport report2 = ((ReportItem) countable2).report;

            if (report1 instanceof GenericTravelTime
                    && report2 instanceof GenericTravelTime) {
                // The location is read on every comparison. If it or either route start is
                // missing, the order falls back to fromName alone.
                Location gps = LocationState.getLocation();
                Location routeStart1 = report1.asGenericTravelTime().routeLocation;
                Location routeStart2 = report2.asGenericTravelTime().routeLocation;

                if (gps != null && routeStart1 != null && routeStart2 != null) {
                    // Float.compare gives -1 when the first route start is nearer, e.g. 300 m
                    // against 900 m. Equal distances give 0, which falls through to the name
                    // comparison.
                    int result = Float.compare(routeStart1.distanceTo(gps), routeStart2.distanceTo(gps));
                    if (result != 0)
                        return result;
                }

                return report1.asGenericTravelTime().fromName.compareTo(report2.asGenericTravelTime().fromName);
            }

            int result = TextComparator.compareNames(report1.road, report2.road);
            // Measured speed decides only when the roads are equal and both reports are speed
            // traps with speeds set; otherwise the road result stands.
            if (result == 0) {
                if (report1 instanceof SpeedTrapHmp && report2 instanceof SpeedTrapHmp) {
                    if (report1.asSpeedTrapHmp().measuredSpeed != null
                            && report2.asSpeedTrapHmp().measuredSpeed != null)
                    return report1.asSpeedTrapHmp().measuredSpeed.compareTo(report2.asSpeedTrapHmp().measuredSpeed);
                }
            }
            return result;
        }

        return 0;

    }

}
