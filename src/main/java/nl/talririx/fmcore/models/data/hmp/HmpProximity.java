/*
 * Pairs an Hmp with a Location and lazily computes two measures. One is the distance between them.
 * The other is the smallest bearing difference between the location's bearing and the Hmp's
 * minHectometer and maxHectometer values. Each result is computed on the first call and then
 * reused on later calls without recomputing.
 */
package nl.talririx.fmcore.models.data.hmp;

import android.location.Location;

import nl.talririx.fmcore.service.roadinfo.model.Hmp;
import nl.talririx.fmcore.geohash.LocationUtilsKt;

public final class HmpProximity {
    Float cachedDistance;
    Integer cachedAngle;
    public final Hmp hmp;
    final Location location;

    public HmpProximity(Hmp hmp, Location location) {
        this.hmp = hmp;
        this.location = location;
    }

    public final float distance() {
        if (this.cachedDistance == null) {
            this.cachedDistance = this.location.distanceTo(this.hmp.location);
        }
        return this.cachedDistance;
    }

    public final int minBearingDelta() {
        if (this.cachedAngle == null) {
            int minSideDelta;
            if (this.hmp.minHectometer != null) {
                minSideDelta = (int) LocationUtilsKt.angleDifference(this.hmp.minHectometer, Float.valueOf(this.location.getBearing()));
            } else {
                // A missing side counts as 360, so the other side is chosen whenever its
                // difference is lower; with both sides missing the result is 360. Example: sides
                // of 30 and 150 give 30.
                minSideDelta = 360;
            }
            int delta = this.hmp.maxHectometer != null ? (int) LocationUtilsKt.angleDifference(this.hmp.maxHectometer, Float.valueOf(this.location.getBearing())) : 360;
            if (minSideDelta < delta) {
                delta = minSideDelta;
            }
            this.cachedAngle = Integer.valueOf(delta);
        }
        return this.cachedAngle.intValue();
    }
}
