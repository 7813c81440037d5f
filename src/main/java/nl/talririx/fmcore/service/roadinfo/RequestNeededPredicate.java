/*
 * Kotlin zero-argument function that captures a service, a force flag, a road name, the last Hmp
 * and a location, and returns a Boolean when invoked. The result depends only on these captured
 * values and the service's shouldAcceptLocation check.
 */
package nl.talririx.fmcore.service.roadinfo;

import android.location.Location;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import nl.talririx.fmcore.service.roadinfo.model.Hmp;

final class RequestNeededPredicate extends Lambda implements Function0 {
    final RoadInfoService service;
    final boolean force;
    final String roadName;
    final Hmp hmp;
    final Location location;

    @Override
    public final Object invoke() {
        final boolean force = this.force;
        // With force set, the result is false without consulting the road or the location.
        if (!force) {
            final String roadName = this.roadName;
            final Hmp hmp = this.hmp;
            // Same road as the last hectometer post and the location is not accepted: nothing to request
            if (Intrinsics.areEqual(roadName, ((hmp != null) ? hmp.getRoadName() : null)) && !RoadInfoService.shouldAcceptLocation(this.service, this.location)) {
                return false;
            }
            // Reached for a road other than the Hmp's, for a null Hmp with a non-null road name,
            // or for an accepted location, and yields true.
            return true;
        }
        return false;
    }

    RequestNeededPredicate(RoadInfoService service, boolean force, String roadName, Hmp hmp, Location location) {
        super(0);
        this.service = service;
        this.force = force;
        this.roadName = roadName;
        this.hmp = hmp;
        this.location = location;
    }
}
