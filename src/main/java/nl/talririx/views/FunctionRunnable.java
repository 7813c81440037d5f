package nl.talririx.views;

/**
 * Adapts a c.e.a.a_2 to Runnable; run calls invoke, ignoring its result.
 */
final class FunctionRunnable implements Runnable {
    private final c.e.a.a_2 function;

    FunctionRunnable(c.e.a.a_2 function) {
        this.function = function;
    }

    @Override
    public final void run() {
        this.function.invoke();
    }
}
