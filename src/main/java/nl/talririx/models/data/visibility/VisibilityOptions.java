/*
 * Holds eight independent on/off flags for which kinds of item are shown, with value equality,
 * hashing and toString over all of them. The flags are public and mutable, so an instance kept as
 * a hash key must not change afterwards. toString labels each flag with an m prefix that the field
 * names do not have.
 */
package nl.talririx.models.data.visibility;

public final class VisibilityOptions {
    public boolean showFlitsers;
    public boolean showFiles;
    public boolean showTrajectcontroles;
    public boolean showFlitspalen;
    public boolean showPoliceHotspots;
    public boolean showDangerZone;
    public boolean showCitsBridgeClosed;
    public boolean showCitsLaneClosed;

    /**
     * The arguments map one to one onto the fields in declaration order, which is also the order
     * in which hashCode folds them.
     */
    public VisibilityOptions(boolean showFlitsers, boolean showFiles, boolean showTrajectcontroles,
                      boolean showFlitspalen, boolean showPoliceHotspots, boolean showDangerZone,
                      boolean showCitsBridgeClosed, boolean showCitsLaneClosed) {
        this.showFlitsers = showFlitsers;
        this.showFiles = showFiles;
        this.showTrajectcontroles = showTrajectcontroles;
        this.showFlitspalen = showFlitspalen;
        this.showPoliceHotspots = showPoliceHotspots;
        this.showDangerZone = showDangerZone;
        this.showCitsBridgeClosed = showCitsBridgeClosed;
        this.showCitsLaneClosed = showCitsLaneClosed;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof VisibilityOptions) {
            VisibilityOptions options = (VisibilityOptions) obj;
            // Equal only when all eight flags match pairwise.
            if ((showFlitsers == options.showFlitsers) && (showFiles == options.showFiles) && (showTrajectcontroles == options.showTrajectcontroles) && (showFlitspalen == options.showFlitspalen) && (showPoliceHotspots == options.showPoliceHotspots) && (showDangerZone == options.showDangerZone) && (showCitsBridgeClosed == options.showCitsBridgeClosed) && (showCitsLaneClosed == options.showCitsLaneClosed)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Each true flag counts as 1 and each false flag as 0; the if blocks only reassign true
        // and leave the value as it was.
        boolean flitsers = showFlitsers;
        if (flitsers) {
            flitsers = true;
        }

        // Folds the flags in field order with the multiply-by-31 scheme, so the first flag is
        // weighted by 31 to the seventh power and the last by 1. With only showFlitsers true the
        // sum is 27512614111, which wraps in int arithmetic to 1742810335; only
        // showCitsBridgeClosed gives 31 and only showCitsLaneClosed gives 1.
        int result = (flitsers ? 1 : 0) * 31;
        boolean files = showFiles;
        if (files) {
            files = true;
        }

        int result2 = (result + (files ? 1 : 0)) * 31;
        boolean trajectcontroles = showTrajectcontroles;
        if (trajectcontroles) {
            trajectcontroles = true;
        }

        int result3 = (result2 + (trajectcontroles ? 1 : 0)) * 31;
        boolean flitspalen = showFlitspalen;
        if (flitspalen) {
            flitspalen = true;
        }

        int result4 = (result3 + (flitspalen ? 1 : 0)) * 31;
        boolean policeHotspots = showPoliceHotspots;
        if (policeHotspots) {
            policeHotspots = true;
        }

        int result5 = (result4 + (policeHotspots ? 1 : 0)) * 31;
        boolean dangerZone = showDangerZone;
        if (dangerZone) {
            dangerZone = true;
        }

        int result6 = (result5 + (dangerZone ? 1 : 0)) * 31;
        boolean bridgeClosed = showCitsBridgeClosed;
        if (bridgeClosed) {
            bridgeClosed = true;
        }
        int result7 = (result6 + (bridgeClosed ? 1 : 0)) * 31;
        boolean laneClosed = showCitsLaneClosed;
        if (laneClosed) {
            laneClosed = true;
        }

        return (laneClosed ? 1 : 0) + result7;
    }

    @Override
    public String toString() {
        return "VisibilityOptions(mShowFlitsers=" + showFlitsers + ", mShowFiles=" + showFiles + ", mShowTrajectcontroles=" + showTrajectcontroles + ", mShowFlitspalen=" + showFlitspalen + ", mShowPoliceHotspots=" + showPoliceHotspots + ", mShowDangerZone=" + showDangerZone + ", mShowCitsBridgeClosed=" + showCitsBridgeClosed + ", mShowCitsLaneClosed=" + showCitsLaneClosed + ")";
    }
}
