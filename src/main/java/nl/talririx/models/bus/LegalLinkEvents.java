package nl.talririx.models.bus;

import c.c_2;

import nl.talririx.fmcore.service.eventbus.EventBus;

public final class LegalLinkEvents {

    /**
     * Both legal-link buses carry Boolean and are built with an extra constructor argument, so
     * change them together.
     */
    private static final c_2 urlPrivacyClickedHolder =
            c.d_2.a((c.e.a.a_2) UrlPrivacyClickedFactory.INSTANCE);

    public static final EventBus<Boolean> getUrlPrivacyClicked() {
        return (EventBus) urlPrivacyClickedHolder.a();
    }

    private static final c_2 urlTermsClickedHolder =
            c.d_2.a((c.e.a.a_2) UrlTermsClickedFactory.INSTANCE);

    public static final EventBus<Boolean> getUrlTermsClicked() {
        return (EventBus) urlTermsClickedHolder.a();
    }
}
