/*
 * Adapts a one-argument Kotlin function to an RxJava Action1. Each event a bus emits is passed to
 * the function, and the function's result must be non-null.
 */
package nl.talririx.fmcore.service.alert;

import rx.functions.Action1;

final class FunctionSubscriber implements Action1 {
  private final kotlin.jvm.functions.Function1 function;

  FunctionSubscriber(kotlin.jvm.functions.Function1 function) {
    this.function = function;
  }

  @Override public final void call(Object o) {
    Object result = function.invoke(o);
    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(result, "invoke(...)");
  }
}
