/*
 * Zero-argument factory whose invoke builds a new Integer EventBus named UsersAheadUpdated.
 * RoadBuses calls it through a Lazy, once, on the first getBusUsersAhead call.
 */
package nl.talririx.fmcore.models.bus;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import nl.talririx.fmcore.service.eventbus.EventBus;

final class UsersAheadBusFactory extends Lambda<EventBus<Integer>> implements Function0<EventBus<Integer>> {
    public static final UsersAheadBusFactory INSTANCE = new UsersAheadBusFactory();

    UsersAheadBusFactory() {
        super(0);
    }

    @Override
    public final EventBus<Integer> invoke() {
        return new EventBus<>("UsersAheadUpdated");
    }
}
