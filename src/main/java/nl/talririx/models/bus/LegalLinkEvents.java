/*
 * Exposes two Boolean event buses for the privacy and terms links. Each bus is built by its
 * factory singleton on the first getter call and cached after that.
 */
package nl.talririx.models.bus;

import kotlin.Lazy;

import nl.talririx.fmcore.service.eventbus.EventBus;

public final class LegalLinkEvents {

    private static final Lazy urlPrivacyClickedHolder =
            kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0) UrlPrivacyClickedFactory.INSTANCE);

    public static final EventBus<Boolean> getUrlPrivacyClicked() {
        // The raw cast does not check the Boolean element type at runtime.
        return (EventBus) urlPrivacyClickedHolder.getValue();
    }

    private static final Lazy urlTermsClickedHolder =
            kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0) UrlTermsClickedFactory.INSTANCE);

    public static final EventBus<Boolean> getUrlTermsClicked() {
        return (EventBus) urlTermsClickedHolder.getValue();
    }
}
