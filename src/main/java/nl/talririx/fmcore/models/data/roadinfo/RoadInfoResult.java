/*
 * Mutable value holder for one road info lookup: road name, maximum speed, users ahead, location
 * name and a failure flag. equals, hashCode and toString all cover these five fields, and the
 * strings are compared null-safely.
 */
package nl.talririx.fmcore.models.data.roadinfo;

import kotlin.jvm.internal.Intrinsics;

public final class RoadInfoResult {
    public String road = null;
    public int maxSpeed = 0;
    public int usersAhead = 0;
    public String locationName = null;
    public boolean failed = false;

    public RoadInfoResult() {
    }

    /**
     * Only forwards to the no-arg constructor; the byte argument is ignored.
     */
    public RoadInfoResult(byte b) {
        this();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof RoadInfoResult) {
                RoadInfoResult roadInfoResult = (RoadInfoResult) obj;
                if (Intrinsics.areEqual(this.road, roadInfoResult.road) && this.maxSpeed == roadInfoResult.maxSpeed && this.usersAhead == roadInfoResult.usersAhead && Intrinsics.areEqual(this.locationName, roadInfoResult.locationName) && this.failed == roadInfoResult.failed) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String str = this.road;
        // Standard 31-multiplier combination that uses 0 for null strings. A default instance
        // hashes to 0, and setting only failed to true gives 1.
        int hashCode = (((((str != null ? str.hashCode() : 0) * 31) + this.maxSpeed) * 31) + this.usersAhead) * 31;
        str = this.locationName;
        return ((hashCode + (str != null ? str.hashCode() : 0)) * 31) + (this.failed ? 1 : 0);
    }

    @Override
    public final String toString() {
        return "RoadInfoResult(road=" + this.road + ", maxSpeed=" + this.maxSpeed + ", usersAhead=" + this.usersAhead + ", locationName=" + this.locationName + ", failed=" + this.failed + ")";
    }
}
