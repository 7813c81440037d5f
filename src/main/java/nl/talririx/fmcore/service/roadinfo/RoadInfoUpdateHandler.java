/*
 * Kotlin one-argument function that forwards a non-null RoadInfoResult unchanged to the service's
 * onWebserviceResult and returns Unit. A null argument fails the Intrinsics check and never
 * reaches the service.
 */
package nl.talririx.fmcore.service.roadinfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import nl.talririx.fmcore.models.data.roadinfo.RoadInfoResult;

final class RoadInfoUpdateHandler extends Lambda implements Function1 {
    final RoadInfoService service;

    @Override
    public final Object invoke(Object o) {
        final RoadInfoResult it = (RoadInfoResult)o;
        Intrinsics.checkParameterIsNotNull(it, "it");
        RoadInfoService.onWebserviceResult(this.service, it);
        return Unit.INSTANCE;
    }

    RoadInfoUpdateHandler(RoadInfoService service) {
        super(1);
        this.service = service;
    }
}
