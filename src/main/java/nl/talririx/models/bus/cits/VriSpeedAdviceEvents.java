/*
 * Provides the bus carrying CitsSpeedAdviceWrapper values; VriSpeedAdviceFactory builds it on the
 * first getter call, and the lazy holder returns that same instance afterwards.
 */
package nl.talririx.models.bus.cits;

import kotlin.Lazy;

import nl.talririx.fmcore.service.eventbus.EventBus;

public final class VriSpeedAdviceEvents {

    private static final Lazy busVriSpeedAdviceHolder =
            kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0) VriSpeedAdviceFactory.INSTANCE);

    public static final EventBus<CitsSpeedAdviceWrapper> getBusVRISpeedAdvice() {
        return (EventBus) busVriSpeedAdviceHolder.getValue();
    }
}
