/*
 * Lets an RxJava Action1 callback run a Kotlin one-argument function: call passes each emitted
 * value straight to it.
 */
package nl.talririx.controllers.activities.main;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import rx.functions.Action1;

public final class MainDrawerActivity$sam$i$rx_functions_Action1$0 implements Action1 {
    private final Function1 function;

    public MainDrawerActivity$sam$i$rx_functions_Action1$0(Function1 function) {
        this.function = function;
    }

    @Override
    public final void call(Object p0) {
        // Throws if the function returns null; otherwise the result is dropped.
        Intrinsics.checkExpressionValueIsNotNull(this.function.invoke(p0), "invoke(...)");
    }
}
