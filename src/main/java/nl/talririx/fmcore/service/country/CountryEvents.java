/*
 * Three process-wide event buses, each created on its first getter call. CountryDetectorService
 * posts the new country id on every change, posts it again on the popup bus only when it qualifies
 * for a popup, and posts the full bordering set whenever that set changes.
 */
package nl.talririx.fmcore.service.country;

import java.util.Set;

import nl.talririx.fmcore.service.eventbus.EventBus;

public final class CountryEvents {
    private static EventBus<Integer> countryChangedEvent;
    private static EventBus<Set<Integer>> borderingCountriesChangedEvent;
    private static EventBus<Integer> shouldShowCountryChangedPopupEvent;

    public static EventBus<Integer> getCountryChanged() {
        if (countryChangedEvent == null) {
            countryChangedEvent = new EventBus<>("CountryChanged");
        }
        return countryChangedEvent;
    }

    public static EventBus<Integer> getShouldShowCountryChangedPopup() {
        if (shouldShowCountryChangedPopupEvent == null) {
            shouldShowCountryChangedPopupEvent = new EventBus<>("ShouldShowCountryChangedPopup");
        }
        return shouldShowCountryChangedPopupEvent;
    }

    public static EventBus<Set<Integer>> getBorderingCountriesChanged() {
        if (borderingCountriesChangedEvent == null) {
            borderingCountriesChangedEvent = new EventBus<>("BorderingCountriesChanged");
        }
        return borderingCountriesChangedEvent;
    }
}
