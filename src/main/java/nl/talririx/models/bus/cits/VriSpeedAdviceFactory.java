/*
 * Creates the "busVRISpeedAdvice" EventBus on invoke, acting as the lazy initializer behind
 * VriSpeedAdviceEvents.getBusVRISpeedAdvice, which caches the single result.
 */
package nl.talririx.models.bus.cits;

import kotlin.jvm.internal.Lambda;

import nl.talririx.fmcore.service.eventbus.EventBus;

final class VriSpeedAdviceFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final VriSpeedAdviceFactory INSTANCE = new VriSpeedAdviceFactory();

    @Override
    public final Object invoke() {
        return new EventBus<>("busVRISpeedAdvice");
    }

    VriSpeedAdviceFactory() {
        super(0);
    }
}
