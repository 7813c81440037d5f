/*
 * Adapts a Kotlin Function1 callback to the RxJava Action1 interface, so each emitted value is
 * passed unchanged to the callback and its return value is dropped.
 */
package nl.talririx.navigation.lba;

import kotlin.jvm.functions.Function1;
import rx.functions.Action1;

final class ActionAdapter implements Action1 {
    // ------------------------------------------------- Members ------------------------------------------------------
    private final Function1<Object, ?> callback;

    // --------------------------------------------- Initialization ---------------------------------------------------
    ActionAdapter(Function1<Object, ?> aCallback) {
        this.callback = aCallback;
    }

    @Override
    public final void call(Object o) {
        this.callback.invoke(o);
    }
}
