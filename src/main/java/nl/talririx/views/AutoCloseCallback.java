/*
 * Rx action for service stop reasons: when the value equals APP_AUTO_CLOSED, it sets
 * RouteSuggestionView's shared appAutoClosed flag back to true, and other values change nothing.
 */
package nl.talririx.views;

import rx.functions.Action1;
import nl.talririx.fmcore.models.bus.ServiceStopReason;

public final class AutoCloseCallback<T> implements Action1 {
    public static final AutoCloseCallback instance = new AutoCloseCallback<>();

    AutoCloseCallback() {
    }

    @Override
    public final void call(Object obj) {
        if (((ServiceStopReason) obj) == ServiceStopReason.APP_AUTO_CLOSED) {
            ViewConstants companion = RouteSuggestionView.companion;
            RouteSuggestionView.access$resetAutoClosed();
        }
    }
}
