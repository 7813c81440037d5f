/*
 * Rx action that stores each emitted Boolean as the service's express-lane flag and then
 * republishes the service state, so the published state carries the new value.
 */
package nl.talririx.fmcore.service.roadinfo;

import rx.functions.Action1;

final class BooleanCallback<T> implements Action1 {
    final RoadInfoService service;

    @Override
    public final void call(Object o) {
        final Boolean it = (Boolean)o;
        RoadInfoService.setExpressLane(this.service, it);
        RoadInfoService.publishState(this.service);
    }

    BooleanCallback(RoadInfoService service) {
        this.service = service;
    }
}
