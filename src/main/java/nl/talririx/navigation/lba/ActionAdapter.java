package nl.talririx.navigation.lba;

import kotlin.jvm.functions.Function1;

/**
 * This adapter passes each value on to a Kotlin function.
 */
final class ActionAdapter implements f.c.b_2 {
    // ------------------------------------------------- Members ------------------------------------------------------
    private final Function1<Object, ?> callback;

    // --------------------------------------------- Initialization ---------------------------------------------------
    ActionAdapter(Function1<Object, ?> aCallback) {
        this.callback = aCallback;
    }

    @Override
    public final void call(Object o) {
        // The callback's return value is discarded.
        this.callback.invoke(o);
    }
}
