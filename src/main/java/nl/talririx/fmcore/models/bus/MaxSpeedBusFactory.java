/*
 * Zero-argument factory whose invoke creates a new Integer EventBus named MaxSpeed. RoadBuses
 * wraps it in a Lazy, so the bus is built once, on the first getBusMaxSpeed call.
 */
package nl.talririx.fmcore.models.bus;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import nl.talririx.fmcore.service.eventbus.EventBus;

final class MaxSpeedBusFactory extends Lambda<EventBus<Integer>> implements Function0<EventBus<Integer>> {
    public static final MaxSpeedBusFactory INSTANCE = new MaxSpeedBusFactory();

    MaxSpeedBusFactory() {
        super(0);
    }

    @Override
    public final EventBus<Integer> invoke() {
        return new EventBus<>("MaxSpeed");
    }
}
