package nl.talririx.services.countrychanged;

import c.e.a.b_2;
import c.e.b.l;

/**
 * Passes each bus value to the wrapped function and discards its result.
 */
final class PopupActionSubscriber implements f.c.b_2 {
    private final b_2 function;

    PopupActionSubscriber(b_2 function) {
        super();
        this.function = function;
    }

    @Override
    public final void call(Object p1) {
        l.a(this.function.invoke(p1), "invoke(...)");
    }
}
