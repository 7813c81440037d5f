package nl.talririx.views;

/**
 * Posted by dismiss 500 ms later to hide the signal view.
 */
final class HideAction extends c.e.b.m implements c.e.a.a_2 {
    final FullScreenSignalView view;

    HideAction(FullScreenSignalView fullScreenSignalView) {
        super(0);
        this.view = fullScreenSignalView;
    }

    @Override
    public final Object invoke() {
        this.view.setVisibility(8);
        return c.o.a;
    }
}
