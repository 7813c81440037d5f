package nl.talririx.models.bus.cits;

import c.c_2;

import nl.talririx.fmcore.service.eventbus.EventBus;

public final class VriSpeedAdviceEvents {

    private static final c_2 busVriSpeedAdviceHolder =
            c.d_2.a((c.e.a.a_2) VriSpeedAdviceFactory.INSTANCE);

    /**
     * The cast is unchecked, so posters must send CitsSpeedAdviceWrapper because the element type
     * is not checked at runtime.
     */
    public static final EventBus<CitsSpeedAdviceWrapper> getBusVRISpeedAdvice2() {
        return (EventBus) busVriSpeedAdviceHolder.a();
    }
}
