/*
 * Keeps one Boolean bus named HideMapViews. It is created on the first getHideMapViews call and
 * reused after that.
 */
package nl.talririx.fmcore.models.bus;

import nl.talririx.fmcore.service.eventbus.EventBus;

public final class HideMapViewsBus {

    private static EventBus<Boolean> hideMapViews;

    public static EventBus<Boolean> getHideMapViews() {
        if (hideMapViews == null) {
            hideMapViews = new EventBus<>("HideMapViews");
        }
        return hideMapViews;
    }
}
