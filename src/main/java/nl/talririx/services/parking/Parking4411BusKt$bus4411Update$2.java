package nl.talririx.services.parking;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import nl.talririx.fmcore.service.eventbus.EventBus;

final class Parking4411BusKt$bus4411Update$2 extends Lambda<EventBus<Parking4411Update>>
implements Function0<EventBus<Parking4411Update>>
{
public static final Parking4411BusKt$bus4411Update$2 INSTANCE = new Parking4411BusKt$bus4411Update$2();

/** An event bus. Every object send over this bus must be an instance of [Parking4411Update]. */
@Override
public final EventBus<Parking4411Update> invoke()
{
// Each call builds a new bus named "Bus4411Update". The lazy delegate calls this only once.
return new EventBus<>("Bus4411Update");
}

Parking4411BusKt$bus4411Update$2()
{
super(0);
}
}
