/*
 * Creates the "VRIPortalBus" EventBus on invoke, serving as the lazy initializer behind
 * VriPortalEvents.getBusVRIPortal, which caches the single instance.
 */
package nl.talririx.models.bus.cits;

import kotlin.jvm.internal.Lambda;

import nl.talririx.fmcore.service.eventbus.EventBus;

final class VriPortalBusFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final VriPortalBusFactory INSTANCE = new VriPortalBusFactory();

    @Override
    public final Object invoke() {
        return new EventBus<>("VRIPortalBus");
    }

    VriPortalBusFactory() {
        super(0);
    }
}
