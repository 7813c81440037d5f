/*
 * Kotlin one-argument function that stores a RoadInfoResult's maxSpeed through
 * NavigationState.setHmpOrder and tags the service's max-speed source as "webserviceMaxSpeed". It
 * then republishes state, so the published state already carries both the value and its source.
 */
package nl.talririx.fmcore.service.roadinfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import nl.talririx.fmcore.models.data.roadinfo.RoadInfoResult;
import nl.talririx.fmcore.state.NavigationState;

final class WebserviceMaxSpeedHandler extends Lambda implements Function1 {
    final RoadInfoService service;

    @Override
    public final Object invoke(Object o) {
        final RoadInfoResult it = (RoadInfoResult)o;
        Intrinsics.checkParameterIsNotNull(it, "it");
        NavigationState.setHmpOrder(it.maxSpeed);
        RoadInfoService.setMaxSpeedSource(this.service, "webserviceMaxSpeed");
        RoadInfoService.publishState(this.service);
        return Unit.INSTANCE;
    }

    WebserviceMaxSpeedHandler(RoadInfoService service) {
        super(1);
        this.service = service;
    }
}
