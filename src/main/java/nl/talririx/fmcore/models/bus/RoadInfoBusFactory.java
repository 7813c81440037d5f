/*
 * Zero-argument factory for road info. Invoke makes a new EventBus of RoadInfoBundle named
 * RoadInfoUpdated, and the Lazy in RoadBuses calls it once so every getBusRoadInfo caller shares
 * that bus.
 */
package nl.talririx.fmcore.models.bus;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import nl.talririx.fmcore.models.data.roadinfobundle.RoadInfoBundle;
import nl.talririx.fmcore.service.eventbus.EventBus;

final class RoadInfoBusFactory extends Lambda<EventBus<RoadInfoBundle>> implements Function0<EventBus<RoadInfoBundle>> {
    public static final RoadInfoBusFactory INSTANCE = new RoadInfoBusFactory();

    RoadInfoBusFactory() {
        super(0);
    }

    @Override
    public final EventBus<RoadInfoBundle> invoke() {
        return new EventBus<>("RoadInfoUpdated");
    }
}
