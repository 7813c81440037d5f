/*
 * Creates the "urlPrivacyClicked" EventBus for LegalLinkEvents' lazy holder; unlike the
 * trip-statistics factories, it also passes a second constructor argument, 1.
 */
package nl.talririx.models.bus;

import kotlin.jvm.internal.Lambda;

import nl.talririx.fmcore.service.eventbus.EventBus;

final class UrlPrivacyClickedFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final UrlPrivacyClickedFactory INSTANCE = new UrlPrivacyClickedFactory();

    @Override
    public final Object invoke() {
        return new EventBus<>("urlPrivacyClicked", 1);
    }

    UrlPrivacyClickedFactory() {
        super(0);
    }
}
