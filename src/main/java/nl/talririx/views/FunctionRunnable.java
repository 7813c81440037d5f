package nl.talririx.views;

/**
 * Adapts a Function0 to Runnable; run calls invoke, ignoring its result.
 */
final class FunctionRunnable implements Runnable {
    private final kotlin.jvm.functions.Function0 function;

    FunctionRunnable(kotlin.jvm.functions.Function0 function) {
        this.function = function;
    }

    @Override
    public final void run() {
        this.function.invoke();
    }
}
