/*
 * Provides one bus carrying CitsPortalItem arrays, built by VriPortalBusFactory on the first
 * getBusVRIPortal call and cached after that. The getter is static, so callers never need
 * INSTANCE, and the private constructor blocks further instances.
 */
package nl.talririx.models.bus.cits;

import kotlin.Lazy;

import nl.talririx.fmcore.models.data.cits.CitsPortalItem;
import nl.talririx.fmcore.service.eventbus.EventBus;

public final class VriPortalEvents {
    public static final VriPortalEvents INSTANCE = new VriPortalEvents();

    private static final Lazy busVriPortalHolder =
            kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0) VriPortalBusFactory.INSTANCE);

    public static EventBus<CitsPortalItem[]> getBusVRIPortal() {
        return (EventBus) busVriPortalHolder.getValue();
    }

    private VriPortalEvents() {
    }
}
