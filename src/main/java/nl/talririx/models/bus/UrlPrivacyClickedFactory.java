package nl.talririx.models.bus;

import c.e.b.m;

import nl.talririx.fmcore.service.eventbus.EventBus;

final class UrlPrivacyClickedFactory extends m implements c.e.a.a_2 {
    public static final UrlPrivacyClickedFactory INSTANCE = new UrlPrivacyClickedFactory();

    @Override
    public final Object invoke() {
        // This passes 1 as a second constructor argument, as the terms bus does, so keep them
        // matching.
        return new EventBus<>("urlPrivacyClicked", 1);
    }

    UrlPrivacyClickedFactory() {
        super(0);
    }
}
