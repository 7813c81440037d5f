/*
 * Creates the "urlTermsClicked" EventBus for LegalLinkEvents' lazy holder, passing the same second
 * argument, 1, as the privacy-link factory.
 */
package nl.talririx.models.bus;

import kotlin.jvm.internal.Lambda;

import nl.talririx.fmcore.service.eventbus.EventBus;

final class UrlTermsClickedFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final UrlTermsClickedFactory INSTANCE = new UrlTermsClickedFactory();

    @Override
    public final Object invoke() {
        return new EventBus<>("urlTermsClicked", 1);
    }

    UrlTermsClickedFactory() {
        super(0);
    }
}
