/*
 * Adapts a Kotlin one-argument function to an RxJava Action1 so it can be passed to subscribe,
 * discarding the function's return value.
 */
package nl.talririx.controllers.fragments.overview;

import rx.functions.Action1;

final class FunctionActionWrapper implements Action1 {

    private final kotlin.jvm.functions.Function1 function;

    FunctionActionWrapper(kotlin.jvm.functions.Function1 function) {
        this.function = function;
    }

    @Override
    public final void call(Object value) {
        function.invoke(value);
    }
}
