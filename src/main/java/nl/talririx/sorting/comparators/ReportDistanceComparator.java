/*
 * Orders BaseReport objects by straight-line distance from a fixed origin, nearest first, and
 * places reports that lack a location last.
 */
package nl.talririx.sorting.comparators;

import android.location.Location;

import java.util.Comparator;

import nl.talririx.fmcore.data.model.reports.BaseReport;

public final class ReportDistanceComparator implements Comparator {

    private Location origin;

    public ReportDistanceComparator(Location gps) {
        origin = gps;
    }

    @Override
    public int compare(Object rep1, Object rep2) {
        BaseReport report1 = (BaseReport) rep1;
        BaseReport report2 = (BaseReport) rep2;

        if (report1.getLocation() == null && report2.getLocation() != null)
            return 1;

        if (report1.getLocation() != null && report2.getLocation() == null)
            return -1;

        // This point is reached only when both locations are null or both are set, and the
        // condition passes only when both are set. A null origin or equal distances make the pair
        // equal; 80 m against 120 m returns -1.
        if (report1.getLocation() != null || report2.getLocation() != null) {
            if (origin != null) {
                float distance1 = origin.distanceTo(report1.getLocation());
                float distance2 = origin.distanceTo(report2.getLocation());

                if (distance1 < distance2)
                    return -1;
                else if (distance2 < distance1)
                    return 1;
            }
        }

        return 0;
    }
}
