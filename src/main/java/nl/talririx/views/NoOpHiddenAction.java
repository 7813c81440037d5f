/*
 * Shared stateless Function0 that does nothing and returns Unit; BaseBottomPopupView uses it as
 * its hidden action.
 */
package nl.talririx.views;

final class NoOpHiddenAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final NoOpHiddenAction INSTANCE = new NoOpHiddenAction();

    @Override
    public final Object invoke() {
        return kotlin.Unit.INSTANCE;
    }

    NoOpHiddenAction() {
        super(0);
    }
}
