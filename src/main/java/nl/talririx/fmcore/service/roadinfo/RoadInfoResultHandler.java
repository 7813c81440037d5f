/*
 * Kotlin one-argument function that routes a web-service RoadInfoResult. A successful result for a
 * road that is neither a motorway nor a national road goes to onWebserviceResult. A failed result,
 * or any motorway or national road, instead triggers forceLocationUpdate with the location
 * captured at construction.
 */
package nl.talririx.fmcore.service.roadinfo;

import android.location.Location;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import nl.talririx.fmcore.models.data.roadinfo.RoadInfoResult;
import nl.talririx.fmcore.util.RoadNumberUtils;

final class RoadInfoResultHandler extends Lambda implements Function1 {
    final RoadInfoService service;
    final Location location;

    @Override
    public final Object invoke(Object o) {
        final RoadInfoResult it = (RoadInfoResult)o;
        Intrinsics.checkParameterIsNotNull(it, "it");
        if (!it.failed && !RoadNumberUtils.isMotorway(it.road) && !RoadNumberUtils.isNationalRoad(it.road)) {
            RoadInfoService.onWebserviceResult(this.service, it);
        } else {
            RoadInfoService.forceLocationUpdate(this.service, this.location);
        }
        return Unit.INSTANCE;
    }

    RoadInfoResultHandler(RoadInfoService service, Location location) {
        super(1);
        this.service = service;
        this.location = location;
    }
}
