package nl.talririx.services.datausage;

import c.e.b.l;

/**
 * Records each topic from the bus web-service request stream as one request in the service's host
 * counts.
 */
final class DataUsageTopicHandler<T> implements f.c.b_2 {
    final DataUsageService service;

    DataUsageTopicHandler(DataUsageService service) {
        super();
        this.service = service;
    }

    @Override
    public final void call(Object p1) {
        String topic = (String)p1;
        l.a((Object)topic, "it");
        DataUsageService.recordRequest(this.service, topic);
    }
}
