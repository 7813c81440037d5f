package nl.talririx.views;

/**
 * Shared instance that does nothing; the default for onHidden.
 */
final class NoOpHiddenAction extends c.e.b.m implements c.e.a.a_2 {
    public static final NoOpHiddenAction INSTANCE = new NoOpHiddenAction();

    @Override
    public final Object invoke() {
        return c.o.a;
    }

    NoOpHiddenAction() {
        super(0);
    }
}
