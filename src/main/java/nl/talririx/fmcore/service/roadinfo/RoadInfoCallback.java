/*
 * Rx action that applies each emitted DirectionInfo to the service. It first resets the service's
 * first fix when the info names neither a from-road nor a to-road and differs from the stored
 * navigation instruction.
 */
package nl.talririx.fmcore.service.roadinfo;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import rx.functions.Action1;

import nl.talririx.fmcore.models.data.navigation.DirectionInfo;

final class RoadInfoCallback<T> implements Action1 {
    final RoadInfoService service;

    @Override
    public final void call(Object o) {
        final DirectionInfo info = (DirectionInfo)o;
        if (StringsKt.isBlank(info.roadFrom) && StringsKt.isBlank(info.roadTo) && !Intrinsics.areEqual(RoadInfoService.getNavigationInstruction(this.service), info)) {
            RoadInfoService.resetFirstFix(this.service);
        }
        RoadInfoService.applyDirectionInfo(this.service, (DirectionInfo)info);
    }

    RoadInfoCallback(RoadInfoService service) {
        this.service = service;
    }
}
