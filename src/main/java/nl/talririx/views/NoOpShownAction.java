package nl.talririx.views;

/**
 * Shared instance that does nothing; the default for onShown.
 */
final class NoOpShownAction extends c.e.b.m implements c.e.a.a_2 {
    public static final NoOpShownAction INSTANCE = new NoOpShownAction();

    @Override
    public final Object invoke() {
        return c.o.a;
    }

    NoOpShownAction() {
        super(0);
    }
}
