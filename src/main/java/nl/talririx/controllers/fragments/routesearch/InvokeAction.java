/*
 * Adapts a Kotlin Function1 to an RxJava Action1: each call passes its argument to the wrapped
 * function and fails if the function returns null.
 */
package nl.talririx.controllers.fragments.routesearch;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import rx.functions.Action1;

final class InvokeAction implements Action1 {
    private final Function1 function;

    InvokeAction(Function1 function) {
        this.function = function;
    }

    @Override
    public final void call(Object p1) {
        Intrinsics.checkExpressionValueIsNotNull(this.function.invoke(p1), "invoke(...)");
    }
}
