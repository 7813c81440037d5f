/*
 * Rx action that stores each emitted Integer through setVmsSpeed and then republishes the service
 * state, so the publish reflects the new value.
 */
package nl.talririx.fmcore.service.roadinfo;

import rx.functions.Action1;

final class MaxSpeedCallback<T> implements Action1 {
    final RoadInfoService service;

    @Override
    public final void call(Object o) {
        final Integer it = (Integer)o;
        RoadInfoService.setVmsSpeed(this.service, it);
        RoadInfoService.publishState(this.service);
    }

    MaxSpeedCallback(RoadInfoService service) {
        this.service = service;
    }
}
