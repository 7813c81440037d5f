/*
 * Rx action that ignores the emitted item and only republishes the service's current state, acting
 * as a refresh trigger.
 */
package nl.talririx.fmcore.service.roadinfo;

import rx.functions.Action1;

final class RefreshCallback<T> implements Action1 {
    final RoadInfoService service;

    @Override
    public final void call(Object o) {
        RoadInfoService.publishState(this.service);
    }

    RefreshCallback(RoadInfoService service) {
        this.service = service;
    }
}
