package nl.talririx.views.nightmode;

import kotlin.jvm.functions.Function1;

import rx.functions.Action1;

// Lets a Kotlin function be passed where an Rx action is expected
final class FunctionActionAdapter implements Action1 {
   private final Function1 function;

   FunctionActionAdapter(Function1 function) {
      this.function = function;
   }

   @Override
   public final void call(Object value) {
      // The item is passed on unchanged, and the function's result is discarded.
      this.function.invoke(value);
   }
}
