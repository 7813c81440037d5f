/*
 * Rx Action1 that DataUsageService.onStart subscribes: each bus item is cast to String, checked
 * for null, and passed to recordRequest.
 */
package nl.talririx.services.datausage;

import kotlin.jvm.internal.Intrinsics;
import rx.functions.Action1;

final class DataUsageTopicHandler<T> implements Action1 {
    final DataUsageService service;

    DataUsageTopicHandler(DataUsageService service) {
        super();
        this.service = service;
    }

    @Override
    public final void call(Object p1) {
        String topic = (String)p1;
        Intrinsics.checkExpressionValueIsNotNull(topic, "it");
        DataUsageService.recordRequest(this.service, topic);
    }
}
