package nl.talririx.models.bus;

import c.e.b.m;

import nl.talririx.fmcore.service.eventbus.EventBus;

final class UrlTermsClickedFactory extends m implements c.e.a.a_2 {
    public static final UrlTermsClickedFactory INSTANCE = new UrlTermsClickedFactory();

    @Override
    public final Object invoke() {
        // This uses the same second argument, 1, as the privacy bus, so the name string alone
        // tells them apart.
        return new EventBus<>("urlTermsClicked", 1);
    }

    UrlTermsClickedFactory() {
        super(0);
    }
}
