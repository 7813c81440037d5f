package nl.talririx.controllers.fragments.overview;

/**
 * Lets a function-style callback be used where an action is expected. Its return value is
 * discarded.
 */
final class FunctionActionWrapper implements f.c.b_2 {

    private final c.e.a.b_2 function;

    FunctionActionWrapper(c.e.a.b_2 function) {
        this.function = function;
    }

    @Override
    public final void call(Object value) {
        function.invoke(value);
    }
}
