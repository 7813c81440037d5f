/*
 * Wraps a Kotlin one-argument function as an RxJava Action1; each call passes the value to the
 * function and drops its result.
 */
package nl.talririx.fmcore.service.alert;

import kotlin.jvm.functions.Function1;
import rx.functions.Action1;

final class ActionAdapter implements Action1 {
    @Override
    public final void call(Object value) {
        action.invoke(value);
    }

    private final Function1 action;

    ActionAdapter(Function1 action) {
        this.action = action;
    }
}
