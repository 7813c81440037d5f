package nl.talririx.fmcore.service.alert;

/**
 * Adapts a one-argument function to a bus subscriber; the function's return value is discarded.
 */
final class FunctionSubscriber implements f.c.b_2 {
  private final c.e.a.b_2 function;

  FunctionSubscriber(c.e.a.b_2 function) {
    this.function = function;
  }

  @Override public final void call(Object o) {
    Object invoke = function.invoke(o);
    c.e.b.l.a(invoke, "invoke(...)");
  }
}
