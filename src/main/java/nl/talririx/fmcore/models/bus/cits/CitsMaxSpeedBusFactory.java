/*
 * Zero-argument factory that makes a new Integer EventBus named CitsMaxSpeedBus on each invoke.
 * CitsBuses wraps it in a Lazy so it runs only once.
 */
package nl.talririx.fmcore.models.bus.cits;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import nl.talririx.fmcore.service.eventbus.EventBus;

final class CitsMaxSpeedBusFactory extends Lambda<EventBus<Integer>> implements Function0<EventBus<Integer>> {
    public static final CitsMaxSpeedBusFactory INSTANCE = new CitsMaxSpeedBusFactory();

    CitsMaxSpeedBusFactory() {
        super(0);
    }

    @Override
    public final EventBus<Integer> invoke() {
        return new EventBus<>("CitsMaxSpeedBus");
    }
}
