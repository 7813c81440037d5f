/*
 * Shared stateless Function0 that does nothing and returns Unit; BaseBottomPopupView uses it as
 * its shown action.
 */
package nl.talririx.views;

final class NoOpShownAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final NoOpShownAction INSTANCE = new NoOpShownAction();

    @Override
    public final Object invoke() {
        return kotlin.Unit.INSTANCE;
    }

    NoOpShownAction() {
        super(0);
    }
}
