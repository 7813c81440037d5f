/*
 * Reacts to drawer-open events from the main drawer bus. When the value is true and the user is
 * subscribed or a superhero, it registers a ConfettiOffsetListener on the header's confetti view
 * and starts the confetti. Closed events and non-pro users cause nothing.
 */
package nl.talririx.controllers.list.menu;

import nl.talririx.util.ProStatus;
import nl.talririx.views.ConfettiLayout;
import nl.talririx.views.ConfettiOffsetListener;

import rx.functions.Action1;

final class HeaderOpenedAction<T> implements Action1<Boolean> {
    final MenuHeaderHolder header;

    HeaderOpenedAction(MenuHeaderHolder header) {
        this.header = header;
    }

    @Override
    public final void call(Boolean opened) {
        // booleanValue requires a non-null event value.
        if (opened.booleanValue() && (ProStatus.isSubscribed(MenuHeaderHolder.getContext(this.header)) || ProStatus.isSuperhero(MenuHeaderHolder.getContext(this.header)))) {
            ConfettiLayout confetti = this.header.confetti;
            if (confetti != null) {
                confetti.getViewTreeObserver().addOnGlobalLayoutListener(new ConfettiOffsetListener(confetti));
            }
            ConfettiLayout confettiLayout = this.header.confetti;
            if (confettiLayout != null) {
                confettiLayout.start();
            }
        }
    }
}
