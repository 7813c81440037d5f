/*
 * A zero-argument Kotlin function whose invoke builds a new EventBus<Float>; as the lazy
 * initializer it runs once.
 */
package nl.talririx.views.alerts.v2.map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import nl.talririx.fmcore.service.eventbus.EventBus;

final class BusEventBusFactory extends Lambda implements Function0 {
    public static final BusEventBusFactory instance = new BusEventBusFactory();

    @Override
    public final Object invoke() {
        return new EventBus<Float>("BusAlertViewTranslateY");
    }

    BusEventBusFactory() {
        // The arity of 0 matches Function0.
        super(0);
    }
}
